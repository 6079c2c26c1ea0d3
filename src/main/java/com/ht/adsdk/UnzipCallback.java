/*
 * Relays UnzipHelper progress to the activity as handler messages: 12 on start, 11 when finished,
 * 13 on error (after logging).
 */
package com.ht.adsdk;

import ad.privacy.AdLog;
import support.UnzipHelper;

// 解压数据回调
public class UnzipCallback implements UnzipHelper.UnzipListener{
    private final HTMainActivity activity;
    public UnzipCallback(HTMainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onUnzipFinished() {
        // The handler runs on the main looper, so the UI reacts on the main thread whatever thread
        // calls this.
        HTMainActivity.getHandler(activity).sendEmptyMessage(11);
    }

    @Override
    public void onError(String errorMsg) {
        AdLog.logError("unzipData fail, msg=" + errorMsg);
        HTMainActivity.getHandler(activity).sendEmptyMessage(13);
    }

    @Override
    public void onStart() {
        // 开始解压
        HTMainActivity.getHandler(activity).sendEmptyMessage(12);
    }
}

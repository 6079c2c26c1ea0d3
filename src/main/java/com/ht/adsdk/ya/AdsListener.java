/*
 * Forwards reward-video results into the web game page as JavaScript calls. Both callbacks ignore
 * null or empty lists and act only when the first argument is the Integer 1.
 */
package com.ht.adsdk.ya;

import android.util.Log;

import com.hclass.union.hnunionsdkdemo.GameMainActivity;

import java.util.ArrayList;

public class AdsListener {
    // callback
    public static void showRewardVideoComplete(ArrayList<Object> args){
        if(args == null || args.isEmpty()) return;
        // An argument list of [1] runs the page callback; [0] does nothing.
        Integer success = (Integer) args.get(0);
        if(success == 1) {
            // The WebView call is posted through the handler instead of running on the caller's
            // thread.
            GameMainActivity.javaToJs.mainHandler.post(()-> {
                GameMainActivity.webview.loadUrl("javascript:window.onReward()");
            });
            Log.e("ydgame", "激励视频播放完成！");
        }
    }

    public static void showRewardVideoFailure(ArrayList<Object> args){
        if(args == null || args.isEmpty()) return;
        Integer success = (Integer) args.get(0);
        if(success == 1) {
            GameMainActivity.javaToJs.mainHandler.post(()-> {
                GameMainActivity.webview.loadUrl("javascript:window.onRewardClose()");
            });
            Log.e("ydgame", "激励视频播放失败！");
        }
    }
}

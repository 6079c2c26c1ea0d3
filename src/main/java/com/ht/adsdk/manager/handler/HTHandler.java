/*
 * Turns numeric message codes into ad actions on the main thread. send queues an empty message and
 * sendMessageDelayed queues a caller-built one, both on a main-looper Handler whose callback is
 * handleMessage. handleMessage fetches the matching ad object from AdManager and shows, hides,
 * closes or reports status on it. Two codes instead read Bundle data, to show a complex ad or a
 * toast. One instance is created eagerly and returned by getInstance.
 */
package com.ht.adsdk.manager.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.ya.Ads;

import app.ad.core.MessageSender;

import ad.vivo.RewardVideoAd;

import ads.manager.AdManager;

public class HTHandler implements MessageSender {
    /**
     * The constructor is public, so other instances can exist, each with its own handler.
     */
    public static final HTHandler INSTANCE = new HTHandler();
    public Handler mHandler;
    public HTHandler() {
        // The callback returns handleMessage's result, which is always true, so every message is
        // treated as handled by the callback.
        mHandler = new Handler(Looper.getMainLooper(), msg -> this.handleMessage(msg));
    }

    public static HTHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void sendMessageDelayed(Message msg, long delay) {
        // The caller sets what and any data; handleMessage receives the message after delay
        // milliseconds.
        mHandler.sendMessageDelayed(msg ,delay);
    }

    public final boolean handleMessage(Message msg) {
        // Codes with no case, such as 18, 40, 50 or 55, fall through to default and are dropped
        // without effect.
        switch (msg.what) {
            case 6:
                AdManager.getInstance().rotateBanner();
                break;
            case 17:
                AdManager.getInstance().getFullScreenVideoAd().show();
                break;
            case 19:
                // The ad type is read from the config when the message is handled, not when it
                // was sent.
                AdManager.getInstance().onSceneTriggered(AdConfigHolder.adConfig.getEnterAdType());
                break;
            case 27:
                {
                    // getData gives an empty Bundle when none was set, so a code 27 queued through
                    // send finds no "adType", getInt returns 0, and showComplexAd(0) runs.
                    Bundle bundle = msg.getData();
                    int adType = bundle.getInt("adType");
                    Ads.showComplexAd(adType);
                }
                break;
            case 28:
                // A message without a "scene" entry makes getString return null, and the
                // concatenation then shows "[null]" after the fixed prefix.
                Toast.makeText(AdManager.getInstance().getApplication(),
                        "\u89e6\u53d1\u573a\u666f: [" + msg.getData().getString("scene") + "]", Toast.LENGTH_SHORT).show();
                break;
            case 29:
                // Codes 29, 30, 31, 32 and 38 show their respective ads; the reward video is shown
                // with false.
                AdManager.getInstance().getRewardAd2().show();
                break;
            case 30:
                AdManager.getInstance().getRewardAd().show();
                break;
            case 31:
                AdManager.getInstance().getRewardVideoAd().show(false);
                break;
            case 32:
                AdManager.getInstance().getInterstitialFullAd().show();
                break;
            case 33:
                // Code 33 hides the full interstitial instead of closing it.
                AdManager.getInstance().getInterstitialFullAd().hide();
                break;
            case 36:
                // Codes 36, 37, 39, 46, 47, 53, 54 and 56 close their respective ads.
                AdManager.getInstance().getBannerAd().close();
                break;
            case 37:
                AdManager.getInstance().getFullScreenVideoAd().close();
                break;
            case 38:
                AdManager.getInstance().getVideoAd().show();
                break;
            case 39:
                AdManager.getInstance().getVideoAd().close();
                break;
            case 41:
                // Codes 41 to 45, 48, 49, 51 and 52 ask their respective ads to report status.
                AdManager.getInstance().getRewardAd2().reportStatus();
                break;
            case 42:
                AdManager.getInstance().getRewardAd().reportStatus();
                break;
            case 43:
                AdManager.getInstance().getRewardVideoAd().reportStatus();
                break;
            case 44:
                AdManager.getInstance().getBannerAd().reportStatus();
                break;
            case 45:
                AdManager.getInstance().getVideoAd().reportStatus();
                break;
            case 46:
                AdManager.getInstance().getRewardAd2().close();
                break;
            case 47:
                AdManager.getInstance().getRewardAd().close();
                break;
            case 48:
                AdManager.getInstance().getInterstitialAd().reportStatus();
                break;
            case 49:
                AdManager.getInstance().getInterstitialAd2().reportStatus();
                break;
            case 51:
                AdManager.getInstance().getBannerAd2().reportStatus();
                break;
            case 52:
                AdManager.getInstance().getFullScreenVideoAd().reportStatus();
                break;
            case 53:
                AdManager.getInstance().getInterstitialAd().close();
                break;
            case 54:
                AdManager.getInstance().getInterstitialAd2().close();
                break;
            case 56:
                AdManager.getInstance().getBannerAd2().close();
                break;
            case 57:
                // Sets grantWithoutVideo on RewardVideoAd right after hiding the reward video.
                AdManager.getInstance().getRewardVideoAd().hide();
                // The static flag is set after the hide, so it is already true for any later
                // reader.
                RewardVideoAd.grantWithoutVideo = true;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void send(int what, long delay) {
        // Only what is set on this message, so codes 27 and 28, which read Bundle data, need
        // sendMessageDelayed with the data filled in.
        mHandler.sendEmptyMessageDelayed(what, delay);
    }
}

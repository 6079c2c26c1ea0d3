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

/**
 * Singleton that maps numeric message codes to AdManager ad actions.
 */
public class HTHandler implements MessageSender {
    public static final HTHandler INSTANCE = new HTHandler();
    public Handler mHandler;
    public HTHandler() {
        // Bound to the main looper, so every ad action runs on the UI thread whatever thread sent
        // the message.
        mHandler = new Handler(Looper.getMainLooper(), msg -> this.handleMessage(msg));
    }

    public static HTHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void sendMessageDelayed(Message msg, long delay) {
        mHandler.sendMessageDelayed(msg ,delay);
    }

    /**
     * Returns true for every code, unknown ones included, so the Handler never falls back to its
     * own handleMessage.
     */
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                AdManager.getInstance().rotateBanner();
                break;
            case 17:
                AdManager.getInstance().getLeftRewardAd().remove();
                break;
            case 19:
                // The scene is read from AdConfigHolder when the message is handled, not when it
                // was sent.
                AdManager.getInstance().onSceneTriggered(AdConfigHolder.sceneEntry.getScene());
                break;
            // Needs "adType" in the message bundle. A missing key yields 0, the Bundle.getInt
            // default.
            case 27:
                {
                    Bundle bundle = msg.getData();
                    int adType = bundle.getInt("adType");
                    Ads.showComplexAd(adType);
                }
                break;
            // Needs "scene" in the message bundle. A missing value shows as "null" in the toast.
            case 28:
                Toast.makeText(AdManager.getInstance().getApplication(),
                        "\u89e6\u53d1\u573a\u666f: [" + msg.getData().getString("scene") + "]", Toast.LENGTH_SHORT).show();
                break;
            case 29:
                AdManager.getInstance().getLeftBanner().dismiss();
                break;
            case 30:
                AdManager.getInstance().getRightBanner().dismiss();
                break;
            case 31:
                AdManager.getInstance().getInterstitialAd().setVisible(false);
                break;
            case 32:
                AdManager.getInstance().getBanner().show();
                break;
            case 33:
                AdManager.getInstance().getBanner().hide();
                break;
            case 36:
                AdManager.getInstance().getRewardVideo().showSilently();
                break;
            case 37:
                AdManager.getInstance().getLeftRewardAd().dismiss();
                break;
            case 38:
                AdManager.getInstance().getGameExitInterstitial().load();
                break;
            case 39:
                AdManager.getInstance().getGameExitInterstitial().dismiss();
                break;
            case 41:
                AdManager.getInstance().getLeftBanner().show();
                break;
            case 42:
                AdManager.getInstance().getRightBanner().show();
                break;
            case 43:
                AdManager.getInstance().getInterstitialAd().show();
                break;
            case 44:
                AdManager.getInstance().getRewardVideo().show();
                break;
            case 45:
                AdManager.getInstance().getGameExitInterstitial().show();
                break;
            case 46:
                AdManager.getInstance().getLeftBanner().hide();
                break;
            case 47:
                AdManager.getInstance().getRightBanner().hide();
                break;
            case 48:
                AdManager.getInstance().getRightRewardAd().show();
                break;
            case 49:
                AdManager.getInstance().getFeedsAd().show();
                break;
            case 51:
                AdManager.getInstance().getSplashAd().show();
                break;
            case 53:
                AdManager.getInstance().getRightRewardAd().close();
                break;
            case 54:
                AdManager.getInstance().getFeedsAd().close();
                break;
            case 56:
                AdManager.getInstance().getSplashAd().showSilently();
                break;
            case 57:
                // Sets showPending on RewardVideoAd right after dismissing the interstitial.
                AdManager.getInstance().getInterstitialAd().dismiss();
                RewardVideoAd.showPending = true;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void send(int what, long delay) {
        mHandler.sendEmptyMessageDelayed(what, delay);
    }
}

/*
 * Game activity that routes the back key to the ad manager's exit handling and maps volume keys to
 * the music stream with the system volume UI.
 */
package com.ht.adsdk.ya;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.oo.YdActivity;

public class GameActivity extends YdActivity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
            // Returns false only when Ads.exit reports true. Otherwise every key returns true and
            // super is never called.
            if(Ads.exit(this)) return false;
        } else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Adjusts the music stream directly, so volume keys change game audio whichever stream
            // is active.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER),
                    AudioManager.FLAG_SHOW_UI);

            return true;
        }
        return true;
    }
}

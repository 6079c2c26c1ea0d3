/*
 * Splash activity that can hand off to the main activity named in the ad configuration. onCreate
 * extends the window into the display cutout on API 28 and later, then applies AppBootstrap's
 * window setup, which is applied again each time focus returns. Back presses are swallowed.
 * launchMain starts the main activity by class name with no transition animation.
 */
package app.splash2;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ht.adsdk.core.config.AdConfigHolder;

import ad.privacy.AdLog;
import ad.privacy.AppBootstrap;

public class SplashActivity extends Activity {
    public static final String TAG = "HT_AD_" + SplashActivity.class.getSimpleName();

    public void launchMain() {
        try {
            Log.d(TAG, "goToMain: " + AdConfigHolder.mainClassName);
            // The class is resolved at run time from its configured name; if it is missing, the
            // error is only logged and nothing is started.
            Class<?> cls = getClassLoader().loadClass(AdConfigHolder.mainClassName);
            startActivity(new Intent(this, cls));
            // Zero for both resources disables the enter and exit animations.
            overridePendingTransition(0, 0);
        } catch (ClassNotFoundException e) {
            AdLog.logErrorWithTagAndThrowable(TAG, "类找不到: " + AdConfigHolder.mainClassName, e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }
        AppBootstrap.setupWindow(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the back press from being tracked, so the
        // default back handling never closes the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied on every focus gain, so the setup is restored after focus returns to this
            // window.
            AppBootstrap.setupWindow(this);
        }
    }
}

package ad.privacy;

import android.app.Activity;
import android.view.View;

/**
 * Window setup shared by the splash screens.
 */
public class AppBootstrap {

    /**
     * Immersive full screen: status and navigation bars hidden, shown again only by a swipe.
     */
    public static void setupWindow(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}

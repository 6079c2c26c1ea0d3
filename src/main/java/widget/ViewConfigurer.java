package widget;

import android.view.View;

/**
 * Sets up a floating view once its layout is inflated.
 */
public interface ViewConfigurer {
    void configure(View view);
}

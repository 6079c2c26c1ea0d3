// Stand-in base of the vivo ad objects: the ad server (positions in vivo/ad_positions.txt) and plain ad views.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.callback.MediaListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public abstract class StubAd {
    public static final int ERROR_EMPTY_ID = 1001;
    public static final int ERROR_UNKNOWN_ID = 1002;
    /** How long a stand-in video plays before it completes. */
    public static final long PLAY_MS = 2000;
    private static Set<String> positions;

    protected final Activity activity;
    private final String positionId;
    /** The view put on the activity by showOn; destroy() takes it away. */
    protected FrameLayout shown;
    /** True from a successful load until the ad is shown. */
    private boolean loaded;
    private boolean destroyed;

    protected StubAd(Activity activity, AdParams params) {
        this.activity = activity;
        this.positionId = params.positionId;
    }

    public void loadAd() {
        final VivoAdError error = TextUtils.isEmpty(positionId)
                ? new VivoAdError(ERROR_EMPTY_ID, "ad position id is empty")
                : positions().contains(positionId) ? null
                : new VivoAdError(ERROR_UNKNOWN_ID, "unknown ad position id: " + positionId);
        post(0, () -> {
            if (error != null) {
                onFailed(error);
            } else {
                loaded = true;
                onLoaded();
            }
        });
    }

    /** No callback runs after this. */
    public void destroy() {
        destroyed = true;
        remove(shown);
    }

    protected abstract void onFailed(VivoAdError error);

    protected abstract void onLoaded();

    protected void post(long delayMs, Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!destroyed) {
                r.run();
            }
        }, delayMs);
    }

    /** Fills root with a label; a click on root goes to onClick, one on the control tagged controlTag to onControl. */
    protected <T extends FrameLayout> T adView(T root, Runnable onClick, String controlTag, Runnable onControl) {
        TextView label = new TextView(activity);
        label.setText("AD " + positionId);
        root.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView control = new TextView(activity);
        control.setText(controlTag);
        control.setTag(controlTag);
        root.addView(control, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        root.setOnClickListener(v -> post(0, onClick));
        control.setOnClickListener(v -> post(0, onControl));
        return root;
    }

    /** Posts r the first time view is attached to a window. */
    protected void whenShown(View view, final Runnable r) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(0, r);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Plays a video in view: start now, completion (then done) after PLAY_MS if view is still on screen. */
    protected void play(final View view, final MediaListener listener, final Runnable done) {
        if (listener != null) {
            listener.onVideoStart();
        }
        post(PLAY_MS, () -> {
            if (view.getParent() == null) {
                return;
            }
            if (listener != null) {
                listener.onVideoCompletion();
            }
            if (done != null) {
                done.run();
            }
        });
    }

    /**
     * Puts a loaded ad on the activity's decor view (once per load) and posts onShow; its close
     * control takes it away, then onClose. False when no ad is loaded.
     */
    protected boolean showOn(Activity activity, FrameLayout.LayoutParams params, Runnable onClick, Runnable onClose, Runnable onShow) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        final FrameLayout view = new FrameLayout(activity);
        adView(view, onClick, "close", () -> {
            remove(view);
            onClose.run();
        });
        shown = view;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
        post(0, onShow);
        return true;
    }

    private static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static synchronized Set<String> positions() {
        if (positions == null) {
            positions = new HashSet<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    StubAd.class.getResourceAsStream("/vivo/ad_positions.txt"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    line = line.trim();
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        positions.add(line);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("vivo/ad_positions.txt unreadable", e);
            }
        }
        return positions;
    }
}

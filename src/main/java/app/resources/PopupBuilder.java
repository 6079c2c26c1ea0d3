/*
 * Builds floating views in two steps: PopupBuilder holds the activity, layout, configurer and drag
 * flag, and tag() hands it to a Popup that holds the placement. Popup.show() inflates the layout
 * into a DragLayout, tags that wrapper, sets margins from gravity and offsets, runs the configurer
 * on the inflated view, then adds the wrapper to the decor view. During touches DragLayout reads
 * the builder's drag flag and the popup's direction directly, so both are looked up live rather
 * than copied at show time. Each show() call adds a new wrapper.
 */
package app.resources;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ui.Direction;
import widget.ViewConfigurer;

/**
 * Floating views over one activity: the layout is added to the activity's decor view at a gravity
 * and offset, tagged, and can be dragged.
 */
public class PopupBuilder {
    private final Activity activity;
    private int layoutId;
    private ViewConfigurer configurer;
    private boolean draggable;

    private PopupBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PopupBuilder from(Activity activity) {
        return new PopupBuilder(activity);
    }

    public PopupBuilder layout(int layoutId, ViewConfigurer configurer) {
        this.layoutId = layoutId;
        this.configurer = configurer;
        return this;
    }

    /**
     * true lets the user drag the view away from where it was placed.
     */
    public PopupBuilder setCancelable(boolean cancelable) {
        // DragLayout reads this flag on every move, so changing it later also affects popups
        // already shown from this builder.
        this.draggable = cancelable;
        return this;
    }

    /**
     * Each call yields a new Popup sharing this builder, so one builder can show several popups
     * with different tags and positions.
     */
    public Popup tag(String tag) {
        return new Popup(this, tag);
    }

    public static class Popup {
        private final PopupBuilder builder;
        private final String tag;
        private Direction direction;
        /**
         * Unless setPosition is called, the view sits in the top-left corner with zero offsets.
         */
        private int gravity = Gravity.TOP | Gravity.LEFT;
        private int x;
        private int y;

        Popup(PopupBuilder builder, String tag) {
            this.builder = builder;
            this.tag = tag;
        }

        public Popup setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        /**
         * x and y are pixel offsets from the edges that gravity names (from the top for a centred
         * gravity).
         */
        public Popup setPosition(int gravity, int x, int y) {
            this.gravity = gravity;
            this.x = x;
            this.y = y;
            return this;
        }

        public void show() {
            // The wrapper, not the inflated view, gets the tag and layout params, so
            // findViewWithTag on the decor view returns the draggable root.
            DragLayout root = new DragLayout(builder.activity, this);
            // Passing root with attachToRoot false still applies the layout's own size attributes
            // before the view is added below.
            View view = LayoutInflater.from(builder.activity).inflate(builder.layoutId, root, false);
            root.addView(view);
            root.setTag(tag);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            // x goes into both side margins, so it counts from whichever horizontal edge gravity
            // picks: gravity RIGHT with x 20 puts the view 20 px from the right edge.
            lp.leftMargin = lp.rightMargin = x;
            // Only bottom vertical gravity measures y from the bottom; top, centred and no
            // vertical gravity all use topMargin.
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                lp.bottomMargin = y;
            } else {
                lp.topMargin = y;
            }
            // The configurer runs after inflation but before the view is attached to the window.
            if (builder.configurer != null) {
                builder.configurer.configure(view);
            }
            ((ViewGroup) builder.activity.getWindow().getDecorView()).addView(root, lp);
        }
    }

    /**
     * Takes the touch from its children once the finger has moved past the touch slop, so taps
     * still reach their click listeners.
     */
    private static class DragLayout extends FrameLayout {
        private final Popup popup;
        private final int touchSlop;
        private float downX, downY, startX, startY;
        private boolean dragging;

        DragLayout(Context context, Popup popup) {
            super(context);
            this.popup = popup;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Once dragging starts, returning true takes the rest of the gesture away from the
            // children, which then receive ACTION_CANCEL.
            return track(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            track(ev);
            // Claiming every event means a down that no child handles still delivers its later
            // moves here.
            return true;
        }

        private boolean track(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the view itself moves during a drag,
                    // which would shift its local coordinates.
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    startX = getX();
                    startY = getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getRawX() - downX;
                    float dy = ev.getRawY() - downY;
                    // A drag starts only if the builder allows it and the finger leaves the slop
                    // circle: a 6, 8 px move is 10 px away and drags only when the slop is under
                    // 10.
                    if (!dragging && popup.builder.draggable && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        setX(startX + dx);
                        setY(startY + dy);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // With RESULT_HORIZONTAL a drag snaps to the nearer side by comparing centres:
                    // in a 1080 px parent, a 200 px view at x 300 has centre 400 < 540, so it goes
                    // to x 0.
                    if (dragging && popup.direction == Direction.RESULT_HORIZONTAL) {
                        int parentWidth = ((View) getParent()).getWidth();
                        setX(getX() + getWidth() / 2f < parentWidth / 2f ? 0 : parentWidth - getWidth());
                    }
                    break;
            }
            // Stays false for taps, so the children keep receiving them.
            return dragging;
        }
    }
}

/*
 * Shows a full-screen translucent overlay over an activity, with a reward message and a claim
 * button. The static show posts to the UI thread, builds the view and inserts it into the window's
 * decor view. Building the view inflates the layout into the view itself, sets the text and click
 * handler, and prepares match-parent layout params. Tapping claim passes the stored reward type to
 * Ads.showGameNewReward and then detaches the overlay.
 */
package com.ht.adsdk.core.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.adsdk.core.CoreResourceIds;
import com.ht.adsdk.ya.Ads;

import ad.privacy.AdLog;

public class GameRewardDialog extends RelativeLayout {
    public Activity mActivity;
    public FrameLayout.LayoutParams mLayoutParams;
    /**
     * Passed unchanged to Ads.showGameNewReward when claim is tapped.
     */
    public int mRewardType;
    public String mMessage;

    public GameRewardDialog(Activity activity, String message, int rewardType) {
        super(activity);

        mActivity = activity;
        mMessage = message;
        mRewardType = rewardType;

        initView();
    }

    public final void initView() {
        // Inflating with this as the root attaches the layout's views directly to the overlay.
        View dialog = View.inflate(getContext(), CoreResourceIds.LayoutIds.com_ht_adsdk_dialog_game_reward, this);

        // Being clickable and focusable lets the overlay take touches, so the views underneath do
        // not get them.
        setClickable(true);
        setFocusable(true);

        TextView tvMessage = dialog.findViewById(CoreResourceIds.ViewIds.tv_message);
        tvMessage.setText(mMessage);

        ImageView btnClaim = dialog.findViewById(CoreResourceIds.ViewIds.btn_claim);
        // A tap first requests the reward and then removes the overlay.
        btnClaim.setOnClickListener(v -> onClaimClicked(v));

        initLayoutParams();
    }

    private void onClaimClicked(View v) {
        Ads.showGameNewReward(mRewardType);
        removeView();
    }

    public final void initLayoutParams() {
        // The overlay fills the decor view in both directions.
        mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mLayoutParams.gravity = Gravity.CENTER;
        // In ARGB, alpha 0x50 is 80 of 255, which gives a black tint at about 31 percent opacity.
        setBackgroundColor(Color.parseColor("#50000000"));
    }

    public static void show(final Activity activity, String message, int rewardType) {
        // Running on the UI thread lets callers on any thread use this, because the view is
        // created and attached there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameRewardDialog giftboxView = new GameRewardDialog(activity, message, rewardType);
                giftboxView.show();
            }
        });
    }

    public void removeView() {
        // Removes the overlay only while it is attached, so a second call does nothing.
        if (getParent() != null) {
            final ViewGroup decorView = (ViewGroup) getParent();
            decorView.removeView(this);
        }
    }

    public void show() {
        final ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
        int count = decorView.getChildCount();
        AdLog.logDebug("childCount=" + count);
        // Index 1 puts the overlay just above the decor view's first child and below any later
        // children; if the decor view has no children, the overlay is appended.
        if (count >= 1) {
            decorView.addView(this, 1, mLayoutParams);
        } else {
            decorView.addView(this, mLayoutParams);
        }
    }
}

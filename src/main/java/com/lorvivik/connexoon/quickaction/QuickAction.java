/*
 * Builds a popup window around a vertical column of text lines. The constructor makes the styled
 * container, addFailure appends lines to it, and show anchors it to a view. The style picked with
 * setAnimStyle only takes effect when show runs.
 */
package com.lorvivik.connexoon.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small popup shown under a device cell's failure icon with the failure texts added to it.
 * A touch outside closes it.
 */
public class QuickAction {

    /** The style the adapters ask for: the popup grows from its centre. */
    public static final int ANIM_GROW_FROM_CENTER = 3;

    private final Context mContext;
    private final PopupWindow mWindow;
    private final LinearLayout mContent;
    private int mAnimStyle = ANIM_GROW_FROM_CENTER;

    public QuickAction(Context context) {
        mContext = context;
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        // dp converts with the screen density: 8 dp at density 2 gives 16 px of padding on each
        // side.
        int padding = dp(8);
        mContent.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // A nearly opaque dark grey: alpha 230 of 255.
        background.setColor(Color.argb(230, 33, 33, 33));
        background.setCornerRadius(dp(4));
        mContent.setBackground(background);

        // WRAP_CONTENT both ways, so the popup is as wide as its longest line and as tall as all
        // its lines together.
        mWindow = new PopupWindow(mContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setOutsideTouchable(true);
        // Outside-touchable and focusable together let a touch outside the popup, or the back key,
        // dismiss it.
        mWindow.setFocusable(true);
    }

    /**
     * The popup holds texts only, without a row of action items that could slide in, so there
     * is no track to animate whatever the flag.
     */
    public void animateTrack(boolean animateTrack) {
    }

    /**
     * How the popup appears; other values than ANIM_GROW_FROM_CENTER keep the popup's default.
     */
    public void setAnimStyle(int animStyle) {
        mAnimStyle = animStyle;
    }

    /**
     * Adds one line of failure text.
     */
    public void addFailure(String failure) {
        TextView text = new TextView(mContext);
        text.setText(failure);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContent.addView(text);
    }

    /**
     * Shows the popup below the anchor (above it when there is no room below).
     */
    public void show(View anchor) {
        // Read here rather than in setAnimStyle, so the last style set before show is the one
        // used.
        if (mAnimStyle == ANIM_GROW_FROM_CENTER) {
            mWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        }
        mWindow.showAsDropDown(anchor, 0, 0, Gravity.START);
    }

    private int dp(int value) {
        // The cast drops the fraction: 3 dp at density 1.5 is 4.5 and becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }
}

/*
 * Draws a two-state switch from one float, mSpotPosition, that moves between 0 and 1. setState
 * records the new state at once and either jumps the spot or slides it with a ValueAnimator. Every
 * step calls invalidate, so onDraw repaints the track blend and the spot from that float.
 */
package com.lorvivik.connexoon.ui.external.togglebutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvivik.connexoon.Connexoon;

/**
 * A switch drawn as a rounded track with a round spot: filled with the app colour when on, with
 * the off colour (setOffColor) when off. It never flips by itself: the screens set a click listener
 * and call toggle() or toggleOn()/toggleOff() from it, then read isToggleOn().
 */
public class ToggleButton extends View {

    private static final long ANIMATION_MS = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private boolean mToggleOn = false;
    /**
     * Copied from Connexoon.APP_COLOR at construction, so a later change to that value does not
     * reach buttons already built.
     */
    private int mOnColor;
    private int mOffColor = Color.LTGRAY;
    /** 0 with the spot on the left (off), 1 with it on the right (on). */
    private float mSpotPosition = 0;
    private ValueAnimator mAnimator;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The app colour is set by the Application before any screen is inflated.
        mOnColor = Connexoon.APP_COLOR;
    }

    public boolean isToggleOn() {
        return mToggleOn;
    }

    public void setOffColor(int offColor) {
        mOffColor = offColor;
        invalidate();
    }

    /** Flips the state with the spot sliding across. */
    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        setState(!mToggleOn, animate);
    }

    /** Turns on with the spot sliding across. */
    public void toggleOn() {
        setState(true, true);
    }

    /** Turns off with the spot sliding across. */
    public void toggleOff() {
        setState(false, true);
    }

    /** Shows the on state at once, as an initial state. */
    public void setToggleOn() {
        setState(true, false);
    }

    /** Shows the off state at once, as an initial state. */
    public void setToggleOff() {
        setState(false, false);
    }

    private void setState(boolean on, boolean animate) {
        // The state changes before any animation, so isToggleOn returns the new value while the
        // spot is still moving.
        mToggleOn = on;
        float target = on ? 1 : 0;
        if (mAnimator != null) {
            // Cancelling first lets a second toggle mid-slide start from where the spot is:
            // switched back at 0.5, it slides from 0.5 to 0 over a full 200 ms.
            mAnimator.cancel();
        }
        if (!animate) {
            mSpotPosition = target;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mSpotPosition, target);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSpotPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn until the view is larger than its padding.
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2;
        // Example: a 48 px tall track gives radius 24 and border 3; at 24 px the 1.5 is raised to
        // the minimum of 2.
        float border = Math.max(2, height / 16);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        mRect.set(left, top, left + width, top + height);

        // The track: the off colour, covered by the on colour as the spot moves to the right.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mOffColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        if (mSpotPosition > 0) {
            mPaint.setColor(mOnColor);
            // setAlpha must follow setColor, which resets the alpha; at 0.5 the on colour is drawn
            // at alpha 127 over the off colour.
            mPaint.setAlpha((int) (255 * mSpotPosition));
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }

        // The spot, inset by the border, slides between both ends.
        float spotRadius = radius - border;
        // The centre runs from one radius inside the left end to one radius inside the right: with
        // width 96 and height 48, from 24 to 72 past the left padding.
        float spotX = left + radius + (width - 2 * radius) * mSpotPosition;
        // setColor resets the alpha left over from the on colour, so an enabled spot is opaque
        // white and a disabled one is drawn at half opacity.
        mPaint.setColor(Color.WHITE);
        if (!isEnabled()) {
            mPaint.setAlpha(128);
        }
        canvas.drawCircle(spotX, top + radius, spotRadius, mPaint);
    }
}

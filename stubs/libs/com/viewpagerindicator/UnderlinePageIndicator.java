// Stand-in for the page indicator library's UnderlinePageIndicator (library not served by this registry): a bar one
// page wide under the current page of the ViewPager, following the scroll, that fades out a while after the pager
// stops moving. Page events are passed on to the listener set with setOnPageChangeListener.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final int FADE_FRAME_MS = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mPositionOffset;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private int mFadeDelay = 300;
    private int mFadeLength = 400;
    private int mAlpha = 0xFF;

    private final Runnable mFader = new Runnable() {
        @Override
        public void run() {
            int steps = Math.max(1, mFadeLength / FADE_FRAME_MS);
            mAlpha = Math.max(0, mAlpha - Math.max(1, 0xFF / steps));
            mPaint.setAlpha(mAlpha);
            invalidate();
            if (mAlpha > 0) {
                postDelayed(this, FADE_FRAME_MS);
            }
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        // The attributes in attrs and defStyle are passed on to View only, unlike the library's
        // indicator, which reads its selected colour, fade delay and fade length from them and can
        // also be set not to fade at all, which this one always does.
        super(context, attrs, defStyle);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
    }

    /**
     * There is no adapter check here: the library's indicator throws IllegalStateException for a
     * pager without an adapter and makes itself the pager's only page listener, while this one
     * adds itself beside the pager's other listeners.
     */
    public void setViewPager(ViewPager view) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        mPositionOffset = 0f;
        showThenFade();
    }

    public void setSelectedColor(int color) {
        mPaint.setColor(color);
        mPaint.setAlpha(mAlpha);
        invalidate();
    }

    /** time in ms the underline stays fully shown once the pager is still */
    public void setFadeDelay(int delay) {
        mFadeDelay = delay;
    }

    /** time in ms the fading out takes */
    public void setFadeLength(int length) {
        mFadeLength = length;
    }

    /** the listener that also gets the pager's page events */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private void showThenFade() {
        removeCallbacks(mFader);
        mAlpha = 0xFF;
        mPaint.setAlpha(mAlpha);
        invalidate();
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            postDelayed(mFader, mFadeDelay);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = mViewPager != null ? mViewPager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        if (count == 0 || mAlpha == 0) {
            return;
        }
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPositionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        showThenFade();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPositionOffset = 0f;
            showThenFade();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            showThenFade();
        }
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}

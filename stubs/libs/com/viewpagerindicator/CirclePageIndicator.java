// Stand-in for the page indicator library's CirclePageIndicator (library not served by this registry): one circle per
// page of the ViewPager, in a centred row, the current page's circle filled and following the scroll.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;
    private float mPageOffset;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        // The attributes in attrs and defStyle are passed on to View only, unlike the library's
        // indicator, which reads its radius, colours and stroke width from them; here they always
        // start from the fixed values below.
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3f * density;
        mPagePaint.setStyle(Paint.Style.FILL);
        mPagePaint.setColor(Color.TRANSPARENT);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(Color.LTGRAY);
        mStrokePaint.setStrokeWidth(density);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.DKGRAY);
    }

    /**
     * There is no adapter check here: the library's indicator throws IllegalStateException for a
     * pager without an adapter and makes itself the pager's only page listener, while this one
     * adds itself beside the pager's other listeners and draws nothing until the pager has pages.
     */
    public void setViewPager(ViewPager view) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        mPageOffset = 0f;
        requestLayout();
        invalidate();
    }

    /** radius of the circles, in pixels */
    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    /** colour inside the circles of the other pages */
    public void setPageColor(int color) {
        mPagePaint.setColor(color);
        invalidate();
    }

    /** colour of the current page's circle */
    public void setFillColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        mStrokePaint.setColor(color);
        invalidate();
    }

    /** width in pixels of the circles' outline; 0 for none */
    public void setStrokeWidth(float width) {
        mStrokePaint.setStrokeWidth(width);
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = mViewPager != null ? mViewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float spacing = 3f * mRadius;
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        float firstX = getPaddingLeft() + (available - (count - 1) * spacing) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float strokeWidth = mStrokePaint.getStrokeWidth();
        for (int i = 0; i < count; i++) {
            float cx = firstX + i * spacing;
            if (mPagePaint.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, mRadius - strokeWidth / 2f, mPagePaint);
            }
            if (strokeWidth > 0f) {
                canvas.drawCircle(cx, cy, mRadius - strokeWidth / 2f, mStrokePaint);
            }
        }
        canvas.drawCircle(firstX + (mCurrentPage + mPageOffset) * spacing, cy, mRadius, mFillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2f * mRadius
                + Math.max(0, count - 1) * mRadius + 1f);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2f * mRadius + 1f);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPageOffset = 0f;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }
}

/*
 * Lays out every adapter cell side by side in one pass and scrolls the row through scrollX. A data
 * change only sets mDataChanged. The next onLayout then rebuilds the cells with fillCells, places
 * them edge to edge and works out mMaxX, the furthest scroll, which clamp enforces for drags,
 * flings and layouts. One GestureDetector reads all touches: a drag sets mScrolling, which makes
 * the row take the touch from its cells, and an up without a drag becomes an item click.
 */
package com.lorvivik.connexoon.ui.external.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-row list that scrolls sideways: every cell of the adapter is laid out left to right and
 * the row is dragged or flung with the finger. A tap on a cell (not on a clickable view inside
 * it) goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private boolean mDataChanged = false;
    /**
     * True from the first drag step of a gesture until the next down.
     */
    private boolean mScrolling = false;
    /**
     * Stays 0 when all cells fit inside the row.
     */
    private int mMaxX = 0;
    private final OverScroller mScroller;
    private final GestureDetector mGesture;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Both callbacks rebuild every cell at the next layout; only the old views are kept,
            // for reuse.
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling and starts a gesture that may still be a
                // tap.
                mScroller.forceFinished(true);
                mScrolling = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mScrolling) {
                    mScrolling = true;
                    // Pagers and drawers around the row leave the sideways drag to it.
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // distanceX is the last position minus the new one, so a finger moving left gives
                // a positive value, raises scrollX and moves the content left.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward swipe has negative velocity but must
                // raise scrollX; the fling is bounded to 0..mMaxX.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mDataChanged = true;
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // The row has no selection.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this view's own size first; measureCell reads that measured height to size
        // the cells.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureCell(getChildAt(i));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mDataChanged) {
            fillCells();
        }
        // Example: three cells 120 px wide with no padding, in a row 300 px wide, end at x 360, so
        // mMaxX is 60.
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.isLayoutRequested()) {
                measureCell(child);
            }
            int width = child.getMeasuredWidth();
            child.layout(x, getPaddingTop(), x + width, getPaddingTop() + child.getMeasuredHeight());
            x += width;
        }
        mMaxX = Math.max(0, x + getPaddingRight() - getWidth());
        // Clamped again so a row that got shorter is not left scrolled past its new end.
        scrollTo(clamp(getScrollX()), 0);
    }

    /**
     * Asks the adapter for every cell again, handing each position back the cell it had before.
     */
    private void fillCells() {
        mDataChanged = false;
        List<View> old = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        // Removed without a layout request because this runs inside onLayout; the old views are
        // still offered back as convertView by position.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int position = 0; position < count; position++) {
            View convertView = position < old.size() ? old.get(position) : null;
            View child = mAdapter.getView(position, convertView, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // A cell without its own params is as wide as its content and as tall as the row.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            measureCell(child);
        }
    }

    private void measureCell(View child) {
        LayoutParams params = child.getLayoutParams();
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        // A positive width is used exactly; WRAP_CONTENT and MATCH_PARENT are negative, so those
        // cells pick their own width.
        int widthSpec = params != null && params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Example: a row 100 px tall with 10 px padding top and bottom leaves 80; a cell asking
        // for 120 gets exactly 80, and one with MATCH_PARENT gets at most 80.
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(Math.min(params.height, height), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
    }

    private int clamp(int x) {
        // With mMaxX 60, -5 becomes 0 and 75 becomes 60.
        return Math.max(0, Math.min(x, mMaxX));
    }

    @Override
    public void computeScroll() {
        // Runs on every frame of a fling until the scroller finishes, asking for the next frame
        // itself.
        if (mScroller.computeScrollOffset()) {
            scrollTo(clamp(mScroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    /**
     * Every event is shown to the gesture detector here first; once the finger drags sideways the
     * row takes the touch from the cell's own clickable views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mGesture.onTouchEvent(ev);
        // Returning true hands the rest of the gesture to onTouchEvent, and the cell that had the
        // touch gets a cancel.
        return mScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The down was already shown to the detector by onInterceptTouchEvent.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            mGesture.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !mScrolling) {
            // Touch coordinates are relative to the view, while cell bounds are in scrolled
            // content, hence adding scrollX.
            clickCellAt(ev.getX() + getScrollX(), ev.getY());
        }
        // Always true, so the row keeps getting the gesture even when the down landed on a cell
        // that ignores touches.
        return true;
    }

    private void clickCellAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                // The child index is the adapter position because fillCells adds cells in order; a
                // point below a shorter cell hits nothing.
                performItemClick(child, i, mAdapter.getItemId(i));
                return;
            }
        }
    }
}

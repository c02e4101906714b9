/*
 * Turns a list of device controller items into a horizontally scrolling row of equal-width radio
 * buttons, placed in the RadioGroup that must already be the first child, and keeps the checked
 * button and the scroll position in step. Callers set items with setItems, optionally choose the
 * text-and-bitmap mode with isString, then call addButtonViews. Releasing a touch or flinging
 * snaps the scroll to a whole slot through setPosition. When scrolling has been quiet for 100 ms,
 * the button at the new position is checked, and a check made by the user scrolls to that button.
 */
package com.lorvivik.connexoon.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceControllerObject;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * The views hierarchy looks like this
 * [HorizontalScrollView] --> [RadioGroup]--> [childrens of radio buttons]
 *
 * Use {@link #setItems(List)} for setting the list of DeviceControllerObject
 *
 * @see com.lorvivik.connexoon.device.helper.DeviceControllerObject
 *
 */
public class HorizontalButtonView extends HorizontalScrollView {
    public static final String TAG = "HorizontalButtonView";
    /**
     * Usable row width in pixels; one slot is a third of it.
     */
    private float width = 0;
    public static int SCROLL_OFFSET = 100;
    private float density = 1;
    /**
     * Scroll offset at the last ACTION_DOWN, compared on release to tell the drag direction.
     */
    private float lastX = 0;
    private RadioGroup radioGroup = null;
    private List<View> mViews = new ArrayList<View>();
    private List<DeviceControllerObject> mItems =null;
    /**
     * Current 0-based item position, which is the RadioGroup child index minus one because of the
     * leading placeholder.
     */
    private int mActiveFeature = 0;
    /**
     * Time of the latest scroll change in ms, or -1 while no scroll is in progress.
     */
    private long lastScrollUpdate = -1;
    /**
     * Set just before a check made in response to scrolling, so the check listener skips that
     * callback instead of scrolling again.
     */
    private boolean checkedByScroll = false;
    /**
     * Chooses between the text-and-bitmap item fields and the resource-id fields when buttons are
     * built.
     */
    private boolean isString = false;
    private static final int SWIPE_MIN_DISTANCE = 5;

    private static final int SWIPE_THRESHOLD_VELOCITY = 300;

    public HorizontalButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalButtonView(Context context) {
        super(context);
        init();
    }

    public HorizontalButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        density = getContext().getResources().getDisplayMetrics().density;
        // A 1080 px wide screen at density 3 gives 1080 - 150 = 930 px, so each slot is 310 px.
        width = Connexoon.CONTEXT.getResources().getDisplayMetrics().widthPixels - (50 * density);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    public void setItems(List<DeviceControllerObject> items){
        if(items==null){
            mItems = items;
            return;
        }

        // empty placeholders at both ends so the first and last items can be centered
        mItems = new ArrayList<DeviceControllerObject>(items.size() + 2);
        mItems.add(null);
        mItems.addAll(items);
        // With the null slot at each end, position p maps to radio child p + 1.
        mItems.add(null);
    }

    public void isString(boolean state){
        this.isString = state;
    }

    private void addCustomView(LinearLayout subLayout, RadioButton rb){
        // (int) width / 3 truncates and then divides as integers, which for positive widths equals
        // (int) (width / 3) used for scroll steps, so slot widths match the snap distance.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) width / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        // Placeholders are recorded as null, so mViews.size() counts the items plus the two end
        // slots; the fling limit depends on this.
        mViews.add(rb);
        if(rb==null){
            View view = new View(this.getContext());
            subLayout.addView(view, params);
            return;
        }

        subLayout.addView(rb, params);
    }

    public void addButtonViews(){
        // The first child must be a RadioGroup, otherwise the cast throws ClassCastException.
        radioGroup = (RadioGroup) getChildAt(0);

       if(mItems == null){
           throw new RuntimeException(" make sure that you have added views");
       }

        for(DeviceControllerObject obj : mItems){
            if(obj==null){
                addCustomView(radioGroup, null);
                continue;
            }
            RadioButton rb = new RadioButton(getContext());

            rb.setBackgroundColor(Color.TRANSPARENT);
            rb.setGravity(Gravity.CENTER);
            // Resource 0 removes the radio circle so only the text and the top icon show.
            rb.setButtonDrawable(0);
            rb.setTextColor(Connexoon.getColor(Connexoon.CONTEXT, R.color.lorvivik_device_gray));

            if(isString) {
                rb.setText(obj.getStringValue());
                BitmapDrawable drawable = new BitmapDrawable(getResources(),obj.getDrawableBitmap());
                rb.setBackgroundDrawable(null);
                rb.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                rb.setTag(obj.getExtraTag());
            }else{
                rb.setText(obj.getStringRes());
                rb.setCompoundDrawablesWithIntrinsicBounds(0,obj.getDrawable(),0,0);
            }

            addCustomView(radioGroup, rb);
        }

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastX = getScrollX();
                }
                // A recognised fling scrolls on its own and consumes the event; otherwise a
                // release falls through to snapping.
                if (mGestureDetector.onTouchEvent(event)) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    int scrollX = getScrollX();
                    int featureWidth = (int) (width / 3);
                    // Rounding leans toward the drag direction: going forward a slot is taken once
                    // a third of it is passed, going back only at half. With 300 px slots and
                    // scrollX 400, forward gives (400 + 200) / 300 = 2, backward gives 550 / 300 =
                    // 1.
                    if (lastX < scrollX) {
                        mActiveFeature = (int) ((scrollX + featureWidth / 1.5f) / featureWidth);
                    } else {
                        mActiveFeature = ((scrollX + (featureWidth / 2)) / featureWidth);
                    }
                    setPosition(mActiveFeature);
                    // Returning true keeps the release from the scroll view's own handling, so
                    // only the snap scroll runs.
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Assigned after the listener is set; the listener reads this field only when a touch
        // arrives.
        mGestureDetector = new GestureDetector(getContext(), new MyGestureDetector());

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedByScroll){
                    checkedByScroll = false;
                    return;
                }

                View checkedRadioButton = group.findViewById(checkedId);
                int checkedIndex = group.indexOfChild(checkedRadioButton);
                // Child index minus one for the leading placeholder gives the item position.
                mActiveFeature = checkedIndex - 1;

                // No scroll when the view already rests on the checked button.
                if((getPresentPosition() + 1) == checkedIndex){
                    return;
                }

                setPosition(checkedIndex-1);

            }
        });
    }

    private GestureDetector mGestureDetector;
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            try {
                // right to left swipe
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                   // Advances one slot, capped at mViews.size() - 3, the last real item; with 4
                   // items mViews has 6 entries and the cap is 3.
                   int position = mActiveFeature < (mViews.size() - 3) ? (mActiveFeature + 1) : (mViews.size() - 3);
                    mActiveFeature =  position;
                    setPosition(position);
                    return true;
                }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    int position =  mActiveFeature > 0 ? (mActiveFeature - 1) : 0;
                    mActiveFeature = position;
                    setPosition(position);
                    return true;
                }
            } catch (Exception e) {
                // Any exception ends in false, so the release is then snapped by the touch
                // listener.
                Log.e("Fling", "There was an error processing the Fling event:" + e.getMessage());
            }
            return false;
        }

    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setPosition(int position) {
        setPosition(position, true);
    }

    /**
     * Position p puts slot p at the left edge, p times the slot width in; the resulting scroll
     * changes later re-sync the checked button through onScrollEnd.
     */
    public void setPosition(int position, boolean smoothScroll) {
        int featureWidth = (int) (width / 3);
        if (smoothScroll) {
            this.smoothScrollTo((position * featureWidth), 0);
        } else {
            this.scrollTo((position * featureWidth), 0);
        }
    }

    private int getPresentPosition(){
        int scrollX = getScrollX();
        if (scrollX == 0) {
            return 0;
        }
        // Float division then rounding to nearest; with 310 px slots, scrollX 420 gives 1.35, so
        // 1.
        return Math.round(scrollX / (width / 3));
    }

    public void checkRadioButtonAtPosition(int position){
        // position + 1 skips the leading placeholder; addButtonViews must have run so radioGroup
        // is set, and the check itself may already start the scroll through the listener.
        radioGroup.check(radioGroup.getChildAt(position + 1).getId());
        setPosition(position);
    }

    private void handleRadioBUttonCheck(){
        View checkedRadioButton = findViewById(radioGroup.getCheckedRadioButtonId());
        int checkedIndex = radioGroup.indexOfChild(checkedRadioButton);

        // Adding one converts the position into a RadioGroup child index.
        int currentPosition = getPresentPosition()+1;

        if(currentPosition == checkedIndex){
            return;
        }

        checkedByScroll = true;
        radioGroup.check(radioGroup.getChildAt(currentPosition).getId());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the first change after idle starts the poller, so one ScrollStateHandler runs per
        // scroll.
        if (lastScrollUpdate == -1) {
            onScrollStart();
            postDelayed(new ScrollStateHandler(), 100);
        }
        lastScrollUpdate = System.currentTimeMillis();
    }

    // polls until no scroll update has happened for 100 ms, then reports the end of scrolling
    private class ScrollStateHandler implements Runnable {
        @Override
        public void run() {
             if (System.currentTimeMillis() - lastScrollUpdate > 100) {
                // Reset to -1 before onScrollEnd so the next scroll starts a new poller.
                lastScrollUpdate = -1;
                onScrollEnd();
            } else {
                 postDelayed(this, 100);
            }
        }
    }

    private void onScrollStart(){

    }

    private void onScrollEnd(){
        handleRadioBUttonCheck();
    }

}

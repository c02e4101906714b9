/*
 * Lets a LinearLayout report touches to a single listener while leaving normal dispatch to its
 * children unchanged. With setAlertOnAnyTouch(true), events passing through onInterceptTouchEvent
 * fire the listener; notifyClick fires it on demand regardless of that flag.
 */
package com.lorvivik.connexoon.devices.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchLinearLayout extends LinearLayout {

    private OnInterceptTouchListener onInterceptTouchListener;

    /**
     * Off by default, so until setAlertOnAnyTouch(true) only notifyClick reaches the listener.
     */
    private boolean anyTouch = false;

    public TouchLinearLayout(Context context) {
        super(context);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener onInterceptTouchListener) {
        this.onInterceptTouchListener = onInterceptTouchListener;
    }

    public void removeOnInterceptTouchListener() {
        onInterceptTouchListener = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Fires for each event the layout checks for interception, so one gesture can trigger the
        // listener several times.
        if (onInterceptTouchListener != null && anyTouch){
            onInterceptTouchListener.onInterceptTouch();
        }
        // Delegating to super leaves interception as LinearLayout decides, so children still
        // receive the events.
        return super.onInterceptTouchEvent(event) ;
    }

    public void setAlertOnAnyTouch(boolean anyTouch){
        this.anyTouch = anyTouch;
    }

    public void notifyClick(){
        if (onInterceptTouchListener != null){
            onInterceptTouchListener.onInterceptTouch();
        }
    }


    public interface OnInterceptTouchListener{
        void onInterceptTouch();
    }
}

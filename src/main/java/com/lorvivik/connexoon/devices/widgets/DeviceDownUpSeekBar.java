package com.lorvivik.connexoon.devices.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.util.HashMap;

/**
 * A vertical seekbar, based on Android seekbar.
 *
 */
public class DeviceDownUpSeekBar extends SeekBar{

	/**
	 * Listeners are stored as map keys, so registering the same listener twice notifies it only
	 * once.
	 */
	private static final Class<DeviceDownUpSeekBar> TAG = DeviceDownUpSeekBar.class;
	private HashMap<DeviceSeekBarActionUpListener, DeviceSeekBarActionUpListener> mListeners;
	
	public DeviceDownUpSeekBar(Context context) {
		super(context);
		mListeners = new HashMap<DeviceSeekBarActionUpListener, DeviceSeekBarActionUpListener>();
	}
	
	public DeviceDownUpSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mListeners = new HashMap<DeviceSeekBarActionUpListener, DeviceSeekBarActionUpListener>();
	}

	public DeviceDownUpSeekBar(Context context, AttributeSet attrs){
		super(context, attrs);
		mListeners = new HashMap<DeviceSeekBarActionUpListener, DeviceSeekBarActionUpListener>();
	}
	
	/**
	 * Set the given {@link DeviceSeekBarActionUpListener} as action listener<br>
	 * This listener will be notified when the user lifts the finger after interacting with the seekbar (on {@link MotionEvent#ACTION_UP})
	 * @param listener {@link DeviceSeekBarActionUpListener} concerned.
	 */
	public void regsiterActionUpListeners(DeviceSeekBarActionUpListener listener){
		if(listener == null){
			return;
		}
		mListeners.put(listener, listener);
	}

	
	public void unregisterActionUpListener(DeviceSeekBarActionUpListener listener){
		if(listener == null){
			return;
		}
		mListeners.remove(listener);
	}
	
	// Here we swap the width and the height param
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The parent is given swapped sizes because it lays out and draws horizontally on a canvas
		// that onDraw rotates.
		super.onSizeChanged(h, w, oldh, oldw);
	}
	
	// Here we need to change the dimension
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The specs are swapped before measuring and the results swapped back, so a horizontal bar
		// fills a vertical slot.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
	
	@Override
	protected void onDraw(Canvas c) {
		// Rotate the canvas for our purpose
		c.rotate(-90);
		// Translate the canvas to not overflow the bounds
		c.translate(-getHeight(), 0);
		 // After rotating -90 degrees and translating by -height, the horizontal drawing lands
		 // inside the vertical bounds.
		 super.onDraw(c);
	}
	
	/**
	 * Notify listener on action up event
	 */
	private void notifyActionUpListeners(){
		for(DeviceSeekBarActionUpListener listener : mListeners.keySet()){
			listener.actionUp(this);
		}
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Stops scrolling parents from stealing the drag; it is released again on ACTION_UP.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                notifyActionUpListeners();
                break;
            // Other actions, such as CANCEL, consume the event without changing progress.
            default:
                return true;
        }
        // The top of the view is the maximum. For example, with max 100, height 200 and y 50,
        // progress is 100 - 25 = 75. A y outside the view gives an out-of-range value, which the
        // parent SeekBar bounds.
        setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
        Log.i("Progress", getProgress() + "");
        // Sizes are reapplied so the parent repositions the thumb for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        return true;
    }
    
    @Override
    public synchronized void setProgress(int progress) {
    	super.setProgress(progress);
    	updateThumb();
    }

    /**
     * Update the thumb position.
     */
    public void updateThumb(){
     	onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
    
	/**
	 * Interface definition for a callback to be invoked when the bar is released.
	 *
	 */
	public static interface DeviceSeekBarActionUpListener {
		/**
		 * The seekbar was release
		 * @param seekBar The seekbar concerned.
		 */
		public void actionUp(View seekBar);
	}

}

/*
 * Draws a horizontal slider for choosing a timer length, where the leftmost position means
 * permanent. A touch stores the x position in mX, clamps it, refreshes the label and requests
 * layout. onMeasure then rebuilds the filled bar, empty bar and thumb rectangles from mX, and
 * onDraw paints them with the label. setTimerTo only records a percentage and raises setTimer, and
 * the next onMeasure turns that into mX once the width is known. The position maps to a percentage
 * from 0 to 100, and its tenths become the minute count in getTimerInSeconds.
 */
package com.lorvivik.connexoon.devices.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvivik.connexoon.R;

/**
 * A slider which selects a timer duration, or permanent.
 *
 */
public class DeviceTimer extends View {
	
	private float density;
	int BAR_HEIGHT_DP =20;
	int TRACKER_SIZE_DP=10;
	private Paint mJaugePaint;
	private Paint mEmptyPaint;
	private Paint mHolderPaint;
	private Paint mTextPaint;
	private RectF mJauge;
	private RectF mEmpty;
	private RectF mHolder;
	private float mX =0;
	/**
	 * ARGB colour int shared by the filled bar and the label.
	 */
	private final int FINAL_COLOR_ALPHA = -203008;
	private float mRoundBorderRadius;
	private float PARENT_HEIGHT_DP = 40;
	private String mSliderText = "permanent";
	/**
	 * Holds the pixel width taken from the width spec in onMeasure.
	 */
	private int WIDTH_DP = 0;
	private int hundredPosition = 0;
	/**
	 * A pending position set by setTimerTo and used once in onMeasure.
	 */
	boolean setTimer = false;
	

	

	public DeviceTimer(Context context) {
		super(context);
		init();
	}

	public DeviceTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DeviceTimer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	
	/**
	 * Get the slider position
	 * @return An int between 0 ( start position ) and 100 ( end position)
	 */
	public int getSliderPosition(){
		// The track length is the width minus the thumb, and the result is truncated. Example:
		// width 300 px at density 2 gives tmp 280, and mX 140 gives 50.
		float tmp = WIDTH_DP -(TRACKER_SIZE_DP * density);
		Float val =  (mX / tmp);
		return (int)(val.floatValue() * 100);
	}
	
	private String getTextForSlider(){
		return getTextForSlider(getSliderPosition());
	}
	
	private String getTextForSlider(int percent){
		if(percent == 0 ){
			return getContext().getString(R.string.vendor_common_common_js_timer_permanent);
		}
		// Integer division keeps only tenths: 1–19 gives 0 or 1 and the singular text, 25 gives 2,
		// and 100 gives 10.
		percent = percent/10;
		if(percent <= 1){
			return getContext().getString(R.string.vendor_common_common_js_timer_time_1).replace("${no}", "1");
		}
		return getContext().getString(R.string.vendor_common_common_js_timer_time_n).replace("${no}", ""+Math.round(percent)); 
	}
	
	
	/**
	 * Get the timer countdown in seconds
	 * @return The timer countdown bar selected
	 */
	public int getTimerInSeconds(){
		int percent = getSliderPosition();
		if(percent == 0 ){
			return 0;
		}
		// 0 means permanent. Percentages 1–19 give 60, and any other gives 60 times its tenths, so
		// 47 gives 240.
		percent = percent/10;
		if(percent <= 1){
			return 60;
		}
		int hours =  Math.round(percent);
		return 60*hours;
	}

	/**
	 * Initialise the color we will use to draw
	 */
	private void init(){
		mJaugePaint = new Paint();
		mJaugePaint.setColor(this.FINAL_COLOR_ALPHA);
		mEmptyPaint = new Paint();
		mEmptyPaint.setColor(Color.LTGRAY);
		mHolderPaint = new Paint();
		mHolderPaint.setColor(Color.GRAY);
		mTextPaint = new Paint();
		mTextPaint.setColor(this.FINAL_COLOR_ALPHA);
	}
	
	@Override
	protected void onDraw (Canvas canvas){
		super.onDraw(canvas);
		canvas.drawRoundRect(mJauge, mRoundBorderRadius, mRoundBorderRadius, mJaugePaint);
		canvas.drawRoundRect(mEmpty, mRoundBorderRadius, mRoundBorderRadius, mEmptyPaint);
		canvas.drawRoundRect(mHolder, mRoundBorderRadius, mRoundBorderRadius, mHolderPaint);
		canvas.drawText(mSliderText, 0, density* 7 ,  mTextPaint);
	}
	
	@Override
	protected void onMeasure (int widthMeasureSpec , int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		density =  getResources().getDisplayMetrics().density;
		setMeasuredDimension(getMeasuredWidth(), (int)(PARENT_HEIGHT_DP * density));
		int width = MeasureSpec.getSize(widthMeasureSpec);
		mTextPaint.setTextSize(10*density);
		WIDTH_DP = width;
		float height = BAR_HEIGHT_DP * density;
		float top = 5* density;
		
		// Applied here because the track length depends on the measured width.
		if(setTimer){
			float tmp = WIDTH_DP-(TRACKER_SIZE_DP * density);
			// Values from 1 to 9 are raised to 10, and values from 10 to 98 get one extra point.
			// The extra point keeps float rounding and the truncation in getSliderPosition from
			// reading back the lower tenth.
			if(hundredPosition < 99 && hundredPosition > 0){
				if(hundredPosition < 10){
					hundredPosition = 10;
				}
				else{
					hundredPosition ++;
				}
			}
			// Example: hundredPosition 31 and tmp 280 give 86.8, which rounds to 87.
			mX =  Math.round(hundredPosition/(float)100 *tmp);
			setTimer = false;
		}
		
		// Bars span from height/2+top down to height, and the thumb is taller at both ends. At
		// density 2 the bars cover y 30–40 and the thumb y 20–50.
		mJauge = new RectF(0,height/2+top,mX,height);
		mEmpty = new RectF(mX,height/2+top,width,height);
		mHolder = new RectF(mX,height/2,mX+TRACKER_SIZE_DP*density,height+top);
		mRoundBorderRadius = 10 * density;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Returns true for every event so moves and lifts keep arriving. requestLayout is needed
		// because the rectangles are rebuilt only in onMeasure.
		super.onTouchEvent(event);
		mX = event.getX();
		updateSlider();
		requestLayout();
		invalidate();
		return true;
	}
	
	/**
	 * Set the timer to the given number of seconds.
	 * @param validTimer the timer in seconds
	 */
	public void setTimerTo(int validTimer){
		// Seconds become minutes times ten as a percentage, so 120 gives 20. The label updates
		// now, but mX changes only at the next layout pass.
		int mins = validTimer/60;
		hundredPosition = mins * 10;
		mSliderText = getTextForSlider(this.hundredPosition);
		setTimer = true;
	}
	/**
	 * Don't overflow layout.
	 */
	private void updateSlider(){
		// Keeps the thumb inside the view, between 0 and the width minus the thumb.
		if(mX < 0){
			mX = 0;
		}
		else{
			if(mX > WIDTH_DP-(TRACKER_SIZE_DP * density)){
				mX = WIDTH_DP-(TRACKER_SIZE_DP * density);
			}
		}
		mSliderText = getTextForSlider();
	}

}

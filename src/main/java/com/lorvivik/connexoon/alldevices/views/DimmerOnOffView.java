/*
 * Draws a dimmable plug control made of three parts: a plug bitmap that slides between two x
 * positions to show on or off, a vertical intensity gauge on the right with a draggable tracker,
 * and a horizontal timer slider underneath. initializeWithAction sets the state, intensity and
 * timer. onMeasure then builds the gauge and slider rectangles from those values and the cached
 * bitmaps, and touch handling and drawing both rely on those rectangles. Touches either toggle the
 * plug or drag the gauge or the slider. open() and close() animate the plug through a Handler that
 * re-posts itself every 10 ms until the end position is reached. getCommand and
 * getLabelActionGroup read the plug state, the gauge height and the slider position back out.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.CDimmerOnOff;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.ArrayList;

public class DimmerOnOffView extends View implements DeviceView {
	private static final String TAG = DimmerOnOffView.class.getName();
	private static final boolean TOUCH_SENSITIVE = true;

	/**
	 * Fixed view size in dp, which init() turns into pixel layout params.
	 */
	private final int WIDHT_DP = 276;
	private final int HEIGHT_DP = 270;
	/**
	 * X bounds in dp for the plug bitmap: it rests at 50 when on and at 26 when off.
	 */
	private final int CLOSE_POSITION_DP = 50;
	private final int OPEN_POSITION_DP = 26;
	private final int ANIMATION_DURATION_MS = 120;
	private final int UPDATE_DELAY_MS = 10;
	private final int MSG_UPDATE = 0;
	/**
	 * STATE_CLOSING means the plug is pushed in and the device is on, and STATE_OPENING means it
	 * is off; mState keeps its value after the animation ends, and isOff() reads it.
	 */
	private final int STATE_CLOSING = 0;
	private final int STATE_OPENING = 1;

	private Bitmap mPriseFlash;
	private Bitmap mPriseNo;
	private Bitmap mBackground;
	private Paint mBitmapPaint;
	private RectF mFullRect;
	private Rect mOnOffRect;
	private RectF mJauge;
	private RectF mEmpty;
	private Bitmap mToDraw;
	private Paint mJaugePaint;
	private Paint mEmptyPaint;
	private float mRoundBorderRadius;
	private float mOpenPositon;
	private float mClosePositon;
	private int mState = STATE_OPENING;

	private Handler mHandler;
	private float mPas;

	/**
	 * Current left x of the plug bitmap in pixels, stepped by mPas between mOpenPositon and
	 * mClosePositon.
	 */
	private float mX;

	private String mSliderText;

	private final int FINAL_COLOR_ALPHA = 0xfffce700;
	private final int FINAL_COLOR = 0x00fce700;
	private final int EMPTY_COLOR = 0xfffef7ca;
	private Paint mHolderPaint;
	private Paint mTextPaint;

	/**
	 * Slider
	 */
	float width = 0;
	float height = 0;

	/**
	 * Left edge in pixels of the timer slider holder.
	 */
	float mXSlider = 0;
	float density = getResources().getDisplayMetrics().density;
	float PADDING_SLIDER_TOP = 20;
	float SLIDER_BAR_SIZE = 10;
	float HOLDER_SIZE = 5;
	float SLIDER_WIDTH = 10;

	/**
	 * While false, onDraw collapses the slider at mX on every frame; only showSlider() sets it
	 * back to true.
	 */
	Boolean showSlider = true;
	/**
	 * Timer position from 0 to 100, ten per minute, set by setTimerTo and turned into mXSlider in
	 * onMeasure.
	 */
	int hundredPosition = 0;
	boolean sliderHidden = false;

	/**
	 * Right
	 */
	private Bitmap mTrackerRight;
	private RectF mRightJauge;
	private RectF mRightEmpty;
	/**
	 * Y of the border between the empty and filled parts of the gauge, and the centre of the
	 * tracker bitmap; half the tracker height means 100% and the background height means 0%.
	 */
	private float mRightY = 0;
	float ratio = 0;
	private final int SEPARATOR_COLOR = 0xffffffff;
	private Paint mSeparatorPaint ;

	/**
	 * Intensity from initializeWithAction, applied to mRightY only at the next onMeasure.
	 */
	int initPerc = 0;
	/**
	 * Touch
	 */
	float lastY = 0;
	/**
	 * Decided on ACTION_DOWN and kept for the rest of the gesture, so a drag that starts on the
	 * gauge never moves the slider.
	 */
	boolean trackerTouched = false;
	RectF mHolder;
	CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;
	
	public DimmerOnOffView(Context context) {
		super(context);
		init();
	}

	public DimmerOnOffView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DimmerOnOffView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint("HandlerLeak")
	private void init() {
		ratio = 0;
		float density = getResources().getDisplayMetrics().density;
		int imageWidth = (int) (WIDHT_DP * density);
		int imageHeight = (int) (HEIGHT_DP * density);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
		// The view always takes the fixed dp size, whatever the parent offers.
		setLayoutParams(lp);
		mOpenPositon = OPEN_POSITION_DP * density;
		mClosePositon = CLOSE_POSITION_DP * density;
		// Pixels moved per 10 ms tick. For example, (50 - 26) dp * 10 / 120 gives 2 dp, so a full
		// move takes 12 ticks, which is 120 ms.
		mPas = ((mClosePositon - mOpenPositon) * UPDATE_DELAY_MS) / (float) ANIMATION_DURATION_MS;
		mPriseFlash = ImageCacheHelper.getBitmap(R.drawable.view_prise_flash_dimmeronoff);
		mPriseNo = ImageCacheHelper.getBitmap(R.drawable.view_prise_no_dimmeronoff);	
		mBackground = ImageCacheHelper.getBitmap(R.drawable.view_bg_prise_dimmeronoff);
		
		mTrackerRight = ImageCacheHelper.getBitmap(R.drawable.view_dimming_track_left);
		// The gauge starts full: its top sits at half the tracker height, so the tracker is never
		// cut off at the top.
		mRightY = (mTrackerRight.getHeight() / 2);
		
		mToDraw = mPriseNo;

		lastY = mTrackerRight.getHeight() / 2;
		
		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		mJaugePaint = new Paint();
		mJaugePaint.setColor(FINAL_COLOR_ALPHA);
		mEmptyPaint = new Paint();
		mEmptyPaint.setColor(Color.LTGRAY);
		mHolderPaint = new Paint();
		mHolderPaint.setColor(Color.GRAY);
		mTextPaint = new Paint();
		mTextPaint.setColor(FINAL_COLOR_ALPHA);
		mSeparatorPaint = new Paint();
		mSeparatorPaint.setColor(SEPARATOR_COLOR);

		// Each MSG_UPDATE advances the current animation one step, and open() or close() post the
		// next message until mX reaches its bound.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == MSG_UPDATE) {
					switch (mState) {
					case STATE_CLOSING:
						close();
						break;
					case STATE_OPENING:
						open();
						break;
					}
				}
			}
		};

		mSliderText = "";

		Log.d(TAG, "init");
	}

	@Override
	public void clear() {
		mBackground = null;
		mPriseFlash = null;
		mPriseNo = null;
		mToDraw = null;
	}

	@Override
	public void initialize(Device device) {
		this.initializeWithAction(device, null);
	}

	@Override
	public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType steerType) {
		mSteerType = steerType;
		this.initializeWithAction(device, action);
	}

	@Override
	public void initializeWithAction(Device device, Action action) {
		EPOSDevicesStates.OnOffState state = EPOSDevicesStates.OnOffState.OFF;
		int intensity = 0;
		int timerInSed = 0;

		CDimmerOnOff mSelectedDevice = (CDimmerOnOff) device;

		// With no action, the device's current values are shown; otherwise the values come from
		// the action being edited.
		if(action == null){
			state = mSelectedDevice.getCurrentOnOffState();
			intensity = mSelectedDevice.getCurrentIntensity();
			timerInSed = mSelectedDevice.getTimer();
		}else{
			// Set onOff settings
			state = mSelectedDevice.getOnOffStateFromAction(action);
			intensity = mSelectedDevice.getIntensityFromAction(action);
			timerInSed = mSelectedDevice.getTimerForAction(action);
		}

		setTimerTo(timerInSed);	

		// The plug is placed at its end position at once, with no animation.
		if (state == EPOSDevicesStates.OnOffState.ON){
			mToDraw = mPriseFlash;
			mState = STATE_CLOSING;
			mX = mClosePositon;
			sliderHidden = false;
		}else{
			mToDraw = mPriseNo;
			mState = STATE_OPENING;
			mX = mOpenPositon;
			showSlider = false;
			sliderHidden = true;
		}
		// A reported 99 is shown as 100, so the gauge draws full and the label reads as plain on.
		initPerc = (intensity == 99) ? 100 : intensity;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A press above the slider area and left of the gauge toggles the device: on turns it
			// off, off turns it on.
			if(y < mBackground.getHeight() + 10 && event.getX() < mRightJauge.left){
				switch (mState) {
				case STATE_CLOSING:
					open();
					DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
					break;
				case STATE_OPENING:
					mSliderText = getTextForSlider(0);
					close();
					DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
					break;
				}
			}else{
				if(event.getX() > mRightJauge.left){
					trackerTouched = true;
				}else{
					trackerTouched = false;
				}
			}
			if(trackerTouched) DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
		}else{
			// Moves near or below the slider bar drag the timer, unless the gesture began on the
			// gauge.
			if(y > mBackground.getHeight() - 10 && ! trackerTouched){
				mXSlider = event.getX();
				updateSlider();
				Log.d("SLider", ""+getSliderPosition());
				DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
				return true;
			}else if(event.getX() > mRightJauge.left && trackerTouched){
				
				// Clamps y between half the tracker height and the gauge bottom. For example, with
				// a 40 px tracker, y = 5 becomes 20.
				if(y - mTrackerRight.getHeight()/2 < 0){
					y = mTrackerRight.getHeight() / 2; 
				}else if( y > mRightJauge.bottom){
					y = mRightJauge.bottom;
				}
				
				mRightY = y;
				lastY = y;
				
				mRightEmpty.bottom =  y;
				mRightJauge.top = mRightY;
				// Dragging to 0% turns the device off, and any higher value turns it on; open()
				// then drops the gauge to the bottom.
				if(getIntensity() == 0){
					
					if(mState == STATE_CLOSING){
						open();
					}
					
				}else{
					if(mState == STATE_OPENING){
						mSliderText = getTextForSlider(0);
						close();
					}
				}
				invalidate();
				DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
				
			}
			return false;
		}
		// Returning true for ACTION_DOWN keeps this view receiving the later events of the
		// gesture.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		Log.d(TAG,"on meansure");
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		this.width = parentWidth;
		this.height = parentHeight;
		this.density = getResources().getDisplayMetrics().density;

		mRoundBorderRadius = density * 10;
		mTextPaint.setTextSize(density * 12);
		
		Log.i(TAG, "parentWidth " + parentWidth);
		Log.i(TAG, "parentHeight " + parentHeight);
		
		// Travel width for the holder: the view width minus one holder width, which is 266 dp.
		float widthBar = density * WIDHT_DP - (SLIDER_WIDTH * density); 

		// Values from 1 to 98 are placed one higher; 0 and 99 and above are placed as they are.
		// For example, 50 is placed at 51, and mXSlider becomes round(0.51 * widthBar).
		int placedPosition = hundredPosition;
		if(placedPosition < 99 && placedPosition > 0){
			placedPosition +=1;
		}
		mXSlider = Math.round(placedPosition / 100f * widthBar);
		
		mFullRect = new RectF(0, mTrackerRight.getHeight() / 2, mBackground.getWidth(), mBackground.getHeight());
		mOnOffRect = new Rect(0, mTrackerRight.getHeight() / 2, mBackground.getWidth(), mBackground.getHeight());

		
		// The slider bar sits 20 dp plus 5 dp below the background, and the holder extends 5 dp
		// above and below the bar.
		float sliderBottom = mBackground.getHeight() + (PADDING_SLIDER_TOP * density) + (SLIDER_BAR_SIZE / 2f * density);
		mJauge = new RectF(0, sliderBottom, mXSlider, sliderBottom + SLIDER_BAR_SIZE / 2f * density);
		mEmpty = new RectF(mXSlider, sliderBottom, mBackground.getWidth(), sliderBottom + SLIDER_BAR_SIZE / 2f * density);
		mHolder = new RectF(mXSlider, sliderBottom - (SLIDER_BAR_SIZE / 2f * density), mXSlider + SLIDER_WIDTH * density, sliderBottom + SLIDER_BAR_SIZE * density);

		// Converts the initial intensity to a y, offset by half the tracker height to match the
		// gauge top.
		mRightY = getYForIntensity(initPerc) + mTrackerRight.getHeight() / 2;


		float widthView = WIDHT_DP * density;

		// The gauge column is 20 dp wide and ends one tracker width short of the view edge; the
		// tracker bitmap is drawn in that gap.
		mRightEmpty = new RectF((widthView - 20*density) - mTrackerRight.getWidth(), mTrackerRight.getHeight() / 2, widthView - mTrackerRight.getWidth() , mRightY);
		mRightJauge = new RectF(((widthView - 20*density) - mTrackerRight.getWidth()), mRightEmpty.bottom, widthView - mTrackerRight.getWidth(),  mBackground.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Requesting another frame here keeps redrawing the collapsed slider for as long as
		// showSlider stays false.
		if(! showSlider) {
			hideSLider();
			invalidate();
		}
		
		canvas.drawBitmap(mBackground, mOnOffRect, mFullRect, mBitmapPaint);
		canvas.drawBitmap(mToDraw, mX, 0, mBitmapPaint);

		canvas.drawRect(mRightJauge, mJaugePaint);
		canvas.drawRect(mRightEmpty, mEmptyPaint);
		float jaugeHeight = mBackground.getHeight() - mTrackerRight.getHeight() / 2;
		canvas.drawBitmap(mTrackerRight, mRightJauge.right, mRightY - mTrackerRight.getHeight() / 2, mBitmapPaint);
		
		// separators splitting the gauge into 5 parts
		for (int i = 1; i < JAUGE_RECT_NUMBER; i++) {
			canvas.drawRect(mRightJauge.left, ( mTrackerRight.getHeight() / 2) + (jaugeHeight / JAUGE_RECT_NUMBER) * i , mRightJauge.right, (mTrackerRight.getHeight() / 2) + (jaugeHeight / JAUGE_RECT_NUMBER) * i + 5 * density, mSeparatorPaint);
		}
		
		// Slider
		canvas.drawRoundRect(mJauge, mRoundBorderRadius, mRoundBorderRadius, mJaugePaint);
		canvas.drawRoundRect(mEmpty, mRoundBorderRadius, mRoundBorderRadius, mEmptyPaint);
		canvas.drawRoundRect(mHolder, mRoundBorderRadius, mRoundBorderRadius, mHolderPaint);

		// The timer text is drawn 15 dp above the slider bar, and only while the slider is shown.
		if( ! sliderHidden) canvas.drawText(mSliderText, 0f, (mJauge.top - (density * 15f)), mTextPaint);
	}

	private static final int JAUGE_RECT_NUMBER = 5;

	@Override
	public ArrayList<Command> getCommand(){
		final ArrayList<Command> cmds = new ArrayList<Command>();
		Command on = null;
		// Off sends the off command; on sends the intensity and timer together as one dimmer
		// command.
		if (isOff()) {
			on = DeviceCommandUtils.getOffCommand();
		} else {
			on = DeviceCommandUtils.getCommandForDimmerOnOff(getIntensity(),getTimerInSeconds());
		}

		if (on != null) {
			cmds.add(on);
		}
		
		return cmds;
	}

	@Override
	public String getLabelActionGroup(){
		String line = "";
		if(getOnOffState() == EPOSDevicesStates.OnOffState.OFF){
			line = getResources().getString(R.string.vendor_common_common_js_commands_light_off);
		}else if(getOnOffState() == EPOSDevicesStates.OnOffState.ON ){
			// At 100% the plain on text is used; otherwise the ${intensity} placeholder is filled
			// in, for example 40 gives the set-at text with 40.
			if(mState == STATE_CLOSING){
				if(getIntensity() == 100){
					line = getResources().getString(R.string.vendor_common_common_js_commands_light_on);
				}else{
					line = getResources().getString(R.string.vendor_common_common_js_commands_light_setat).replace("${intensity}", ""+ getIntensity());
				}
			}
		}

		return line;
	}

	private void open() {
		// Dropping pending ticks ensures that only one animation loop, open or close, runs at a
		// time.
		mHandler.removeMessages(MSG_UPDATE);
		mState = STATE_OPENING;
		mToDraw = mPriseNo;
		hideSLider();

		if(mBackground == null) mBackground = ImageCacheHelper.getBitmap(R.drawable.view_bg_prise_dimmeronoff);
		// Setting the border at the background bottom empties the gauge, so getIntensity returns 0
		// while the device is off.
		mRightY = mBackground.getHeight();
		mRightEmpty.bottom =  mRightY;
		mRightJauge.top = mRightY;

		if (mX > mOpenPositon) {
			mX -= mPas;

			invalidate();
			mHandler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_DELAY_MS);

		}
	}

	private void close() {
		mHandler.removeMessages(MSG_UPDATE);
		mState = STATE_CLOSING;
		showSlider();				

		if(mBackground == null) mBackground = ImageCacheHelper.getBitmap(R.drawable.view_bg_prise_dimmeronoff);
		// Turning on from an empty gauge restores it to full, so the device is never on at 0%.
		if(lastY == mBackground.getHeight()) lastY = (mTrackerRight.getHeight() / 2) + 0;
		mRightY = lastY;
		mRightEmpty.bottom =  mRightY;	
		mRightJauge.top =  (lastY);
		// The flash bitmap only replaces the plain plug once mX reaches the on position.
		if (mX < mClosePositon) {
			mX += mPas;
			invalidate();
			mHandler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_DELAY_MS);

		} else {
			// The last step can overshoot mClosePositon by less than mPas, and the bitmap is drawn
			// at that mX.
			mToDraw = mPriseFlash;
			invalidate();
		}

	}

	private String getTextForSlider(){
		return getTextForSlider(getSliderPosition());
	}
	private String getTextForSlider( int positon){
		String line ="";
		// Position 0 means permanent. Otherwise the minutes are position / 10 with at least 1; for
		// example, 5 shows 1 and 57 shows 5.
		if(positon == 0 ) {
			line =getContext().getString(R.string.vendor_common_common_js_timer_permanent);
		}else{
			int m = positon /10;
			if(m <=1) {
				line = getContext().getString(R.string.vendor_common_common_js_timer_time_1).replace("${no}", "1");
			}else{
				line = getContext().getString(R.string.vendor_common_common_js_timer_time_n).replace("${no}", ""+ Math.round(m));
			}
		}
		return line;
	}

	private void hideSLider(){
		// Collapses every slider rectangle to zero width at the plug x, so nothing of the slider
		// is visible.
		mJauge.right = mX;
		mJauge.left= mX;
		mEmpty.right= mX;
		mEmpty.left= mX;
		mHolder.left= mX;
		mHolder.right= mX;
		sliderHidden = true;
	}
	private void showSlider(){
		showSlider = true;
		sliderHidden = false;

		// Rebuilds the rectangles and then moves the holder to the left end, so turning on always
		// resets the timer to permanent; the callers set the text for position 0 to match.
		float sliderBottom = mBackground.getHeight() + (PADDING_SLIDER_TOP * density) + (SLIDER_BAR_SIZE / 2f * density);
		mJauge = new RectF(0, sliderBottom, mXSlider, sliderBottom + (SLIDER_BAR_SIZE / 2f * density));
		mEmpty = new RectF(mXSlider, sliderBottom, mBackground.getWidth(), sliderBottom + (SLIDER_BAR_SIZE / 2f * density));
		mHolder = new RectF(mXSlider, sliderBottom - (SLIDER_BAR_SIZE / 2f * density), mXSlider + SLIDER_WIDTH * density, sliderBottom + SLIDER_BAR_SIZE * density);

		mJauge.right= 0;
		mJauge.left= 0;
		mHolder.left= 0;
		mHolder.right= SLIDER_WIDTH * density;
		mEmpty.right= mBackground.getWidth();
		mEmpty.left= mHolder.right;
	}

	private void updateSlider() {
		float sWidth = SLIDER_WIDTH * density;
		// Slider drags only apply while the device is on. Within one holder width of the left the
		// holder snaps to 0, and at the right it stops one holder width short of the background
		// edge.
		if(mState == STATE_CLOSING){
			mJauge.left=0;
			mEmpty.left= mXSlider;
			mEmpty.right= mBackground.getWidth();
			if(mXSlider < sWidth ){
				mXSlider = 0;
			}else if(mXSlider > mBackground.getWidth() - sWidth){
				mXSlider = mBackground.getWidth() - sWidth;
			}
			mJauge.right= mXSlider;
			mHolder.left= mXSlider;
			mHolder.right= mXSlider + sWidth;
			sliderHidden = false;
		}else{
			hideSLider();
		}
		mSliderText = getTextForSlider();
		invalidate();
	}

	private float getYForIntensity(int i) {
		// For example, with a 200 px background and a 40 px tracker, intensity 50 gives 50 * 180 /
		// 100 = 90.
		return Math.round((100-i) * (mBackground.getHeight() - (mTrackerRight.getHeight() / 2))/100);
	}

	private void setTimerTo(int sec){
		// Whole minutes times ten; for example, 300 s gives 50, and 90 s gives 10 because the
		// division truncates.
		hundredPosition = (sec /60)*10;
		mSliderText = getTextForSlider(hundredPosition);
	}

	@Override
	public void consumeFirstTouch( boolean consumed){}
	
	public Boolean isOff(){
		if(mState == STATE_OPENING) return true;		
		return false;
	}
	public int getSliderPosition(){
		// Holder left as a percentage of its travel. For example, a 500 px background with a 20 px
		// holder at 240 gives 50.
		return  (int)(100 * Float.valueOf(((mHolder.left / (mEmpty.right -(SLIDER_WIDTH *density)  )))));
	}

	public int getTimerInSeconds(){
		int perc = getSliderPosition();
		if(perc == 0) return 0;
		// Integer division drops the seconds within a ten-percent step, so 57 gives 5 * 60 = 300
		// s. Positions 1 to 9 give one minute, as their text says.
		return Math.max(1, Math.round(perc / (10))) * 60; 
	}

	public EPOSDevicesStates.OnOffState getOnOffState(){
		if(isOff()) return EPOSDevicesStates.OnOffState.OFF;
		return EPOSDevicesStates.OnOffState.ON;
	}
	
	public int getIntensity(){
		// Inverse of getYForIntensity. For example, with a 200 px background and a 40 px tracker,
		// mRightY = 110 gives 100 - round(90 * 100 / 180) = 50.
		return (100 - (Math.round(((mRightY - (mTrackerRight.getHeight() / 2))* 100) / (mBackground.getHeight() - (mTrackerRight.getHeight() / 2)))));
	}
	

	@Override
	public boolean isDirectAction() {
		return false;
	}
	@Override
	public void setDirectAction(boolean v) {
	}

}

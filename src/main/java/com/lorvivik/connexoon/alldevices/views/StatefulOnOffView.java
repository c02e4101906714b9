/*
 * Draws a switchable plug control made of a background, a plug bitmap that slides horizontally
 * between an off and an on position, and a timer slider below it that is visible only while the
 * plug is on. A touch on the picture toggles the state and starts a Handler-driven animation:
 * close() or open() moves mX one step and posts MSG_UPDATE, which calls the same method again
 * until the end position is reached. Drags lower down move the slider thumb. initializeWithAction
 * sets the state and timer from a device or an action without animating. getCommand turns the
 * state and the slider position into an on/off command with a timer in seconds.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.lorvivik.connexoon.alldevices.CStatefulOnOff;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;
import com.lorvivik.connexoon.utils.ImageUtils;

import java.util.ArrayList;

public class StatefulOnOffView extends View implements DeviceView {



private static final String TAG = StatefulOnOffView.class.getCanonicalName();
/**
 * Fixed view size in dp; init converts it to pixels for the layout params, and WIDHT_DP*density is
 * also the right end of the empty slider bar.
 */
private final int WIDHT_DP = 256;
private final int HEIGHT_DP = 301;

/**
 * Plug x offsets in dp for on (CLOSE) and off (OPEN), so the plug moves right when turning on.
 */
private final int CLOSE_POSITION_DP = 64;
private final int OPEN_POSITION_DP = 26;
/**
 * The move is split into about ANIMATION_DURATION_MS / UPDATE_DELAY_MS = 12 steps of mPas pixels,
 * one step per posted message.
 */
private final int ANIMATION_DURATION_MS = 120;
private final int UPDATE_DELAY_MS = 10;
private final int MSG_UPDATE = 0;
/**
 * STATE_CLOSING means the device is on (flash bitmap, slider visible) and STATE_OPENING means off;
 * getCommand, isOff and the label follow this mapping, and the state switches at the start of an
 * animation, not at its end.
 */
private final int STATE_CLOSING = 0;
private final int STATE_OPENING = 1;
private Bitmap mPriseFlash;
private Bitmap mPriseNo;
private Bitmap mToDraw;
private Bitmap mBackground;
private float mX;
private Paint mBitmapPaint;

private float mClosePositon;
private float mOpenPositon;
private int mState = STATE_OPENING;
private float mPas;

private final int FINAL_COLOR_ALPHA = 0xFFFCE700;
private final int FINAL_COLOR = 0xFCE700;
private final int EMPTY_COLOR = 0xFFFEF7CA;

private Paint mJaugePaint;
private Paint mEmptyPaint;
private Paint mHolderPaint;
private Paint mTextPaint;

private RectF mJauge;
private RectF mEmpty;
RectF mHolder;
private float mRoundBorderRadius;

private static final boolean TOUCH_SENSITIVE = true;

/**
 * Each MSG_UPDATE re-enters close() or open() according to mState, and those methods post the next
 * message until the plug reaches its end; the no-argument Handler is bound to the looper of the
 * thread constructing the view.
 */
private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
        case MSG_UPDATE:
            switch (mState) {
            case STATE_CLOSING:
                close();
                break;
            case STATE_OPENING:
                open();
                break;
            }
            break;
        }
    }
};
/**
 * Label drawn above the slider, refreshed by setTimerTo, updateSlider and a turn-on touch.
 */
private String mSliderText = "";

public StatefulOnOffView(Context context) {
    super(context);
    init();
}

public StatefulOnOffView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
}

public StatefulOnOffView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
}

/**
 * Each step resets the slider to the permanent position, and the flash bitmap is swapped in only
 * once mX has reached or passed mClosePositon.
 */
private void close() {
    // Dropping any pending step first keeps a reversal mid-animation from running two step chains
    // at once.
    mHandler.removeMessages(MSG_UPDATE);
    mState = STATE_CLOSING;
    showSlider();
    if(mX < mClosePositon) {
        mX +=mPas;
        invalidate();
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE,UPDATE_DELAY_MS);
    } else {
        mToDraw = mPriseFlash;
        invalidate();
    }
}

@Override
public ArrayList<Command> getCommand() {
    ArrayList<Command> result = new ArrayList<>();
    EPOSDevicesStates.OnOffState state = null;
    switch(mState){
    case STATE_OPENING:
        state = EPOSDevicesStates.OnOffState.OFF;
        break;
    case STATE_CLOSING:
        state = EPOSDevicesStates.OnOffState.ON;
        break;
    }
    result.add(DeviceCommandUtils.getCommandForState(state, getTimerInSeconds()));
    return result;
}

@Override
@SuppressWarnings("ResourceType")
public String getLabelActionGroup() {

    // -1 remains only if mState holds neither value, and then an empty label is returned.
    int labelId = -1;
    switch(mState){
    case STATE_CLOSING:
        labelId = R.string.vendor_common_common_js_commands_light_on;
        break;
    case STATE_OPENING:
        labelId = R.string.vendor_common_common_js_commands_light_off;
        break;
    }

    String label = "";
    if( labelId > 0){
        label = getResources().getString(labelId);
    }
    return label;
}

public int getSliderPosition(){
    // Thumb left edge as a percentage of its travel, truncated toward zero: with density 2 the
    // travel is 512 - 20 = 492 px, so a thumb at 246 px gives 50.
    return (int) ( Float.valueOf(mHolder.left/(mEmpty.right-SLIDER_WIDTH*density)) * 100f);
}

private String getTextForSlider() {
    return getTextForSlider(getSliderPosition());
}

/**
 * 0 maps to the permanent text; otherwise the tens digit is the minute count, so 1 to 19 read as
 * one minute and 57 reads as 5, placed into the ${no} placeholder of the resource string.
 */
private String getTextForSlider(int sliderPosition) {
    if(sliderPosition == 0){
        return getContext().getString(R.string.vendor_common_common_js_timer_permanent);
    } else {
        int tenPostion = sliderPosition / 10;

        if(tenPostion<=1){
            return  getContext().getString(R.string.vendor_common_common_js_timer_time_1).replace("${no}", ""+1);
        }else {
            return  getContext().getString(R.string.vendor_common_common_js_timer_time_n).replace("${no}", ""+Math.round(tenPostion));
        }

    }
}

public int getTimerInSeconds() {
    int position = getSliderPosition();
    // Positions 2 to 11 are raised to 11 so they give one minute (60 s), matching the label;
    // positions 0 and 1 yield 0 s. Example: 57 gives 57/10 = 5 minutes, 300 s.
    if(position<=11 && position>1){
        position =11;
    }
    if(position==0){
        return 0;
    }
    int minutes = Math.round((position/10)) ;
    return minutes * 60;
}

/**
 * The slider disappears by collapsing both bars and the thumb to zero width at the plug's x;
 * sliderHidden also suppresses the text until showSlider rebuilds them.
 */
private void hideSLider() {
    mJauge.right = mX;
    mJauge.left = mX;

    mEmpty.right = mX;
    mEmpty.left = mX;

    mHolder.left = mX;
    mHolder.right = mX;
    sliderHidden = true;
}

private void init() {


    // This density is local; the field of the same name is refreshed in onMeasure.
    float density = getResources().getDisplayMetrics().density;
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(WIDHT_DP*density),(int)(HEIGHT_DP*density));
    setLayoutParams(params);

    mOpenPositon =  OPEN_POSITION_DP*density;
    mClosePositon =  CLOSE_POSITION_DP*density;
    // distance moved on each animation step
    float pas = mClosePositon - mOpenPositon;
    // Example with density 2: open 52 px, close 128 px, step 76*10/120 ≈ 6.33 px.
    mPas = (pas*UPDATE_DELAY_MS) /ANIMATION_DURATION_MS;

    //INIT BITMAP
    mPriseFlash = ImageCacheHelper.getBitmap(R.drawable.view_prise_flash);
    mPriseNo = ImageCacheHelper.getBitmap(R.drawable.view_prise_no);
    mBackground = ImageCacheHelper.getBitmap(R.drawable.view_bg_prise);

    // All three bitmaps get the same resize call with their height minus 50 and their width;
    // showSlider repeats it when reloading the background so the slider's vertical offset is
    // unchanged.
    mPriseFlash = ImageUtils.getResizedBitmap(mPriseFlash,mPriseFlash.getHeight()-50, mPriseFlash.getWidth());
    mPriseNo = ImageUtils.getResizedBitmap(mPriseNo,mPriseNo.getHeight()-50, mPriseNo.getWidth());
    mBackground = ImageUtils.getResizedBitmap(mBackground,mBackground.getHeight()-50, mBackground.getWidth());

    // The view starts with the off picture and mX at 0 until initializeWithAction places the plug.
    mToDraw = mPriseNo;
    mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);


    mJaugePaint = new Paint();
    mJaugePaint.setColor(FINAL_COLOR_ALPHA);

    mEmptyPaint = new Paint();
    mEmptyPaint .setColor(Color.LTGRAY);

    mHolderPaint = new Paint();
    mHolderPaint.setColor(Color.GRAY);

    mTextPaint = new Paint();
    mTextPaint.setColor(FINAL_COLOR_ALPHA);


    Log.d(TAG,"init");
}

@Override
public void initialize(Device device) {
    // A null action makes initializeWithAction read the device's current state and timer.
    initializeWithAction(device,null);
}

@Override
public void initializeWithAction(Device device,
        Action action, CEnums.SteerControlViewType steerType) {
    this.mSteerType = steerType;
    this.initializeWithAction(device, action);
}

@Override
public void initializeWithAction(Device device, Action action) {
    // The device must be a CStatefulOnOff or the cast throws ClassCastException; with an action,
    // state and timer come from that action, otherwise from the device's current values.
    CStatefulOnOff onOff = (CStatefulOnOff) device;


    EPOSDevicesStates.OnOffState state = null;
    int timerInSeconds = 0;
    if (action!=null){
        state = onOff.getOnOffStateFromAction(action);
        timerInSeconds = onOff.getTimerForAction(action);
    } else {
        state = onOff.getCurrentState();
        timerInSeconds = onOff.getTimer();
    }

    // Clears sliderPlaced so the next onMeasure positions the thumb from this timer.
    setTimerTo(timerInSeconds);

    // The plug is put at its end position directly, without animating; any state other than ON,
    // including null, is treated as off.
    if(state == EPOSDevicesStates.OnOffState.ON){
        mToDraw = mPriseFlash;
        mState = STATE_CLOSING;
        mX = mClosePositon;
        sliderHidden = false;
    } else {
        mToDraw =  mPriseNo;
        mState = STATE_OPENING;
        mX = mOpenPositon;
        // While showSlider is false each onDraw collapses the slider, until a turn-on calls
        // showSlider().
        showSlider = false;
        sliderHidden = true;
    }
}


/**
 * Reports the target state, so it is true as soon as an off animation starts.
 */
public Boolean isOff(){
    if(mState == STATE_OPENING){
        return true;
    }else {
        return false;
    }

}

boolean sliderHidden ;
@Override
protected void onDraw(android.graphics.Canvas canvas) {
    super.onDraw(canvas);
    Log.d(TAG,"on draw");

    // While showSlider is false, each draw collapses the rectangles to the current mX, so they
    // follow the plug, and requests another draw.
    if(showSlider == false){
        hideSLider();
        invalidate();

    }

    // Background at the origin and plug at mX; bars and thumb are drawn afterwards so they sit on
    // top.
    canvas.drawBitmap( mBackground, 0, 0, mBitmapPaint);
    canvas.drawBitmap( mToDraw, mX, 0, mBitmapPaint);;

    //draw slider




    //Filled Part
    canvas.drawRoundRect(mJauge, mRoundBorderRadius, mRoundBorderRadius, mJaugePaint);
    //Empty part
    canvas.drawRoundRect(mEmpty, mRoundBorderRadius, mRoundBorderRadius, mEmptyPaint);
    //Holder
    canvas.drawRoundRect(mHolder, mRoundBorderRadius, mRoundBorderRadius, mHolderPaint);
    //Text
    if(sliderHidden==false){

        // Text starts at x 0, 10 dp above the filled bar.
        canvas.drawText(mSliderText, 0, mJauge.top-density*10, mTextPaint);
    }
}

Boolean showSlider = true;
@Override
protected void onMeasure(int widthSlider, int heightSlider) {

    super.onMeasure(widthSlider, heightSlider);
    Log.d(TAG,"on meansure");
    int parentWidth = MeasureSpec.getSize(widthSlider);
    int parentHeight = MeasureSpec.getSize(heightSlider);

    width = parentWidth;
    height = parentHeight;

    // Density and the sizes derived from it are refreshed before the rectangles are rebuilt.
    this.density = getResources().getDisplayMetrics().density;
    this.mRoundBorderRadius = SLIDER_BAR_SIZE *density;
    mTextPaint.setTextSize(12*density);



    Log.i(TAG,"parentWidth "+ parentWidth);
    Log.i(TAG,"parentHeight "+ parentHeight);


    // Thumb travel in px: full width less one thumb width, the same span getSliderPosition divides
    // by.
    float maxSize = WIDHT_DP*density -SLIDER_WIDTH*density;
    int position = hundredPosition;
    // Adding one to positions 1 to 98 keeps the value read back through getSliderPosition's
    // truncating cast from landing one below, e.g. 50 read as 49, which would show 4 minutes
    // instead of 5.
    if(position<99 && position>0){
        position++;

    }
    // The holder is placed from the stored timer once after each setTimerTo. Later passes keep
    // mXSlider, so a position dragged since is not lost.
    if(!sliderPlaced){
        // Example: 300 s gives hundredPosition 50, position 51, and with density 2 a thumb at
        // round(0.51*492) = 251 px.
        mXSlider = Math.round((position/100.0f)*maxSize);
        sliderPlaced = true;
    }

    //JAUGE STSRTS
    float verticalPosition = (mBackground.getHeight()+ PADDING_SLIDER_TOP*density + SLIDER_BAR_SIZE/2*density);
    mJauge = new RectF(0, verticalPosition, mXSlider, verticalPosition+ SLIDER_BAR_SIZE/2*density);
    //EMPTY START
    mEmpty = new RectF(mXSlider, verticalPosition, WIDHT_DP*density, verticalPosition+ SLIDER_BAR_SIZE/2*density);
    //HOLDER
    mHolder= new RectF(mXSlider, verticalPosition - (SLIDER_BAR_SIZE/2*density), mXSlider+SLIDER_WIDTH*density, verticalPosition+ SLIDER_BAR_SIZE*density);




}

int hundredPosition = 0;
boolean sliderPlaced = false;
float SLIDER_WIDTH = 10;
float HOLDER_SIZE = 5;

float width = 0;
float height = 0;
float mXSlider = 0;
float PADDING_SLIDER_TOP = 20;
float SLIDER_BAR_SIZE = 10;
/**
 * The field initializer runs before init in every constructor; onMeasure refreshes the value.
 */
float density = getResources().getDisplayMetrics().density;
CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

@Override
 
public boolean onTouchEvent(android.view.MotionEvent event) {
    super.onTouchEvent(event);
    // Only the y coordinate routes the event; this local shadows the height field.
    float height = event.getY();
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
        // A press within 10 px below the background's bottom or higher toggles the state; a lower
        // press does nothing but is still consumed, so later move events arrive.
        if(height < mBackground.getHeight()+10){

            switch (mState) {
            case STATE_CLOSING:
                open();
                // The parent must be a TouchLinearLayout or the cast throws.
                DeviceHelper.setTouchNotify(((TouchLinearLayout)getParent()));
                break;
            case STATE_OPENING:
                
                // Turning on resets the label to the permanent text, matching showSlider putting
                // the thumb back at 0.
                mSliderText = getTextForSlider(0);
                close();
                DeviceHelper.setTouchNotify(((TouchLinearLayout)getParent()));
                break;
            }
        }
        break;
    default:



        // Moves and other non-down actions drag the thumb only within the band starting 10 px
        // above the background's bottom, and are not consumed elsewhere; this band overlaps the
        // press band by 20 px.
        if(height>mBackground.getHeight()-10){
            mXSlider = event.getX();
            updateSlider();
            Log.d("SLider",""+getSliderPosition());
            DeviceHelper.setTouchNotify(((TouchLinearLayout)getParent()));
        } else {
            return false;
        }
        break;
    }
    return true;
}

/**
 * The no-power bitmap and the hidden slider apply at once; only mX is stepped left until it
 * reaches mOpenPositon.
 */
private void open() {
    mHandler.removeMessages(MSG_UPDATE);
    mState = STATE_OPENING;
    mToDraw = mPriseNo;
    hideSLider();
    if(mX > mOpenPositon) {
        mX -=mPas;
        invalidate();
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE,UPDATE_DELAY_MS);
    }
}

/**
 * Seconds become whole minutes times ten: 300 s gives 50, and 90 s gives 10 because minutes are
 * truncated.
 */
private void setTimerTo(int timerInSeconds) {


    hundredPosition = (timerInSeconds/60)*10;
    sliderPlaced = false;
    mSliderText = getTextForSlider(hundredPosition);
}

/**
 * Reloads the background if clear() dropped it, rebuilds the rectangles, then puts the thumb at
 * the left end, so every turn-on starts with the permanent timer.
 */
private void showSlider() {
    showSlider = true;
    sliderHidden = false;
    if(mBackground == null){
        mBackground= ImageCacheHelper.getBitmap(R.drawable.view_bg_prise);
        mBackground= ImageUtils.getResizedBitmap(mBackground ,mBackground .getHeight()-50, mBackground .getWidth());

    }
    float verticalPosition = (mBackground.getHeight()+ PADDING_SLIDER_TOP*density + SLIDER_BAR_SIZE/2*density);
    mJauge = new RectF(0, verticalPosition, mXSlider, verticalPosition+ SLIDER_BAR_SIZE/2*density);
    //EMPTY START
    mEmpty = new RectF(mXSlider, verticalPosition, WIDHT_DP*density, verticalPosition+ SLIDER_BAR_SIZE/2*density);
    //HOLDER
    mHolder= new RectF(mXSlider, verticalPosition - (SLIDER_BAR_SIZE/2*density), mXSlider+SLIDER_WIDTH*density, verticalPosition+ SLIDER_BAR_SIZE*density);


    mXSlider = 0;
    mJauge.right = 0;
    mJauge.left =0;
    mHolder.left = 0;
    mHolder.right = SLIDER_WIDTH*density;
    mEmpty.right =WIDHT_DP*density;
    mEmpty.left= mHolder.right;
}

/**
 * In the on state the bars take the raw touch x, while the thumb is snapped to 0 below one thumb
 * width and capped at the background width minus one thumb width; in the off state the slider
 * stays collapsed.
 */
private void updateSlider() {
    float maxSize = SLIDER_WIDTH*density;
    if(mState == STATE_CLOSING){
        mJauge.right = mXSlider;

        mJauge.left =0;
        mEmpty.left= mXSlider;
        mEmpty.right = WIDHT_DP*density;
        if(mXSlider<maxSize){
            mXSlider = 0;
        }else if(mXSlider>mBackground.getWidth()-maxSize){
            mXSlider = mBackground.getWidth()-maxSize;
        }
        mHolder.left = mXSlider;
        mHolder.right = mXSlider+maxSize;
        sliderHidden = false;
    } else {
        hideSLider();
    }
    mSliderText = getTextForSlider();

    invalidate();
}

@Override
public void clear() {
    // Only the background is reloaded on demand, by showSlider; the plug bitmaps are loaded only
    // in init.
    mBackground = null;
    mPriseFlash = null;
    mPriseNo = null;
    mToDraw = null;
}

@Override
public void consumeFirstTouch(boolean consume) {
}


@Override
public void setDirectAction(boolean isDirectAction) {
    
}

@Override
public boolean isDirectAction() {
    return false;
}


}

/*
 * A custom View that toggles a stateful on/off light and sets an auto-off timer for it. The light
 * bitmap sits at the top; when the light is on, a gauge, a track, a handle and a label are drawn
 * below it. A press on the bitmap toggles the state, and a touch below it moves the handle. The
 * handle's pixel position mX becomes a 0–100 percentage, and every 10 points is one minute;
 * getCommand sends the state and those seconds. initializeWithAction and setTimerTo store a
 * percentage that the next onMeasure turns into mX and the rectangles, which update() then moves.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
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
import com.lorvivik.connexoon.alldevices.CStatefulOnOffLight;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.ArrayList;

/**
 * Class used to create a view to toggle CStatefulOnOffLight devices but also to set a timer
 */
@SuppressLint("ViewConstructor")
public class StateFulOnOffLightView extends View implements DeviceView {

    /**
     * Log tag for the size values logged in onMeasure.
     */
    private final static String TAG = StateFulOnOffLightView.class.getName();

    /**
     * View size in dp, turned into pixels with the display density; for example density 2 gives
     * 486 by 600 px.
     */
    private final int WIDHT_DP = 243;
    private final int HEIGHT_DP = 300;

    /**
     * Opaque ARGB colour used by the gauge and text paints.
     */
    private final int FINAL_COLOR_ALPHA = 0xFFFCE700;
    private final int FINAL_COLOR = 0xFCE700;
    private final int EMPTY_COLOR = 0xFFFEF7CA;

    /**
     * Left edge of the slider handle in pixels, where 0 means a permanent (no timer) setting.
     */
    private float mX;
    private float mY;

    private Bitmap mOff;
    private Bitmap mOn;
    private Bitmap mToDraw;

    private Paint mBitmapPaint;
    private Paint mJaugePaint;
    private Paint mEmptyPaint;
    private Paint mHolderPaint;

    private Paint mTextPaint;

    private int mWidth;
    private float mHeight;

    /**
     * True means the light is off; it picks the command, the label, the bitmap and whether the
     * slider is drawn.
     */
    private boolean mIsClose;

    /**
     * Built in onMeasure and moved in update(), so they are null until the first measure.
     */
    private RectF mJauge;
    private RectF mEmpty;
    private RectF mHolder;

    private float mRoundBorderRadius;

    /**
     * Returned by onTouchEvent so the view keeps the whole gesture and also gets move events.
     */
    private static final boolean TOUCH_SENSITIVE = true;

    /**
     * Defaults to execution in the constructors and is replaced by the three-argument
     * initializeWithAction.
     */
    CEnums.SteerControlViewType mSteerType;

    public StateFulOnOffLightView(Context context) {
        super(context);

        // Resetting the percentage and init makes the first onMeasure place the handle at 0.
        mSliderText = "";
        hundredPosition = 0;
        init = false;
        mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;
        init();
    }

    public StateFulOnOffLightView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mSliderText = "";
        hundredPosition = 0;
        init = false;
        mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;
        init();
    }

    public StateFulOnOffLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mSliderText = "";
        hundredPosition = 0;
        init = false;
        mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;
        init();
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<>();

        Command command = DeviceCommandUtils.getCommandForState(mIsClose ? EPOSDevicesStates.OnOffState.OFF : EPOSDevicesStates.OnOffState.ON, getTimerInSeconds());

        if (command != null) {
            commands.add(command);
            return commands;
        }

        return null;
    }

    @Override
    public String getLabelActionGroup() {
        return mIsClose ? getResources().getString(R.string.vendor_common_common_js_commands_light_off) : getResources().getString(R.string.vendor_common_common_js_commands_light_on);
    }

    @Override
    public void consumeFirstTouch(boolean consume) {

    }

    @Override
    public boolean isDirectAction() {
        return false;
    }

    @Override
    public void setDirectAction(boolean directAction) {

    }

    private int getSliderPosition() {
        // Maps mX onto the track of 243 dp minus the 10 dp handle; at density 2 the track is 466
        // px, so mX 233 gives 50.
        return Math.round((mX * 100) / ((density * WIDHT_DP) - (density * 10)));
    }

    private String getTextForSlider(int position) {
        // Position 0 means permanent; otherwise integer tenths give minutes, so 5 gives the
        // one-minute text and 47 gives 4.
        if (position == 0) {
            return getContext().getString(R.string.vendor_common_common_js_timer_permanent);
        } else {
            int minutes = position / 10;
            if (minutes <= 1) {
                return getContext().getString(R.string.vendor_common_common_js_timer_time_1).replace("${no}", "1");
            }

            return getContext().getString(R.string.vendor_common_common_js_timer_time_n).replace("${no}", "" + Math.round(minutes));
        }
    }

    public int getTimerInSeconds() {
        // Position 47 gives 4 minutes and 240 seconds; positions 1 to 9 round up to one minute, 60
        // seconds, and 0 returns 0.
        int position = getSliderPosition();
        if (position == 0) {
            return 0;
        } else {
            int minute = Math.round(position / 10);
            minute = minute == 0 ? 1 : minute;

            return minute * 60;
        }
    }

    /**
     * Set only in onMeasure; getSliderPosition and update() unbox it, so they need a measure pass
     * first.
     */
    private Float density;

    private void init() {
        // This local shadows the density field, which stays null here.
        float density = getResources().getDisplayMetrics().density;
        mWidth = (int) (density * WIDHT_DP);
        mHeight = density * HEIGHT_DP;

        setLayoutParams(new LinearLayout.LayoutParams(mWidth, (int) mHeight));

        mOn = ImageCacheHelper.getBitmap(R.drawable.view_statefull_on_off_light_on);
        mOff = ImageCacheHelper.getBitmap(R.drawable.view_statefull_on_off_light_off);

        // Starts with the off bitmap until initializeWithAction sets the real state.
        mToDraw = mOff;

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mJaugePaint = new Paint();
        mJaugePaint.setColor(FINAL_COLOR_ALPHA);

        mEmptyPaint = new Paint();
        mEmptyPaint.setColor(Color.LTGRAY);

        mHolderPaint = new Paint();
        mHolderPaint.setColor(Color.GRAY);

        mTextPaint = new Paint();
        mTextPaint.setColor(FINAL_COLOR_ALPHA);
    }

    @Override
    public void initialize(Device device) {
        initializeWithAction(device, null);
    }

    @Override
    public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType steerType) {
        this.mSteerType = steerType;
        initializeWithAction(device, action);
    }

    @Override
    public void initializeWithAction(Device device, Action action) {
        CStatefulOnOffLight lightDevice = (CStatefulOnOffLight) device;


        EPOSDevicesStates.OnOffState state;
        int timer;

        if (action == null) {
            state = lightDevice.getCurrentState();
            timer = lightDevice.getTimer();
        } else {
            state = lightDevice.getOnOffStateFromAction(action);
            timer = lightDevice.getTimerForAction(action);

        }

        setTimerTo(timer);
        // Any state other than OFF is shown as on; nothing is invalidated here, so the change
        // appears on the next draw.
        if (state == EPOSDevicesStates.OnOffState.OFF) {
            mToDraw = mOff;
            mIsClose = true;
        } else {
            mToDraw = mOn;
            mIsClose = false;
        }
    }

    public Boolean isOn() {
        return !mIsClose;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bitmap at the origin; gauge, track and handle are drawn in that order so the handle is
        // on top.
        canvas.drawBitmap(mToDraw, 0, 0, mBitmapPaint);

        if (!mIsClose) {
            canvas.drawRoundRect(mJauge, mRoundBorderRadius, mRoundBorderRadius, mJaugePaint);
            canvas.drawRoundRect(mEmpty, mRoundBorderRadius, mRoundBorderRadius, mEmptyPaint);
            canvas.drawRoundRect(mHolder, mRoundBorderRadius, mRoundBorderRadius, mHolderPaint);

            // The label's baseline sits on the bitmap's bottom edge.
            canvas.drawText(mSliderText, 0, mOn.getHeight(), mTextPaint);

        }
    }

    /**
     * Pending slider position as a percentage, applied to mX by the next onMeasure.
     */
    int hundredPosition;

    /**
     * False until onMeasure has turned hundredPosition into mX.
     */
    boolean init;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.i(TAG, "parentHeight " + parentHeight);
        Log.i(TAG, "height " + getHeight());

        this.density = getResources().getDisplayMetrics().density;
        this.mRoundBorderRadius = this.density * 10;

        mTextPaint.setTextSize(density * 12);

        float endOfScreen = density * WIDHT_DP;
        float start = 0;

        float finalPosition = endOfScreen - (density * 10);

        if (!init) {
            // Values from 1 to 98 go up by one, so 50 becomes 51 and at density 2 mX becomes
            // round(0.51 × 466) = 238, which getSliderPosition reads back as 51, still 5 minutes.
            if (hundredPosition < 99 && hundredPosition > 0) {
                hundredPosition++;
            }

            mX = Math.round((((float) hundredPosition / 100F) * finalPosition));
            init = true;
        }

        // Gauge from 0 to mX and track from mX to the full width, both 15–20 dp below the bitmap;
        // the 10 dp handle spans 10–25 dp.
        mJauge = new RectF(start, mOn.getHeight() + density * 15, mX, mOn.getHeight() + density * 20);
        mEmpty = new RectF(mX, mOn.getHeight() + density * 15, density * WIDHT_DP, mOn.getHeight() + density * 20);
        mHolder = new RectF(mX, mOn.getHeight() + density * 10, mX + density * 10, mOn.getHeight() + density * 25);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        super.onTouchEvent(event);

        float x = event.getX();
        mY = event.getY();
        Boolean isStatusChanged = false;

        // a press on the bitmap toggles the light, below it moves the timer slider
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!(mY > mToDraw.getHeight())) {
                this.mIsClose = !this.mIsClose;
                isStatusChanged = true;
            }
        }
        if (!mIsClose) {
            // A fresh toggle resets the handle to 0, which means permanent.
            if (isStatusChanged) {
                mX = 0;
            } else {
                if (mY > mToDraw.getHeight()) {
                    mX = x;
                }
            }
        }
        update();

        // The parent must be a TouchLinearLayout, or this cast fails.
        DeviceHelper.setTouchNotify((TouchLinearLayout) this.getParent());

        return TOUCH_SENSITIVE;
    }

    private void setTimerTo(int timerInSeconds) {
        // 300 seconds gives 5 minutes and position 50; 90 seconds gives 1 minute and position 10.
        int minutes = timerInSeconds / 60;
        hundredPosition = minutes * 10;
        // Forces the next onMeasure to work out mX again from the new percentage.
        init = false;

        String newText = getTextForSlider(hundredPosition);
        mSliderText = newText;
    }

    private void update() {
        if (mIsClose) {
            mToDraw = mOff;
        } else {
            mToDraw = mOn;
        }

        if (!mIsClose) {
            // Gauge and track take mX before the clamp below, and the handle takes it after.
            mJauge.right = mX;
            mJauge.left = 0;

            mEmpty.left = mX;
            mEmpty.right = density * WIDHT_DP;

            // Below 20 px snaps to 0; past mWidth minus 10 dp it clamps, so at density 2 a touch
            // at 480 becomes 466, position 100, 10 minutes.
            if (mX < 20) {
                mX = 0;
            } else if (mX > mWidth - 10 * density) {
                mX = mWidth - 10 * density;
            }

            mHolder.left = mX;
            mHolder.right = mX + 10 * density;

            mSliderText = getTextForSlider(getSliderPosition());
        } else {
            // When off, every rectangle collapses to zero width at mX.
            mJauge.right = mX;
            mJauge.left = mX;

            mEmpty.right = mX;
            mEmpty.left = mX;

            mHolder.left = mX;
            mHolder.right = mX;
        }

        invalidate();
    }

    /**
     * Timer label drawn under the bitmap, refreshed by setTimerTo and update().
     */
    String mSliderText;

    @Override
    public void clear() {
        // After this the bitmaps are gone, and onDraw, onMeasure and onTouchEvent all read them.
        mOn = null;
        mOff = null;
        mToDraw = null;
    }
}

/*
 * Custom Android view that sets a dimmer light's intensity with a vertical gauge on the right and
 * a delay timer with a horizontal slider at the bottom, then turns both into a device command.
 * initializeWithAction reads intensity, on/off state and timer from the device or an action into
 * Percent and hundredPosition. onMeasure turns those into pixel geometry (mTop, mX and the gauge
 * rectangles) and calls updateDisplay, which derives mState and the circle colour from the gauge
 * position. onDraw stacks dimming bitmaps by mState, and onTouchEvent moves mTop or mX and
 * redraws. onMeasure must run before onDraw, touches and getCommand, because it creates the
 * rectangles they read.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.drarefen.epos.models.Protocol;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.CDimmerLight;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.ArrayList;

/**
 * Implements DeviceView so a host can initialize it from a device or an action and read commands
 * back; the dp constants below are multiplied by display density before use.
 */
public class DimmerLightView extends View implements DeviceView {
    /**
     * Fixed content size in dp; init applies it as LinearLayout params, and mHeight uses it for
     * vertical centring.
     */
    private final int WIDHT_DP = 290;
    private final int HEIGHT_DP = 275;
    /**
     * Circle radius and centre in dp; onMeasure shifts the centre Y down by mStartHeight.
     */
    private final int RADIUS_DP = 37;
    private final int CENTER_X_POSITION_DP = 116;
    private final int CENTER_Y_POSITION_DP = 118;

    /**
     * Opaque form of FINAL_COLOR (same RGB with alpha 0xFF), used for the filled gauges and the
     * timer text.
     */
    private final int FINAL_COLOR_ALPHA = 0xFFFCE700;
    private final int FINAL_COLOR = 0xFCE700;
    private final int EMPTY_COLOR = 0xFFFEF7CA;
    private final int SEPARATOR_COLOR = 0xFFFFFFFF;

    private final int RECT_HEIGHT_DP = 20;
    private final int PADDING_RECT_DP = 5;
    private static final String TAG = DimmerLightView.class.getName();
    /**
     * The right gauge is split into this many equal bands, so onDraw draws one fewer separator
     * (4).
     */
    private final int JAUGE_RECT_NUMBER = 5;

    private float mY = 0;
    private float mX = 0;

    private Bitmap mDimmer6;
    private Bitmap mDimmer5;
    private Bitmap mDimmer4;
    private Bitmap mDimmer3;
    private Bitmap mDimmer2;
    private Bitmap mDimmer1;
    private Bitmap mLight;
    private Bitmap mTracker;
    private Bitmap mTrackerRight;

    private Paint mCirclePaint;
    private Paint mBitmapPaint;

    /**
     * Vertical offset that centres the fixed-height content when the parent is taller than
     * mHeight.
     */
    private float mStartHeight;
    private float mCenterX;
    private float mCenterY;
    /**
     * 0..6, chooses how many dimming layers onDraw stacks.
     */
    private int mState;
    private float mHeight;
    private float mRadius;
    private float mRoundBorderRadius;
    private float mRectHeight;

    private Paint mSeparatorPaint;
    private Paint mJaugePaint;
    private Paint mEmptyPaint;
    private Paint mHolderEmptyPaint;
    private Paint mHolderPaint;
    private Paint mTextPaint;

    private RectF mEmptyRight;
    private RectF mJauneRight;
    private RectF mJauge, mEmpty, mHolder;

    /**
     * Baseline of the timer text; the slider bar starts mRectHeight below it.
     */
    private float mTopRectPosition;
    private float mRectPadding;

    /**
     * Last intensity 0..100; a nonzero value lets onDraw show the timer slider.
     */
    int mPosition = 0;
    /**
     * Cleared for Protocol.HUE devices, which hides the timer slider.
     */
    private boolean showTimer = true;

    float density = 0;
    float mXSlider = 0;

    /**
     * Y of the top of the filled right gauge; a smaller value means higher intensity.
     */
    float mTop = 0;
    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;
    /**
     * Intensity 0..100 from initialization; it only reaches the screen when onMeasure converts it
     * into mTop.
     */
    int Percent = 0;
    /**
     * Timer as a slider position 0..100, ten units per minute.
     */
    private int hundredPosition = 0;
    private String mSliderText = "";
    Device device;

    /**
     * Set on ACTION_DOWN and kept for the whole gesture, so a drag that began on the timer slider
     * moves only the slider, never the gauge.
     */
    boolean startedAtTimer = false;

    public DimmerLightView(final Context context) {
        super(context);
        init();
    }

    public DimmerLightView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DimmerLightView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Each dimming layer comes from the shared static field on the application class when it is
     * already set, otherwise from ImageCacheHelper.
     */
    private void init() {

        Resources r = getResources();
        final float density = r.getDisplayMetrics().density;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (WIDHT_DP * density), (int) (HEIGHT_DP * density));
        setLayoutParams(lp);

        mHeight = HEIGHT_DP * density;
        mRadius = RADIUS_DP * density;

        if (Connexoon.mDimmer6 == null) {
            mDimmer6 = ImageCacheHelper.getBitmap(R.drawable.view_dimming_1);
        } else {
            mDimmer6 = Connexoon.mDimmer6;
        }

        if (Connexoon.mDimmer5 == null) {
            mDimmer5 = ImageCacheHelper.getBitmap(R.drawable.view_dimming_2);
        } else {
            mDimmer5 = Connexoon.mDimmer5;
        }
        if (Connexoon.mDimmer4 == null) {
            mDimmer4 = ImageCacheHelper.getBitmap(R.drawable.view_dimming_3);
        } else {
            mDimmer4 = Connexoon.mDimmer4;
        }
        if (Connexoon.mDimmer3 == null) {
            mDimmer3 = ImageCacheHelper.getBitmap(R.drawable.view_dimming_4);
        } else {
            mDimmer3 = Connexoon.mDimmer3;
        }
        if (Connexoon.mDimmer2 == null) {
            mDimmer2 = ImageCacheHelper.getBitmap(R.drawable.view_dimming_5);
        } else {
            mDimmer2 = Connexoon.mDimmer2;
        }
        if (Connexoon.mDimmer1 == null) {
            mDimmer1 = ImageCacheHelper.getBitmap(R.drawable.view_dimming_6);
        } else {
            mDimmer1 = Connexoon.mDimmer1;
        }

        // These three bitmaps are decoded anew for every view instead of being shared.
        mLight = getBitmap(R.drawable.view_dimming_25);
        mTracker = getBitmap(R.drawable.view_dimming_track_l);
        mTrackerRight = getBitmap(R.drawable.view_dimming_track_left);

        mCirclePaint = new Paint();

        // Bitmap filtering smooths the layers if they are scaled.
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mSeparatorPaint = new Paint();
        mSeparatorPaint.setColor(SEPARATOR_COLOR);

        mJaugePaint = new Paint();
        mJaugePaint.setColor(FINAL_COLOR_ALPHA);

        mEmptyPaint = new Paint();
        mEmptyPaint.setColor(EMPTY_COLOR);

        mHolderEmptyPaint = new Paint();
        mHolderEmptyPaint.setColor(Color.LTGRAY);

        mHolderPaint = new Paint();
        mHolderPaint.setColor(Color.GRAY);

        mTextPaint = new Paint();
        mTextPaint.setColor(FINAL_COLOR_ALPHA);
    }

    /**
     * Uses the application-wide context's resources, so it works before the view is attached.
     */
    private Bitmap getBitmap(int id) {
        return BitmapFactory.decodeResource(Connexoon.CONTEXT.getResources(), id);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The timer slider appears only when intensity is nonzero and the protocol allows a timer.
        if (mPosition != 0 && showTimer) {
            canvas.drawText(mSliderText, mJauge.left, mTopRectPosition, mTextPaint);
            canvas.drawRoundRect(mJauge, mRoundBorderRadius, mRoundBorderRadius, mJaugePaint);
            canvas.drawRoundRect(mEmpty, mRoundBorderRadius, mRoundBorderRadius, mHolderEmptyPaint);
            canvas.drawRoundRect(mHolder, mRoundBorderRadius, mRoundBorderRadius, mHolderPaint);
        }

        canvas.drawRect(mJauneRight, mJaugePaint);
        canvas.drawRect(mEmptyRight, mHolderEmptyPaint);

        // Gauge bottom; the separators sit at equal fifths of it, shifted by half the tracker
        // height. Example: bottom 500 px and tracker 40 px give separators at 120, 220, 320 and
        // 420, each mRectPadding tall.
        float sizeJauneRight = mStartHeight + mDimmer6.getHeight() + mRectHeight;

        for (int i = 1; i < JAUGE_RECT_NUMBER; i++) {
            canvas.drawRect(mJauneRight.left, (sizeJauneRight / JAUGE_RECT_NUMBER) * i + (mTrackerRight.getHeight() / 2), mJauneRight.right, (sizeJauneRight / JAUGE_RECT_NUMBER) * i + (mTrackerRight.getHeight() / 2) + mRectPadding, mSeparatorPaint);
        }
        // The gauge tracker is drawn just right of the gauge and centred vertically on mTop.
        canvas.drawBitmap(mTrackerRight, mJauneRight.right, mTop - (mTrackerRight.getHeight() / 2), mBitmapPaint);

        // Cases fall through so that every lower dimming layer is drawn too
        switch (mState) {
            case 6:
                canvas.drawBitmap(mDimmer6, 0, mStartHeight, mBitmapPaint);
            case 5:
                canvas.drawBitmap(mDimmer5, 0, mStartHeight, mBitmapPaint);
            case 4:
                canvas.drawBitmap(mDimmer4, 0, mStartHeight, mBitmapPaint);
            case 3:
                canvas.drawBitmap(mDimmer3, 0, mStartHeight, mBitmapPaint);
            case 2:
                canvas.drawBitmap(mDimmer2, 0, mStartHeight, mBitmapPaint);
            case 1:
                canvas.drawBitmap(mDimmer1, 0, mStartHeight, mBitmapPaint);
            case 0:
                canvas.drawBitmap(mLight, 0, mStartHeight, mBitmapPaint);

                // The circle is drawn last, over the bitmaps; updateDisplay sets its colour, which
                // fades with intensity in state 0.
                canvas.drawCircle(mCenterX, mCenterY, mRadius, mCirclePaint);
                break;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.i(TAG, "parentHeight " + parentHeight);
        Log.i(TAG, "height " + getHeight());

        density = getResources().getDisplayMetrics().density;

        mRoundBorderRadius = 10 * density;

        // Example: parent 800 px and mHeight 550 px give 125; a parent smaller than mHeight gives
        // 0.
        mStartHeight = Math.max(0, (parentHeight - mHeight) / 2);

        mTextPaint.setTextSize(12 * density);

        mCenterX = CENTER_X_POSITION_DP * density;
        mCenterY = CENTER_Y_POSITION_DP * density + mStartHeight;
        mRectPadding = PADDING_RECT_DP * density;

        mRectHeight = RECT_HEIGHT_DP * density;

        // The timer row sits at the bottom of the content: bottom edge minus tracker height minus
        // text row height.
        mTopRectPosition = mStartHeight + mHeight - mTracker.getHeight() - mRectHeight;

        float BORDER_ROUND = 10 * density;
        float MARGIN_TOP_RECT = 6 * density;
        float MARGIN_ALPHA = 5 * density;

        // Total vertical extent of the gauge, used to map Percent to a y value.
        int sizeOfLine = (int) (mStartHeight + mDimmer6.getHeight() + mRectHeight + (mTrackerRight.getHeight() / 2));

        // 100 and 0 map straight to the gauge's top and bottom ends. Other values scale linearly,
        // in integer arithmetic, shifted by half the tracker height down above 50 and up at 50 or
        // below. Example: sizeOfLine 500, Percent 60, tracker 40 gives 500 - 300 + 20 = 220.
        if (Percent == 100) mTop = mTrackerRight.getHeight() / 2;
        else if (Percent == 0) mTop = mStartHeight + mDimmer6.getHeight() + mRectHeight;
        else if (Percent > 50)
            mTop = sizeOfLine - Percent * sizeOfLine / 100 + mTrackerRight.getHeight() / 2;
        else mTop = sizeOfLine - Percent * sizeOfLine / 100 - mTrackerRight.getHeight() / 2;


        // Usable track width: image width minus a 10 dp margin minus the tracker width.
        float sliderMaxWidth = mDimmer6.getWidth() - 10 * density - mTracker.getWidth();

        // The shown position is one higher while the value stays within 1..98. Values of 0 and 99 or
        // above are left as they are.
        int shownPosition = hundredPosition;
        if (hundredPosition < 99 && hundredPosition > 0) {
            shownPosition++;
        }

        // The timer position (0..100) becomes a pixel offset along the usable track width. For
        // example, 30 on a 200 px track gives 60 past the track start.
        mX = Math.round((shownPosition / 100f) * sliderMaxWidth + (mTracker.getWidth() / 2));
        // Filled bar from the track start to mX, MARGIN_TOP_RECT tall, just below the timer text.
        mJauge = new RectF(mTracker.getWidth() / 2, mTopRectPosition + mRectHeight, mX, mTopRectPosition + mRectHeight + MARGIN_TOP_RECT);
        // Unfilled remainder of the bar, from mX to the track end.
        mEmpty = new RectF(mX, mTopRectPosition + mRectHeight, mDimmer6.getWidth() - mTracker.getWidth() / 2, mTopRectPosition + mRectHeight + MARGIN_TOP_RECT);

        // Knob, 10 dp wide, extending MARGIN_ALPHA above and below the bar.
        mHolder = new RectF(mX, mTopRectPosition + mRectHeight - MARGIN_ALPHA, mX + BORDER_ROUND, mTopRectPosition + mRectHeight + MARGIN_TOP_RECT + MARGIN_ALPHA);

        //color part
        mJauneRight = new RectF(mDimmer6.getWidth() + BORDER_ROUND, mTop, BORDER_ROUND + mDimmer6.getWidth() + mRectHeight, mStartHeight + mDimmer6.getHeight() + mRectHeight);
        // Unfilled part of the right gauge, from its top down to mTop; mJauneRight covers mTop
        // down to the bottom.
        mEmptyRight = new RectF(mDimmer6.getWidth() + BORDER_ROUND, mTrackerRight.getHeight() / 2, BORDER_ROUND + mDimmer6.getWidth() + mRectHeight, mTop);

        // Runs after the rectangles exist, because updateDisplay mutates them and clamps mX.
        updateDisplay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * With no action, the device's live state is shown.
     */
    @Override
    public void initialize(Device dev) {
        initializeWithAction(dev, null);
    }

    @Override
    public void initializeWithAction(Device dev, Action a, CEnums.SteerControlViewType type) {
        this.mSteerType = type;
        initializeWithAction(dev, a);
    }

    @Override
    public void initializeWithAction(Device dev, Action a) {
        // dev must be a CDimmerLight, or the cast throws ClassCastException.
        CDimmerLight d = (CDimmerLight) dev;
        device = dev;
        int currentIntensity;
        int currentTimer;
        EPOSDevicesStates.OnOffState currentState;
        if (null == a) {
            currentIntensity = d.getCurrentIntensity();
            currentTimer = d.getTimer();
            currentState = d.getCurrentOnOffState();

        } else {
            currentIntensity = d.getIntensityFromAction(a);
            currentTimer = d.getTimerForAction(a);
            currentState = d.getOnOffStateFromAction(a);
        }

        if (dev != null) {
            if (dev.isProtocol(Protocol.HUE)) {
                showTimer = false;
            }
        }

        setTimerTo(currentTimer);

        // OFF forces intensity 0 whatever level is stored; a ZWAVE device's 99 is treated as 100.
        if (EPOSDevicesStates.OnOffState.OFF.equals(currentState)) {
            currentIntensity = 0;
        } else if (d.isProtocol(Protocol.ZWAVE) && currentIntensity == 99) {
            currentIntensity = 100;
        }
        // Percent changes nothing visible until the next onMeasure converts it into mTop.
        Percent = currentIntensity;
        mPosition = Percent;
    }

    /**
     * Seconds become whole minutes times ten. Example: 150 s gives 2 minutes, so 20; 59 s gives 0,
     * which shows the permanent text.
     */
    private void setTimerTo(int currentTimer) {
        hundredPosition = (currentTimer / 60) * 10;
        mSliderText = getTextForSlider(hundredPosition);
    }

    private void updateDisplay() {
        // An mX within 10 dp of the track start snaps to the start; past the right limit it is
        // clamped.
        if (mX < (mTracker.getWidth() / 2) + 10 * density) mX = mTracker.getWidth() / 2;
        else if (mX > mDimmer6.getWidth() - (mTracker.getWidth() / 2) - 10 * density) {
            mX = mDimmer6.getWidth() - mTracker.getWidth() / 2 - 10 * density;
        }
        // Integer mapping from position to state. Example: 50 gives 300 / 95 = 3; 0..15 give 0;
        // 95..100 give 6.
        int newState = (this.getPosition() * 6) / 95;
        mState = newState;
        Log.i(TAG, "mState " + mState);
        int alpha = 0xFFFCE700;
        if (mState == 0) {
            // In state 0 the circle's alpha grows with position. Example: position 10 gives 255 *
            // 60 / 95 = 161, which is shifted into the top byte over FINAL_COLOR.
            int intPosition = (int) ((255 * this.getPosition() * 6f / 95f));
            alpha = 0xFCE700 + (intPosition << 24);
        }
        Log.i(TAG, "color " + alpha);
        mCirclePaint.setColor(alpha);

        // The knob follows mX; the filled bar ends at its left edge and the empty bar starts at
        // its right edge.
        mHolder.left = mX;
        mHolder.right = mX + 10 * density;
        mJauge.right = mHolder.left;

        mEmpty.left = mHolder.right;

        //color part
        mJauneRight.top = mTop;
        mEmptyRight.bottom = mTop;

        // Cached so onDraw can decide whether to show the timer slider.
        mPosition = getPosition();
    }

    /**
     * Inverse of the mX formula in onMeasure: the offset from the track start as a percent of the
     * usable width. Example: 60 px on a 200 px track gives 30.
     */
    private int getSliderPosition() {
        return Math.round(100f * ((mX - (mTracker.getWidth() / 2)) / (mDimmer6.getWidth() - 10 * density - mTracker.getWidth())));
    }

    private String getTextForSlider() {
        return getTextForSlider(getSliderPosition());
    }

    /**
     * Converts the slider back into seconds; position 0 means no timer.
     */
    public int getTimerInSeconds() {
        int sliderPosition = getSliderPosition();
        if (sliderPosition == 0) {
            return 0;
        }
        // The slider is quantised back to whole minutes. For example, 37 gives 3, which is 180 s.
        // Positions 1..9 give 60 s, matching the text for them, which says 1 minute.
        return Math.max(1, Math.round((sliderPosition / 10))) * 60;
    }

    /**
     * 0 gives the permanent text; 1..19 give the one-minute text; higher values substitute the
     * tens digit for ${no}. Example: 45 gives 4.
     */
    private String getTextForSlider(int sliderValue) {
        if (sliderValue == 0) {
            return getContext().getString(R.string.vendor_common_common_js_timer_permanent);
        } else {
            int solution = sliderValue / 10;
            if (solution <= 1) {
                return getContext().getString(R.string.vendor_common_common_js_timer_time_1).replace("${no}", "1");
            } else {
                return getContext().getString(R.string.vendor_common_common_js_timer_time_n).replace("${no}", "" + Math.round(solution));
            }
        }
    }

    /**
     * Intensity read from mTop: 100 at the gauge top, 0 at its bottom. Example: half tracker 20,
     * bottom 520, mTop 270 gives 100 - 250 * 100 / 500 = 50.
     */
    public int getPosition() {
        float jaugeHeight = mTop - (mTrackerRight.getHeight() / 2);
        return 100 - (int) ((jaugeHeight * 100.0f) / (mJauneRight.bottom - (mTrackerRight.getHeight() / 2)));
    }


    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Always returns true, so the view receives every event of a gesture.
        super.onTouchEvent(event);
        mY = event.getY();
        float x = event.getX();


        // A down event below the text row and within the image width starts a timer drag; anywhere
        // else starts a non-timer gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if ((mY > mTopRectPosition + mRectHeight) && (x < mDimmer6.getWidth())) {
                startedAtTimer = true;
            } else if ((x > mDimmer6.getWidth()) && (mY < mJauge.bottom)) {
                startedAtTimer = false;
            } else {
                startedAtTimer = false;
            }
        }

        // A tap inside the circle's box toggles the light: at 0 the gauge jumps to full, otherwise
        // to off.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !startedAtTimer && (x < mDimmer6.getWidth())) {
            if (mY < mTopRectPosition + mRectHeight) {
                final boolean isIntensityChanged = isBallTouched(x, mY);
                Log.d(TAG, "ball presed = " + isIntensityChanged);
                if (isIntensityChanged) {
                    if (getPosition() == 0) {
                        mTop = mTrackerRight.getHeight() / 2;
                    } else {
                        mTop = mStartHeight + mDimmer6.getHeight() + mRectHeight;
                    }
                    updateDisplay();
                    invalidate();
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                }
            }
        }
        // Timer drags set mX directly; drags right of the image and above the bar's bottom move
        // mTop, clamped to the gauge range.
        if ((this.mY > mTopRectPosition + mRectHeight) && (x < mDimmer6.getWidth())) {
            if (startedAtTimer) {
                mX = event.getX();
                updateDisplay();
                Log.d("slider", "" + getSliderPosition());
                mSliderText = getTextForSlider();
                invalidate();
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }
        } else if ((x > mDimmer6.getWidth()) && (mY < mJauge.bottom) && !startedAtTimer) {

            if (mY < (mTrackerRight.getHeight() / 2))
                mTop = mTrackerRight.getHeight() / 2;
            else if (mY > mStartHeight + (mDimmer6.getHeight()) + mRectHeight)
                mTop = mStartHeight + (mDimmer6.getHeight()) + mRectHeight;
            else mTop = mY;

            updateDisplay();
            invalidate();
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        }
        return true;
    }

    /**
     * Tests the circle's bounding square, so taps just outside the circle near its corners also
     * count.
     */
    private boolean isBallTouched(float xPosition, float yPosition) {
        if (mCenterX - mRadius <= xPosition && mCenterX + mRadius >= xPosition && mCenterY - mRadius <= yPosition && mCenterY + mRadius >= yPosition) {
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            return true;
        }

        return false;
    }

    /**
     * Commands are never sent directly from this view; the related setters do nothing.
     */
    @Override
    public boolean isDirectAction() {
        return false;
    }

    @Override
    public void setDirectAction(boolean directAction) {
    }

    @Override
    public void consumeFirstTouch(boolean consume) {

    }

    /**
     * Builds one intensity command with the timer in seconds; device must have been set by an
     * initialize call first.
     */
    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> mCommands = new ArrayList<>();
        mCommands.add(DeviceCommandUtils.getCommandForDimmerLightIntensity(getPosition(), getTimerInSeconds(), device.isProtocol(Protocol.ZWAVE), false));

        return mCommands;
    }

    /**
     * Full intensity shows the on label, zero the off label, and anything else the set-at label
     * with ${intensity} replaced.
     */
    @Override
    public String getLabelActionGroup() {
        if (getPosition() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_onoff_on);
        } else if (getPosition() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
        } else {
            return getResources().getString(R.string.vendor_common_common_js_commands_light_setat).replace("${intensity}", getPosition() + "");
        }
    }

    /**
     * Drops the bitmap references; after this, onDraw, onMeasure and touch handling read null
     * bitmaps, so the view must not be used again.
     */
    @Override
    public void clear() {
        mTrackerRight = null;
        mDimmer1 = null;
        mDimmer2 = null;
        mDimmer3 = null;
        mDimmer4 = null;
        mDimmer5 = null;
        mDimmer6 = null;
        mLight = null;
        mTracker = null;
    }
}

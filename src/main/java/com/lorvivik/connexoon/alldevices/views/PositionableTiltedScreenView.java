/*
 * Draws a tilted screen control from bitmaps and lets the user drag the screen's bottom edge to
 * pick a closure percentage. initializeWithAction stores the device's percentage in
 * initialPercPos. Each onMeasure recomputes the arrow band, the left margin, the edge mY and the
 * sideways shift x from it in initRect. A touch sets mY, clamps it in updatePosition and writes
 * getPosition back into initialPercPos. getPosition scales mY against the view's measured height,
 * and getCommand and getLabelActionGroup build the device command and the label from it.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableTiltedScreen;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

public class PositionableTiltedScreenView extends View implements DeviceView {

    private static final String TAG = PositionableTiltedScreenView.class.getName();

    private Bitmap mBackground;
    private Bitmap mTop;
    private Bitmap mVoletMiddle;

    private Paint mBitmapPaint;

    /**
     * Pixel height of the band under the header that the screen edge can't rise into, set in
     * initRect.
     */
    private float mFlecheHeight;
    private static final int WIDHT_DP = 249;
    private static final int HEIGHT_DP = 256;
    private static final int FLECHE_HEIGHT_DP = 26;
    private static final boolean TOUCH_SENSITIVE = true;
    /**
     * Left offset in dp for the background bitmap, converted to mMarginLeft in initRect.
     */
    private static final int MARGIN_LEFT_DP = 7;
    /**
     * A positive value would widen the zone that snaps to the top. For example, 0.1 with an 80 px
     * limit snaps anything up to 88 px; at 0 only the exact limit snaps.
     */
    private static final float END_BEGING_TOLERANCE = 0;

    /**
     * mY is the screen's bottom edge in view pixels, and the screen bitmap is drawn so that it
     * ends there.
     */
    private float mY = 0, mMarginLeft;
    // slope of the tilted rail, the screen shifts horizontally as it moves down
    private double tangente;
    int x = 0;
    int initialPercPos = 0;
    /**
     * Tilt in degrees; tan(10.1°) ≈ 0.178 px of sideways shift per px of height.
     */
    private final float ANGLE = 10.1f;
    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    public PositionableTiltedScreenView(Context context) {
        super(context);
        tangente = Math.tan(Math.toRadians(ANGLE));
        init();
    }

    public PositionableTiltedScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tangente = Math.tan(Math.toRadians(ANGLE));
        init();
    }

    public PositionableTiltedScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tangente = Math.tan(Math.toRadians(ANGLE));
        init();
    }

    private void init() {
        // For example, at density 2 the view asks for 498 × 512 px.
        this.setLayoutParams(
                new LinearLayout.LayoutParams((int) (WIDHT_DP * this.getResources().getDisplayMetrics().density), (int) (HEIGHT_DP * this.getResources().getDisplayMetrics().density)));
        mTop = DeviceImageHelper.getBitmap(R.drawable.view_positionabletiltedscreen_header);
        mBackground = DeviceImageHelper.getBitmap(R.drawable.view_positionabletiltedscreen_background);
        mVoletMiddle = DeviceImageHelper.getBitmap(R.drawable.view_positionabletiltedscreen_screen);
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is offset by the left margin, and the header is right-aligned to the
        // current width and drawn last so it covers the top of the screen.
        canvas.drawBitmap(mBackground, mMarginLeft, 0, mBitmapPaint);
        canvas.drawBitmap(mVoletMiddle, x, mY - mVoletMiddle.getHeight(), mBitmapPaint);
        canvas.drawBitmap(mTop, getWidth() - mTop.getWidth(), 0, mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        this.initRect(parentWidth, parentHeight);
    }

    /**
     * This runs on every measure, so mY is reset from initialPercPos each time. Touches keep
     * initialPercPos in step with the screen, so a dragged position is kept.
     */
    private void initRect(int w, int h) {
        Log.i(TAG, "iniRect");
        // The value is rounded up to whole pixels, so at density 1.5 it becomes ceil(39) = 39 and
        // at density 1.33 it becomes ceil(34.58) = 35.
        mFlecheHeight = (float) Math.ceil(this.getResources().getDisplayMetrics().density * (double) FLECHE_HEIGHT_DP);
        mMarginLeft = (float) Math.ceil(this.getResources().getDisplayMetrics().density * (double) MARGIN_LEFT_DP);

        Log.i(TAG, "initialPercPos " + initialPercPos);
        if (initialPercPos == 0) {
            mY = mTop.getHeight() + mFlecheHeight;
        } else {
            // Example: with a 50 px header, h = 512 and 40%, mY = 50 + 0.4 * 462 = 234.8.
            mY = +mTop.getHeight() + initialPercPos / 100.f * (h - mTop.getHeight());
        }
        // Example: with tangente 0.178, a 400 px background, a 50 px header and mY 234.8, x =
        // (int) (0.178 * 215.2) = 38.
        x = (int) (tangente * (mBackground.getHeight() - mY + mTop.getHeight()));
        Log.i(TAG, "mY " + mY);
        Log.i(TAG, "x " + x);
    }

    @Override
    public void initialize(Device device) {
        this.initializeWithAction(device, null);
    }

    @Override
    public void initializeWithAction(Device device, Action action,
                                     CEnums.SteerControlViewType type) {
        this.mSteerType = type;
        initializeWithAction(device, action);
    }

    @Override
    public void initializeWithAction(Device device, Action action) {

        // The device must be a PositionableTiltedScreen, or the cast throws ClassCastException.
        PositionableTiltedScreen pevice = (PositionableTiltedScreen) device;
        // With no action, the view shows the device's current state; otherwise it shows the
        // position the action asks for.
        if (action == null) {
            this.initialPercPos = pevice.getCurrentClosurePosition();
        } else {
            this.initialPercPos = pevice.getClosurePositionFromAction(action);
        }
    }

    private void updatePosition() {
        // The edge is held between the header plus arrow band at the top and the background plus
        // arrow at the bottom.
        if (mY <= (mFlecheHeight + mTop.getHeight()) * (1 + END_BEGING_TOLERANCE)) {
            mY = mFlecheHeight + mTop.getHeight();
        } else if (mY >= mBackground.getHeight() + mFlecheHeight) {
            mY = mFlecheHeight + mBackground.getHeight();
        }
        x = (int) (Math.tan(Math.toRadians(10.1)) * (mBackground.getHeight() - mY + mFlecheHeight));
        x = (int) (tangente * (mBackground.getHeight() - mY + mTop.getHeight()) );
    }

    public int getPosition() {
        // The top limit returns 0 directly.
        if (mY <= mFlecheHeight + mTop.getHeight()) {
            return 0;
        }
        // Example: with mY 234.8, a 50 px header and a height of 512, the result is (int) (18480 /
        // 462) = 40; the cast truncates, so 39.99 becomes 39.
        return (int) (((mY - mTop.getHeight()) * 100) / (getHeight() - mTop.getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (TOUCH_SENSITIVE) {
            mY = event.getY();
            updatePosition();
            // The clamped value is stored, so the next measure rebuilds the clamped edge.
            initialPercPos = getPosition();
            invalidate();
            // The parent must be a TouchLinearLayout, or the cast throws.
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        }
        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }

    @Override
    public void consumeFirstTouch(boolean isConsumed) {
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> resultList = new ArrayList<>();
        // One command is built from the current percentage.
        Command command = DeviceCommandUtils.getCommandForClosureOrOpenClose(getPosition());
        resultList.add(command);
        return resultList;
    }

    @Override
    public boolean isDirectAction() {
        return false;
    }

    @Override
    public void setDirectAction(boolean directAction) {
    }

    @Override
    public String getLabelActionGroup() {
        // A position of 100 gives the close label and 0 gives the open label. Anything between
        // fills ${pos} in the "set at" string.
        if (getPosition() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else if (getPosition() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPosition());
        }
    }

    @Override
    public void clear() {
        // Drops the three bitmap references; onDraw and initRect read these fields.
        mBackground = null;
        mTop = null;
        mVoletMiddle = null;
    }

}

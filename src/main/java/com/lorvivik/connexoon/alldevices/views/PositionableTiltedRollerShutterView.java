/*
 * Draws a tilted roller shutter control from cached bitmaps and lets the user drag the shutter's
 * bottom edge up and down to pick a closure percentage. initializeWithAction stores the device's
 * percentage in initialPercPos. Each onMeasure then turns that value into the pixel edge mY and
 * the sideways shift x through initRect. Touches set mY directly, updatePosition clamps it, and
 * mUserMoved makes later measure passes keep the dragged edge. getPosition maps mY back to 0–100,
 * and getCommand and getLabelActionGroup build a device command and a label from that number.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableTiltedRollerShutter;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.ArrayList;

public class PositionableTiltedRollerShutterView extends View implements DeviceView {

    private static final String TAG = PositionableTiltedRollerShutterView.class.getName();

    private Bitmap mBackground;
    private Bitmap mTop;
    private Bitmap mVoletMiddle;
    private Bitmap mVoletClose;
    private Paint mBitmapPaint;
    /**
     * Fixed view size in dp, converted to pixels in init with the display density.
     */
    private static final int WIDHT_DP = 232;
    private static final int HEIGHT_DP = 263;
    /**
     * Height in dp of the band under the header that the shutter edge can't rise into; initRect
     * turns it into mFlecheHeight in pixels.
     */
    private static final int FLECHE_HEIGHT_DP = 32;
    private static final boolean TOUCH_SENSITIVE = true;
    /**
     * Fraction of background plus arrow height treated as fully closed. With a 400 px background
     * and 32 px arrow, any edge past 432 * 0.96 = 414.72 snaps to the bottom.
     */
    private static final float TOLERANCE = 0.04f;

    private Rect mBackgroundRect, mTopRect, mVoletDestRect;
    /**
     * Bottom edge of the shutter in view pixels; the shutter bitmap is drawn so that it ends at
     * this y.
     */
    private float mY = 0;
    // slope of the tilted rail, the shutter shifts horizontally as it moves down
    private double tangente;
    private int mFlecheHeight;
    /**
     * Horizontal offset of the shutter bitmap, derived from mY and the tilt slope.
     */
    int x = 0;
    int initialPercPos = 0;
    /**
     * Set by a touch and cleared by initializeWithAction; it decides whether onMeasure keeps the
     * dragged mY.
     */
    private boolean mUserMoved = false;
    /**
     * Tilt in degrees; its tangent is about 0.178, so the shutter moves about 0.178 px sideways
     * per px of height.
     */
    private final float ANGLE = 10.1f;
    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    public PositionableTiltedRollerShutterView(Context context) {
        super(context);
        // Computed before init so the slope is ready when the first measure calls initRect.
        tangente = Math.tan(Math.toRadians(ANGLE));
        init();
    }

    public PositionableTiltedRollerShutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tangente = Math.tan(Math.toRadians(ANGLE));
        init();
    }

    public PositionableTiltedRollerShutterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tangente = Math.tan(Math.toRadians(ANGLE));
        init();
    }

    private void init() {
        // For example, at density 2 the view asks for 464 × 526 px.
        this.setLayoutParams(
                new LinearLayout.LayoutParams((int) (WIDHT_DP * this.getResources().getDisplayMetrics().density), (int) (HEIGHT_DP * this.getResources().getDisplayMetrics().density)));
        // initRect and updatePosition read these bitmap sizes, so they must be loaded before the
        // first measure.
        mTop = ImageCacheHelper.getBitmap(R.drawable.view_positionabletiltedrollershutter_header);
        mBackground = ImageCacheHelper.getBitmap(R.drawable.view_positionabletiltedrollershutter_background);
        mVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.view_positionabletiltedrollershutter_volet);
        mVoletClose = ImageCacheHelper.getBitmap(R.drawable.view_positionabletiltedrollershutter_volet_closed);
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn first and the header last, so the header covers the top of the
        // shutter.
        canvas.drawBitmap(mBackground, null, mBackgroundRect, mBitmapPaint);
        // The closed bitmap is used only when getPosition reads exactly 100.
        canvas.drawBitmap(getPosition() == 100 ? mVoletClose : mVoletMiddle, x, mY - mVoletMiddle.getHeight(), mBitmapPaint);
        canvas.drawBitmap(mTop, null, mTopRect, mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The geometry is rebuilt on every measure pass. A position dragged by the user is kept
        // across passes instead of being reset from initialPercPos.
        float draggedY = mY;
        this.initRect(parentWidth, parentHeight);
        if (mUserMoved) {
            mY = draggedY;
            updatePosition();
        }
    }

    private void initRect(int w, int h) {
        Log.i(TAG, "iniRect");
        mFlecheHeight = (int) Math.ceil(this.getResources().getDisplayMetrics().density * (double) FLECHE_HEIGHT_DP);
        if (initialPercPos == 0) {
            // A 0% position puts the edge just under the header and arrow band, which is the same
            // limit as updatePosition's top clamp.
            mY = mTop.getHeight() + mFlecheHeight;
        } else {
            // The stored percentage is scaled over the span getPosition uses (background + arrow
            // − header). For example, with a 50 px header, background + arrow of 500 and 40%,
            // mY = 50 + 0.4*450 = 230.
            mY = mTop.getHeight() + initialPercPos / 100.f * (mBackground.getHeight() + mFlecheHeight - mTop.getHeight());
        }

        // Example: with tangente 0.178, a 400 px background, a 50 px header and mY 230, x = 0.178
        // * (400 − 230 + 50) ≈ 39 px.
        x = (int) (tangente * (mBackground.getHeight() - mY + mTop.getHeight()));
        mBackgroundRect = new Rect(0, 0, mBackground.getWidth(), mBackground.getHeight());
        // The header is right-aligned to the measured width w.
        mTopRect = new Rect(w - mTop.getWidth(), 0, w, mTop.getHeight());
        mVoletDestRect = new Rect(0, 0, w, (int) mY);
    }

    @Override
    public void initialize(Device device) {
        this.initializeWithAction(device, null);
    }

    @Override
    public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType type) {
        this.mSteerType = type;
        initializeWithAction(device, action);
    }

    @Override
    public void initializeWithAction(Device device, Action action) {
        // The device must be a PositionableTiltedRollerShutter, or the cast throws
        // ClassCastException.
        PositionableTiltedRollerShutter pevice = (PositionableTiltedRollerShutter) device;
        // Cleared so the next measure rebuilds mY from the new initialPercPos instead of keeping
        // an old drag.
        mUserMoved = false;
        if (action == null) {
            this.initialPercPos = pevice.getCurrentClosurePosition();
        } else {
            this.initialPercPos = pevice.getClosurePositionFromAction(action);
        }
    }

    private void updatePosition() {
        // Edges above the header plus arrow band are pinned to that band.
        if (mY <= mFlecheHeight + mTop.getHeight()) {
            mY = mFlecheHeight + mTop.getHeight();
        } else if (mY >= (mBackground.getHeight() + mFlecheHeight) * (1 - TOLERANCE)) {
            // Example: with a 50 px header, a 400 px background and a 32 px arrow, a snapped edge
            // becomes 32 + 50 + 350 = 432.
            mY = mFlecheHeight + mTop.getHeight() + (mBackground.getHeight() - mTop.getHeight());
        }


        x = (int) (Math.tan(Math.toRadians(ANGLE)) * (mBackground.getHeight() - mY + mFlecheHeight));
        x = (int) (tangente * (mBackground.getHeight() - mY + mTop.getHeight()) );
        // These updates keep mVoletDestRect in step with the clamped edge and shift.
        mVoletDestRect.bottom = (int) mY;
        mVoletDestRect.left = x;
    }

    @Override
    public void clear() {
        mBackground = null;
        mTop = null;
        mVoletMiddle = null;
        mVoletClose = null;
    }

    public int getPosition() {
        // The top clamp value returns 0 directly rather than the small nonzero ratio it would
        // give.
        if (mY <= mFlecheHeight + mTop.getHeight()) {
            return 0;
        }
        // Example: with a 50 px header, background plus arrow of 500 and mY 230, the result is
        // round(180 * 100 / 450) = 40.
        return Math.round(((mY - mTop.getHeight()) * 100) / (mBackground.getHeight() + mFlecheHeight - mTop.getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (TOUCH_SENSITIVE) {
            // Every event type, whether down, move or up, moves the edge to the finger's y.
            mY = event.getY();
            mUserMoved = true;
            updatePosition();
            invalidate();
            // The parent must be a TouchLinearLayout, or the cast throws.
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void consumeFirstTouch(boolean isConsumed) {
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> resultList = new ArrayList<Command>();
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

}

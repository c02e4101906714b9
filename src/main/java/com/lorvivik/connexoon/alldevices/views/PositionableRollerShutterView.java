/*
 * Draws a roller shutter whose slat picture slides down behind a fixed top bitmap, lets the user
 * drag it to a closure percentage, and turns that percentage into a device command.
 * initializeWithAction stores the starting percentage in initialPercPos, with -1 for unknown.
 * onMeasure then calls initRect, which sizes the rects and converts that percentage into the pixel
 * edge mY. Touches move mY, snap it near either end through updatePosition and read it back with
 * getPosition, which both getCommand and getLabelActionGroup use. While the first touch is pending
 * and the position is unknown, onDraw shows a placeholder image and getCommand yields null.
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
import com.drarefen.epos.device.overkiz.PositionableRollerShutter;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.ArrayList;

public class PositionableRollerShutterView extends View implements DeviceView {

    private static final String TAG = PositionableRollerShutterView.class.getName();

    private static final int WIDHT_DP = 226;
    private static final int HEIGHT_DP = 271;
    private static final int FLECHE_HEIGHT_DP = 39;

    /**
     * Snap zone at each end, taken as a fraction of mBackgroundRect.bottom rather than of the
     * travel; with a 464 px bottom it is about 14 px.
     */
    private static final float END_BEGING_TOLERANCE = 0.03f;
    private static final boolean TOUCH_SENSITIVE = true;

    private Bitmap mTop;
    private Bitmap mVoletMiddle;
    private Bitmap mVoletClose;
    private Bitmap mMainBackground;
    private Bitmap mBackground;
    private Bitmap mUnknown;

    private Rect mBackgroundRect;
    private Rect mTopRect;
    private Rect mVoletDestRect;
    private Rect mVoletSourceRect;
    private Rect mVoletCloseRect;
    private Rect mFullRect;

    private Paint mBitmapPaint;

    private int mFlecheHeight;
    private boolean drawVoletClose = false;

    /**
     * Shutter lower edge in view pixels, measured from the view top, so every conversion adds the
     * top bitmap height and mFlecheHeight to the travel.
     */
    private float mY = 0;

    private boolean isFirstTouch = true;
    /**
     * Closure percentage, 0 open and 100 closed, or -1 when unknown; initRect turns it into mY on
     * every measure.
     */
    int initialPercPos = 0;

    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    public PositionableRollerShutterView(Context context) {
        super(context);
        init();
    }

    public PositionableRollerShutterView(Context context, AttributeSet attrs,
                                         int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PositionableRollerShutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        this.setLayoutParams(new LinearLayout.LayoutParams((int) (WIDHT_DP * getResources().getDisplayMetrics().density), (int) (HEIGHT_DP * getResources().getDisplayMetrics().density)));

        mTop = ImageCacheHelper.getBitmap(R.drawable.view_rs_haut);
        mMainBackground = ImageCacheHelper.getBitmap(R.drawable.view_rs_bg);
        mUnknown = ImageCacheHelper.getBitmap(R.drawable.view_rts_rs_unknown);
        mVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.view_rs_volet);
        mVoletClose = ImageCacheHelper.getBitmap(R.drawable.view_rs_volet_closed);


        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mBackground = mMainBackground;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        canvas.drawBitmap(mBackground, null, mBackgroundRect, mBitmapPaint);

        // The placeholder shows only while the first touch is pending and the position is unknown;
        // otherwise the shutter is drawn.
        if (!(isFirstTouch && initialPercPos == -1)) {
            if (drawVoletClose) {
                canvas.drawBitmap(mVoletClose, mVoletCloseRect, mFullRect, mBitmapPaint);
            } else {
                // Source and destination are both mY pixels tall, so the bottom slice of the slat
                // bitmap is drawn without vertical scaling and grows downward as mY rises.
                canvas.drawBitmap(mVoletMiddle, mVoletSourceRect, mVoletDestRect, mBitmapPaint);
            }
            canvas.drawBitmap(mTop, null, mTopRect, mBitmapPaint);
        } else {
            canvas.drawBitmap(mUnknown, null, mBackgroundRect, mBitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.i(TAG, "parentWidth " + parentWidth);
        Log.i(TAG, "parentHeight " + parentHeight);

        // Every measure pass rebuilds the rects and resets mY from initialPercPos. Touches keep
        // initialPercPos in step with the shutter, so a relayout keeps a dragged position.
        initRect(parentWidth, parentHeight);
    }

    /**
     * Example with density 2, a 542 px tall view and a 60 px top bitmap: mFlecheHeight = 78 and
     * the background bottom = 464. A value of 0 gives mY = 138, 100 gives 542, and 50 gives 0.5 *
     * 404 + 138 = 340.
     */
    private void initRect(int parentWidth, int parentHeight) {
        mFullRect = new Rect(0, 0, parentWidth, parentHeight);

        mFlecheHeight = (int) Math.ceil((double) FLECHE_HEIGHT_DP * getResources().getDisplayMetrics().density);

        Log.i(TAG, "mTop h " + mTop.getHeight());
        Log.i(TAG, "mY " + mY);


        mBackgroundRect = new Rect(0, 0, parentWidth, parentHeight - mFlecheHeight);

        mVoletDestRect = new Rect(0, 0, parentWidth, (int) mY);
        mVoletSourceRect = new Rect(0, mVoletMiddle.getHeight() - (int) mY, mVoletMiddle.getWidth(), mVoletMiddle.getHeight());

        mVoletCloseRect = new Rect(0, 0, mVoletClose.getWidth(), mVoletClose.getHeight());

        mTopRect = new Rect(0, 0, parentWidth, mTop.getHeight());

        Log.i(TAG, "initialPercPos " + initialPercPos);
        if (initialPercPos == 100) {
            mY = mBackgroundRect.bottom + mFlecheHeight;
            drawVoletClose = true;
        } else if (initialPercPos == 0) {
            drawVoletClose = false;
            mY = mTop.getHeight() + mFlecheHeight;
        } else {
            drawVoletClose = false;
            mY = (initialPercPos / 100f) * (mBackgroundRect.bottom - mTop.getHeight()) + mTop.getHeight() + mFlecheHeight;
        }
        // The rects above were built with the old mY, so they are brought in step with the new
        // one; the source top counts up from the bitmap's bottom.
        mVoletDestRect.bottom = (int) mY;
        mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) mY;
    }

    @Override
    public void initialize(Device device) {
        initializeWithAction(device, null);
    }

    @Override
    public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType steerType) {
        mSteerType = steerType;
        initializeWithAction(device, action);

    }

    @Override
    public void initializeWithAction(Device device, Action action) {

        initialPercPos = -1;
        PositionableRollerShutter rs = (PositionableRollerShutter) device;
        if(action==null)
            initialPercPos = rs.getCurrentClosurePosition();
        else
            initialPercPos = rs.getClosurePositionFromAction(action);

        // -1 keeps the first-touch state, so onDraw shows the placeholder and getCommand returns
        // null until a touch or consumeFirstTouch(false). mY follows the new value only on the
        // next measure, in initRect.
        if (!(initialPercPos==-1)) {
            isFirstTouch = false;
        }
        else{
            isFirstTouch = true;
        }
    }

    @Override
    public void consumeFirstTouch(boolean state) {
        // True brings back the placeholder when the position is unknown and makes getCommand
        // return null.
        isFirstTouch = state;
    }

    /**
     * Snaps mY to the ends, with the close test first. With bottom 464, strip 78 and top 60, mY at
     * or above 464 * 0.97 + 78 ≈ 528 closes fully at 542. mY at or below 78 + 60 + 13.9 ≈ 152
     * opens fully at 138, and values between stay where touched.
     */
    private void updatePosition() {

        Log.i(TAG, "mBackgroundRect.bottom " + mBackgroundRect.bottom);
        Log.i(TAG, "diff " + (mBackgroundRect.bottom - (mY - mFlecheHeight)));

        if (mY >= (mBackgroundRect.bottom * (1 - END_BEGING_TOLERANCE)) + mFlecheHeight) {
            mY = mBackgroundRect.bottom + mFlecheHeight;
            drawVoletClose = true;
        } else {
            drawVoletClose = false;
        }

        if (mY <= mFlecheHeight + mTop.getHeight() + (mBackgroundRect.bottom * END_BEGING_TOLERANCE)) {
            mY = (mFlecheHeight + mTop.getHeight());
        }

        mVoletDestRect.bottom = (int) mY;
        mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) mY;

    }

    /**
     * drawVoletClose is only checked after the open test. In the initRect example, mY 340 gives
     * (340 - 78 - 60) * 100 / 404 = 50.
     */
    public int getPosition() {
        int position = 0;
        // Inverse of the mapping in initRect. The result is rounded, so it reads back the
        // percentage that produced mY.
        if (mY <= mFlecheHeight + mTop.getHeight()) {
            position = 0;
        } else if (drawVoletClose) {
            position = 100;
        } else {
            position = Math.round(((mY - mFlecheHeight - mTop.getHeight()) * 100) / (mBackgroundRect.bottom - mTop.getHeight()));
        }
        return position;
    }

    // ==============================================================================================
    // TOUCH LISTENER
    // ==============================================================================================

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        Log.i(TAG, "y " + event.getY());
        mY = event.getY();
        if (TOUCH_SENSITIVE) {
            // The first touch ignores the finger's y and jumps to 50%; later events, whether down,
            // move or up, follow the finger.
            if (isFirstTouch) {
                isFirstTouch = false;
                initialPercPos = 50;
                setMiddlePosition();
            } else {
                updatePosition();
                initialPercPos = getPosition();
            }
        }

        invalidate();

        // The cast needs the parent to be a TouchLinearLayout, or a ClassCastException is thrown.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        // Returning true consumes the down event, so the rest of the gesture keeps coming here.
        return true;
    }

    private void setMiddlePosition() {
        mY = (initialPercPos / 100f) * (mBackgroundRect.bottom - mTop.getHeight()) + mTop.getHeight() + mFlecheHeight;
        mVoletDestRect.bottom = (int) mY;
        mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) mY;
    }

    // ==============================================================================================
    // GETTER / SETTER // EXTENDED
    // ==============================================================================================

    @Override
    public ArrayList<Command> getCommand() {
        // No command until a position exists, from the device or from a first touch.
        if (isFirstTouch) {
            return null;
        }
        ArrayList<Command> commands = new ArrayList<Command>();
        commands.add(DeviceCommandUtils.getCommandForClosureOrUpDownPosition(getPosition()));
        return commands;
    }

    @Override
    public String getLabelActionGroup() {
        // 100 and 0 use the close and open strings; any other value fills ${pos}, so 50 gives the
        // set-at string with 50.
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
        // onDraw and initRect dereference these bitmaps, so the view must not be drawn or measured
        // after clear.
        mBackground = null;
        mTop = null;
        mVoletMiddle = null;
        mVoletClose = null;

    }

    @Override
    public boolean isDirectAction() {
        return false;
    }

    @Override
    public void setDirectAction(boolean isDirectAction) {

    }

}

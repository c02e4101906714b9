/*
 * Draws a garage door control that the user drags up and down to pick a closure percentage, then
 * turns that percentage into a device command and a label. The pixel value mY is what the screen
 * shows. initRect derives it from initialPercPos when the view is measured, onTouchEvent sets it
 * from the finger, updatePosition snaps it near either end, and getPosition converts it back to 0
 * to 100. initializeWithAction must set initialPercPos before the first measure, or the door
 * starts open. onDraw uses the rects that initRect creates during measurement.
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
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.CPositionableGarageDoor;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

public class PositionableGarageDoorView extends View implements DeviceView {

    /**
     * Height in dp of a band that offsets every mY value; initRect converts it to pixels, and it
     * is taken off the bottom of the background rect.
     */
    private final int FLECHE_HEIGHT_DP = 25;
    private final int WIDHT_DP = 203;
    private final int HEIGHT_DP = 218;
    private final int TOP_HEIGHT_DP = 32;
    /**
     * Fraction of the background height that forms a snap zone at each end; with a 386 px
     * background each zone is about 11.6 px.
     */
    private final float END_BEGING_TOLERANCE = 0.03f;
    private static final boolean TOUCH_SENSITIVE = true;

    private Paint mBitmapPaint;

    private Bitmap mBackground;
    private Bitmap mVoletMiddle;
    private Bitmap mVoletClose;

    private Rect mBackgroundRect;
    private Rect mVoletDestRect;
    private Rect mVoletSourceRect;
    private Rect mVoletCloseRect;

    private Rect mFullRect;
    /**
     * True when the door is at 100 percent; onDraw then draws the closed bitmap over the whole
     * view, and getPosition reports 100.
     */
    private boolean drawVoletClose = false;

    /**
     * Bottom edge in pixels of the visible door. It includes the mFlecheHeight offset, so the open
     * position is mFlecheHeight + mTopHeight, not 0.
     */
    private float mY = 0;

    private int mFlecheHeight;
    private int mTopHeight;

    private static final String TAG = PositionableGarageDoorView.class.getName();

    public PositionableGarageDoorView(final Context context) {
        super(context);
        init();
    }

    public PositionableGarageDoorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public PositionableGarageDoorView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Called by every constructor. The bitmaps must be loaded here because initRect reads their
     * sizes during the first measure.
     */
    private void init() {
        // we set our view with the same size of the content.
        setLayoutParams(new LinearLayout.LayoutParams((int) (WIDHT_DP * getResources().getDisplayMetrics().density), (int) (HEIGHT_DP * getResources().getDisplayMetrics().density)));

        // load Images
        mBackground = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_garage_bg);
        mVoletMiddle = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_garage_door);
        mVoletClose = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_garage_door_closed);

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is scaled to the full width and to the height above the bottom
        // mFlecheHeight strip.
        canvas.drawBitmap(mBackground, null, mBackgroundRect, mBitmapPaint);

        if (drawVoletClose) {
            canvas.drawBitmap(mVoletClose, mVoletCloseRect, mFullRect, mBitmapPaint);

        } else {
            // Source and destination are both mY pixels tall, so the bottom mY rows of the door
            // bitmap are copied without vertical scaling, and the door appears to slide down from
            // the top.
            canvas.drawBitmap(mVoletMiddle, mVoletSourceRect, mVoletDestRect, mBitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth  = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.i(TAG,"parentWidth "+parentWidth);
        Log.i(TAG,"parentHeight "+parentHeight);

        // Measurement rebuilds every rect from initialPercPos. Touches keep initialPercPos in step
        // with the door, so a later measure keeps the chosen position.
        initRect(parentWidth, parentHeight);
    }

    /**
     * Builds every rect for the given size and sets mY from initialPercPos. Example at density 2
     * in a 436 px tall view: mFlecheHeight is 50, mTopHeight is 64 and the background bottom is
     * 386, so 50 percent gives mY = 64 + 0.5 * 322 + 50 = 275.
     */
    private void initRect(final int parentWidth, final int parentHeight){

        float scale = getResources().getDisplayMetrics().density;

        mFullRect = new Rect(0, 0, parentWidth, parentHeight);

        mFlecheHeight = (int) Math.ceil(FLECHE_HEIGHT_DP * (double) scale);
        mTopHeight = (int) Math.ceil(TOP_HEIGHT_DP * (double) scale);
        mBackgroundRect = new Rect(0, 0, parentWidth, (parentHeight - mFlecheHeight));
        // These two rects start from the previous mY and are corrected at the end of the method
        // once the new mY is known.
        mVoletDestRect = new Rect(0, 0, parentWidth, (int) mY);
        mVoletSourceRect = new Rect(0, mVoletMiddle.getHeight() - (int) mY, mVoletMiddle.getWidth(), mVoletMiddle.getHeight());
        mVoletCloseRect = new Rect(0, 0, mVoletClose.getWidth(), mVoletClose.getHeight());

        Log.i(TAG,"initialPercPos "+initialPercPos);
        if (initialPercPos == 100) {
            mY = mBackgroundRect.bottom + mFlecheHeight;
            drawVoletClose = true;
        }
        else if (initialPercPos == 0) {
            drawVoletClose = false;
            mY = mTopHeight + mFlecheHeight;
        } else {
            drawVoletClose = false;
            mY = mTopHeight + (initialPercPos / 100f * (mBackgroundRect.bottom - mTopHeight)) + mFlecheHeight;
        }

        mVoletDestRect.bottom = (int) mY;
        mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) mY;
    }

    @Override
    public ArrayList<Command> getCommand() {

        ArrayList<Command> commands = new ArrayList<Command>();
        // The command depends only on the current on-screen position, not on initialPercPos or the
        // device state.
        commands.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(getPosition()));
        return commands;
    }

    @Override
    public void initialize(Device device) {
        initializeWithAction(device, null);
    }

    @Override
    public void initializeWithAction(Device oDevice, Action action, CEnums.SteerControlViewType type) {
        mSteerType = type;
        initializeWithAction(oDevice, action);
    }

    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    @Override
    public void initializeWithAction(Device oDevice, Action action) {

        initialPercPos = 0;

        CPositionableGarageDoor cPositionableGarageDoor = (CPositionableGarageDoor) oDevice;

        // With no action the door shows the device's current closure, otherwise the closure stored
        // in the action. Either value reaches the rects only at the next measure.
        if (action == null)
            initialPercPos = cPositionableGarageDoor.getCurrentClosurePosition();
        else
            this.initialPercPos = cPositionableGarageDoor.getClosurePositionFromAction(action);

    }

    @Override
    public String getLabelActionGroup() {

        if (getPosition() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);

        } else if (getPosition() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);

        } else {
            String toReturn = getResources().getString(R.string.vendor_common_common_js_commands_motor_setat);
            // Example: at position 40 the setat string has its ${pos} placeholder replaced with
            // 40.
            return toReturn.replace("${pos}", "" + getPosition());
        }

    }

    @Override
    public void clear() {
    }

    @Override
    public void consumeFirstTouch(boolean consume) {
    }

    /**
     * Snaps the touched position to fully closed or fully open near the ends and updates the door rects.
     */
    private void updatePosition() {

        Log.i(TAG,"mBackgroundRect.bottom "+mBackgroundRect.bottom);
        Log.i(TAG,"diff "+ (mBackgroundRect.bottom-(mY-mFlecheHeight)));

        // Closed snap: with a background bottom of 386 and mFlecheHeight of 50, any mY of 374.42 +
        // 50 = 424.42 or more becomes 436, and the closed bitmap is used.
        if (mY >= mBackgroundRect.bottom * (1f - END_BEGING_TOLERANCE) + mFlecheHeight) {
            mY = mBackgroundRect.bottom + mFlecheHeight;
            drawVoletClose = true;
        } else {
            drawVoletClose = false;
        }

        // Open snap: with mTopHeight of 64, any mY of 114 + 11.58 = 125.58 or less becomes 114,
        // which getPosition reads as 0; this includes touches above the door's top. Between the
        // two zones, touches give positions from about 4 to 96.
        if (mY <= mFlecheHeight + mTopHeight + mBackgroundRect.bottom * END_BEGING_TOLERANCE) {
            mY = mFlecheHeight + mTopHeight;
        }

        mVoletDestRect.bottom = (int) mY;
        mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) mY;
    }

    /**
     * The open check runs first, then drawVoletClose. So 100 comes only from a closed snap or from
     * a 100 percent initialPercPos, and everything else is the inverse mapping.
     */
    public int getPosition() {
        if (mY <= mFlecheHeight + mTopHeight) {
            return 0;
        } else if (drawVoletClose) {
            return 100;
        }
        // This is the inverse of the mapping in initRect, rounded to the nearest int, so a stored
        // percentage reads back unchanged.
        return Math.round(((mY - mFlecheHeight - mTopHeight) * 100f) / (mBackgroundRect.bottom - mTopHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        Log.i(TAG,"y "+event.getY());
        // Every event of a gesture (down, move or up) moves the door to the finger. Returning true
        // keeps the rest of the gesture coming to this view.
        mY = event.getY();
        updatePosition();
        initialPercPos = getPosition();
        invalidate();
        // The parent must be a TouchLinearLayout, or this cast throws ClassCastException.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        return true;
    }

    @Override
    public boolean isDirectAction() {
        return false;
    }

    @Override
    public void setDirectAction(boolean directAction) {
    }

    /**
     * Closure percentage in the 0 to 100 range. initializeWithAction and touches write it, and
     * initRect reads it.
     */
    int initialPercPos = 0;

}

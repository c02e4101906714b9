/*
 * Draws a sliding garage door that covers the view from the left up to pixel x mX, and maps mX to
 * a closure percentage for commands and labels. initializeWithAction only stores the target
 * percentage and resets mDragged. The pixel position is computed in initRect during measuring,
 * because it needs the measured width. Touches set mX, and updatePosition clamps it and switches
 * to the full closed image near the right end. getPosition converts mX back to a percentage, so a
 * measure pass must run before getCommand or getLabelActionGroup.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.CPositionableSlidingGarageDoor;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

/**
 *
 * View pour le CPositionableSlidingGarageDoor
 */
public class PositionableSlidingGarageDoorView extends View implements DeviceView {

    /** For debug purpose. */
    public static String TAG = "com.lorvivik.connexoon.alldevices.views.PositionableSlidingGarageDoorView";

    private static final boolean TOUCH_SENSITIVE = true;

    private Paint mBitmapPaint;

    private Paint mBackgroundPaint;

    private Bitmap mVoletMiddle;
    private Bitmap mVoletClose;

    /**
     * Background spans the view width minus the tolerance; its right edge is the pixel span of 0
     * to 100 %.
     */
    private Rect mBackgroundRect;

    /**
     * Whole view; destination of the closed image.
     */
    private Rect mFullRect;

    /**
     * Destination runs from 0 to mX. The source takes the rightmost mX pixels of the open bitmap,
     * so the door appears to slide in from the left.
     */
    private Rect mVoletDestRect;
    private Rect mVoletCloseRect;

    private Rect mVoletSourceRect;

    private final int HEIGHT_DP = 134;
    private final int WIDHT_DP = 230;

    /**
     * Tolerance in dp; mTolerence holds it in pixels. It offsets both ends: 0 % sits at mX =
     * tolerance and 100 % at the full width.
     */
    private int TOLERENCE = 20;

    private float mTolerence = 0.0f;

    /**
     * True draws the whole closed bitmap stretched over the view; false draws the cropped open
     * bitmap.
     */
    private boolean drawVoletClose = false;

    private String BACKGROUND_COLOR = "#FFE5E3";

    private float mX = 0;

    /**
     * Percentage from the device or action, applied on the next measure pass unless the user has
     * dragged.
     */
    private int initialPercPos;

    /**
     * True once the user has dragged the door since the last initialize; initRect then keeps mX.
     */
    private boolean mDragged = false;

    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    public PositionableSlidingGarageDoorView(Context context) {
        super(context);
        init();
    }

    public PositionableSlidingGarageDoorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableSlidingGarageDoorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        final float density = getResources().getDisplayMetrics().density;

        LinearLayout.LayoutParams lpWidget = new LinearLayout.LayoutParams(
                (int) (WIDHT_DP * density), (int) (HEIGHT_DP * density));

        setLayoutParams(lpWidget);

        mVoletMiddle = DeviceImageHelper.getBitmapForResourceId(R.drawable.slid_garage_opened);
        mVoletClose = DeviceImageHelper.getBitmapForResourceId(R.drawable.slid_garage_closed);

        // Bitmap filtering smooths the images, which are scaled into rects.
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(Color.parseColor(BACKGROUND_COLOR));

        mTolerence = TOLERENCE * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The rects are rebuilt on every measure pass. mX is reset from initialPercPos unless
        // the user has dragged the door since the last initialize.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // - init the rect
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        initRect(widthSpecSize, heightSpecSize);
    }

    private void initRect(int widthSpecSize, int heightSpecSize) {
        mFullRect = new Rect(
                0,
                0,
                widthSpecSize,
                heightSpecSize);

        mBackgroundRect = new Rect(
                0,
                0,
                widthSpecSize - (int) mTolerence,
                heightSpecSize);

        // Built with the current mX and then corrected at the end of this method.
        mVoletDestRect = new Rect(
                0,
                0,
                (int) mX,
                heightSpecSize);

        mVoletSourceRect = new Rect(
                mVoletMiddle.getWidth()- (int) mX,
                0,
                mVoletMiddle.getWidth(),
                mVoletMiddle.getHeight());

        mVoletCloseRect = new Rect(
                0,
                0,
                mVoletClose.getWidth(),
                mVoletClose.getHeight());

        // Example: width 460 px and tolerance 40 px (density 2) give a background right of 420, so
        // 50 % gives 0.5 * 420 + 40 = 250.
        if (mDragged) {
            updatePosition();
        }
        else if (initialPercPos == 100) {
            // 420 + 40 = 460 px, the full width.
            mX = mBackgroundRect.right + mTolerence;
            drawVoletClose = true;
        }
        else if (initialPercPos == 0) {
            drawVoletClose = false;
            mX = mTolerence;
        }
        else {
            drawVoletClose = false;
            mX = initialPercPos / 100.0f * mBackgroundRect.right + mTolerence;
        }

        // Both rects are updated after mX is settled, so onDraw shows the new position.
        mVoletDestRect.right = (int) mX;
        mVoletSourceRect.left = mVoletClose.getWidth() - (int) mX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // - draw background
        canvas.drawRect(mBackgroundRect, mBackgroundPaint);

        // - draw the window
        if (drawVoletClose) {
            canvas.drawBitmap(mVoletClose, mVoletCloseRect, mFullRect, mBitmapPaint);
        } else {
            canvas.drawBitmap(mVoletMiddle, mVoletSourceRect, mVoletDestRect, mBitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // Marks the drag so a later measure keeps the touched position instead of reverting to
        // initialPercPos.
        mX = event.getX();
        mDragged = true;

        updatePosition();

        invalidate();

        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

        return true;
    }

    @Override
    public void initialize(Device device) {
        initializeWithAction(device, null);
    }

    /*
     * initialize the widget with the value given by the action (if not null)
     */
    @Override
    public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType steerType) {
        mSteerType = steerType;
        initializeWithAction(device, action);
    }

    /*
     * initialize the widget with the value given by the action (if not null)
     */
    @Override
    public void initializeWithAction(Device device, Action action) {

        CPositionableSlidingGarageDoor positionableSlidingGarageDoor = (CPositionableSlidingGarageDoor) device;
        // A fresh initialize discards any drag, so the next measure uses the new percentage.
        mDragged = false;

        if (action == null) {
            initialPercPos = positionableSlidingGarageDoor.getCurrentClosurePosition();
        } else {
            initialPercPos = positionableSlidingGarageDoor
                    .getClosurePositionFromAction(action);
        }

    }

	/*
     * Verify the limit and correct the position
	 */
    private void updatePosition() {

        // Snaps to closed within half the tolerance of the end. With right 420 and tolerance 40,
        // mX at or above 440 becomes 460; mX 430 stays and shows the open image.
        if (mX >= mBackgroundRect.right + mTolerence / 2) {
            drawVoletClose = true;
            mX = mBackgroundRect.right + mTolerence;
        }

        else if (mX <= mTolerence) {
            mX = mTolerence;
        }

        // Switches back to the open image whenever mX is left of the snap threshold. After a snap,
        // mX is 460, so this does not fire.
        if (mX < mBackgroundRect.right + mTolerence / 2) {
            drawVoletClose = false;
        }

        mVoletDestRect.right = (int) mX;
        mVoletSourceRect.left = mVoletClose.getWidth()- (int) mX;
    }

    /*
     * Return response to user
     */
    public int getPosition() {
        // Example: mX 250, tolerance 40 and right 420 give 210 / 420 = 0.5, which returns 50.
        float percent = (mX - mTolerence) / mBackgroundRect.right;

        return Math.round(percent * 100);
    }

    @Override
    public ArrayList<Command> getCommand() {

        ArrayList<Command> commands = new ArrayList<Command>();
        Command com = DeviceCommandUtils
                .getCommandForClosureOrOpenClose(getPosition());

        // A null command leaves the list empty instead of holding null.
        if (com != null) {
            commands.add(com);
        }

        return commands;
    }

    @Override
    public boolean isDirectAction() {
        return false;
    }

    @Override
    public void setDirectAction(boolean isDirectAction) {
        // Do Nothing
    }

    @Override
    public String getLabelActionGroup() {
        // 100 and 0 use the close and open labels; other values fill ${pos} in the set-at label.
        if(getPosition() == 100){
            return  getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }
        else if(getPosition() == 0){
            return  getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        }
        else{
            String commandLabelGroupAction = getResources().getString(R.string.vendor_common_common_js_commands_motor_setat);
            commandLabelGroupAction = commandLabelGroupAction.replace("${pos}", "" + getPosition());

            return  commandLabelGroupAction;
        }
    }

    @Override
    public void clear() {
        // Drawing or measuring after this would read null bitmaps.
        mVoletMiddle = null;
        mVoletClose = null;

    }

    @Override
    public void consumeFirstTouch(boolean consumed) {
        // Do Nothing
    }

}

/*
 * Shows a door lock as one of three bitmaps (unlocked, locked, unknown), lets the user toggle it
 * by touch, and turns the chosen state into a lock or unlock command. initialize or
 * initializeWithAction sets mState from the device, using either its current lock state or the
 * state carried by one action, and picks the matching bitmap. Each tap flips mIsClose, and
 * update() rebuilds both mToDraw and mState from it. getCommand and getLabelActionGroup both read
 * mState, so they follow the latest tap or initialization. Until a LOCKED or UNLOCKED state is
 * set, the unknown bitmap is shown and no command is produced.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.LockUnlockDoorLockWithUnknownPosition;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.ArrayList;

public class LockUnlockDoorLockWithUnknownPositionView extends View implements DeviceView {
    public static final String TAG = LockUnlockDoorLockWithUnknownPositionView.class.getName();

    /**
     * When false, taps are still consumed on ACTION_DOWN but leave the state unchanged.
     */
    private final static boolean TOUCH_SENSITIVE = true;

    private Paint mBitmapPaint;
    private Bitmap mToDraw;
    private Bitmap mOpen;
    private Bitmap mClose;
    private Bitmap mUnknown;
    private EPOSDevicesStates.LockStates mState;

    /**
     * Mirrors mState for the two known states; it starts false, so the first tap from an unknown
     * state flips it to true and yields LOCKED.
     */
    private boolean mIsClose; 

    private final int WIDHT_DP = 220;
    private final int HEIGHT_DP = 259;
    CEnums.SteerControlViewType mSteerType;

    public LockUnlockDoorLockWithUnknownPositionView(Context context) {
        super(context);
        mSteerType=CEnums.SteerControlViewType.SteerControlViewTypeExecution;
        init();
    }

    public LockUnlockDoorLockWithUnknownPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSteerType=CEnums.SteerControlViewType.SteerControlViewTypeExecution;
        init();
    }

    public LockUnlockDoorLockWithUnknownPositionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSteerType=CEnums.SteerControlViewType.SteerControlViewTypeExecution;
        init();
    }

    private void init() {
        final float densiy = getResources().getDisplayMetrics().density;
        // Fixes the view at 220 x 259 dp converted to pixels, e.g. 440 x 518 px at density 2.0;
        // the int casts drop any fraction.
        setLayoutParams(new LinearLayout.LayoutParams((int) (WIDHT_DP * densiy), (int) (HEIGHT_DP * densiy)));
        mOpen = ImageCacheHelper.getBitmap(R.drawable.view_doorlock_opened);
        mClose = ImageCacheHelper.getBitmap(R.drawable.view_doorlock_closed);
        mUnknown = ImageCacheHelper.getBitmap(R.drawable.view_doorlock_unknown);

        // The unknown image stays the default until initialization reports a known lock state.
        mToDraw = mUnknown;
        
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mToDraw, 0, 0, mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void initialize(Device _device) {
        initializeWithAction(_device, null);
    }

    @Override
    public void initializeWithAction(Device _device, Action _a, CEnums.SteerControlViewType stype) {
        mSteerType=stype;
        initializeWithAction(_device, _a);
    }

    @Override
    public void initializeWithAction(Device _device, Action _a) {
        LockUnlockDoorLockWithUnknownPosition su = (LockUnlockDoorLockWithUnknownPosition) _device;
        mState = EPOSDevicesStates.LockStates.UNKNOWN;
        // We start in unknwown position
        // We update the position with the last known device position
        if (_a == null) {
            mState = su.getCurrentLockState();
    
        // We update the position from only one action (from complex action)
        } else {
            mState = su.getLockStateFromAction(_a);
        }
        // Any state other than LOCKED or UNLOCKED leaves mToDraw and mIsClose as they were, so a
        // freshly built view keeps the unknown image; nothing is invalidated here, so the new
        // bitmap shows on the next draw.
        switch (mState) {
        case LOCKED:
            mToDraw = mClose;
            mIsClose = true;
            break;
        case UNLOCKED:
            mToDraw = mOpen;
            mIsClose = false;
            break;
        default:
            break;
        }
    }

    /**
     * Derives both the bitmap and mState from mIsClose, so after any tap the state is LOCKED or
     * UNLOCKED and never UNKNOWN, then requests a redraw.
     */
    private void update() {
        if (mIsClose) {
            mToDraw = mClose;
        } else {
            mToDraw = mOpen;
        }
        mState = mIsClose ? EPOSDevicesStates.LockStates.LOCKED : EPOSDevicesStates.LockStates.UNLOCKED;
        invalidate();
    }

    public EPOSDevicesStates.LockStates getState() {
        return mState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if(TOUCH_SENSITIVE) {
                // Toggling only on ACTION_DOWN flips the lock once per press; returning true there
                // keeps the rest of the gesture coming to this view, where MOVE and UP are
                // ignored.
                mIsClose = !mIsClose;
                update();
                // The parent must be a TouchLinearLayout, otherwise this cast throws
                // ClassCastException.
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            return false;
        case MotionEvent.ACTION_UP:
            return false;
        }
        return false;
    }

    @Override
    public ArrayList<Command> getCommand() {
        // Yields one lock or unlock command, or an empty list when mState is neither LOCKED nor
        // UNLOCKED.
        final ArrayList<Command> mCmds = new ArrayList<>();
        Command primaryCommand = null;
        switch (mState) {
        case LOCKED:
            primaryCommand = DeviceCommandUtils.getCommandForLock();
            break;
        case UNLOCKED:
            primaryCommand = DeviceCommandUtils.getCommandForUnlock();
            break;
        default:
            break;
        }
        if (primaryCommand != null) {
            mCmds.add(primaryCommand);
        }
        return mCmds;
    }

    @Override
    public String getLabelActionGroup() {
        // Uses the same state test as getCommand, so an empty label goes with an empty command
        // list.
        if (mState == EPOSDevicesStates.LockStates.LOCKED) {
            return getResources().getString(R.string.vendor_lorvivik_io_lock_doorlock_js_commands_lock);
        } else if (mState == EPOSDevicesStates.LockStates.UNLOCKED) {
            return getResources().getString(R.string.vendor_lorvivik_io_lock_doorlock_js_commands_unlock);
        } else {
            return "";
        }
    }

    /**
     * Reports mIsClose, which stays false while the state is still unknown after initialization.
     */
    public boolean isDoorClosed() {
        return mIsClose;
    }

    @Override
    public void clear() {
        mOpen = null;
        mClose = null;
        mUnknown = null;
        mToDraw = null;
    }

    @Override
    public void consumeFirstTouch(boolean _consume) {

    }

    @Override
    public boolean isDirectAction() {
        return false;
    }

    @Override
    public void setDirectAction(boolean directAction) {

    }
}

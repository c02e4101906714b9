/*
 * Renders an orientable roller shutter as two interactive halves: on the left, seven slats and a
 * stick that sets their tilt; on the right, a shutter bitmap that slides down over a background.
 * The vertical stick and shutter positions (mYLeft and mYRight) and the slatsActive flag are the
 * shared state. initializeWithAction sets them from a device or an action, touch events move them,
 * and getPosition and getOrientationPosition map them back to 0–100 percentages. Those percentages
 * feed getCommand and getLabelActionGroup. Each change rebuilds the slat matrices before onDraw
 * paints them. Bitmaps and pixel sizes are prepared once in init, which every constructor calls.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableOrProgressiveOrientableRollerShutter;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.ArrayList;

public class PositionableOrProgressiveOrientableRollerShutterView extends View implements DeviceView
{
    private static final String TAG = PositionableOrProgressiveOrientableRollerShutterView.class.getName();
    private static final boolean TOUCH_SENSITIVE = true;
    private static final int WIDHT_DP = LinearLayout.LayoutParams.MATCH_PARENT;
    private static final int HEIGHT_DP = 220;
    private final float BASE_ANGLE = -30;
    private final float TOLERANCE = 3f/100;
    private float smallTolerance;
    private final int FLECHE_HEIGHT_DP = 22;

    private final float X_CENTER_ROTATION_DP = 84;
    private final float X_DECALAGE_SUPPORT_DP = 11;
    private final float Y_CENTER_ROTATION_DP = 109;
    private final float Y_DECALAGE_SUPPORT_DP = 7;
    private final float MARGIN_TOP_1ST_SLATE_DP = 2;
    private final float PADDING_RIGHT_DP = 80;

    private float X_CENTER_ROTATION;
    private float Y_CENTER_ROTATION;
    private float Y_DECALAGE_SUPPORT;
    private float X_DECALAGE_SUPPORT;
    private float MARGIN_TOP_1ST_SLATE;
    private float PADDING_RIGHT;

    private float ROTATION = 45;
    private float mY = 0;
    private float mX = 0;
    private float mMaxYLeft;
    private float mMinYLeft;
    private float mMaxYRight;
    private float mMinYRight;
    private float mYLeft;
    private float mYRight;
    private float realYCenterRotation;

    private float mFlecheHeight;

    private Paint mBitmapPaint;
    private Paint mPaint;
    private Paint mPaintRect;
    private Bitmap mLeft, mStick, mLeftSlate, mRightTop, mRightRS, mRightRSClosed, mRightBackground;

    /**
     * One translate-and-rotate matrix per slat; the array length fixes how many slats are drawn
     * and where the lowest stick stop lies.
     */
    private Matrix[] mMatrixSlate = new Matrix[7];

    /**
     * Snap distance for the shutter near either end of its travel, set in init to 3 percent of the
     * background bitmap height.
     */
    private float heightRightTolerance;
    private final float TOLERANCE_RIGHT = 3f/100;
    private final float TOLERANCE_SMALL = 2f/100;

    /**
     * The closurePourcentage components
     */
    private float positionTopRight;
    private float positionBottomRight;

    private String angle = "";
    private String cos = "";

    /**
     * True when the shutter is fully down, or was dragged to the bottom. While true, touches on
     * the left drag the stick freely instead of toggling it between its two ends.
     */
    private boolean slatsActive = false;
    /**
     * Stored by the three-argument initializer; the other members of this view do not read it.
     */
    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    /**
     * Each constructor calls init, so bitmaps, pixel sizes and the limits used by touch and
     * drawing exist before the view is used.
     */
    public PositionableOrProgressiveOrientableRollerShutterView (Context context)
    {
        super(context);
        init();
    }

    public PositionableOrProgressiveOrientableRollerShutterView (Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public PositionableOrProgressiveOrientableRollerShutterView (Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        float density = getResources().getDisplayMetrics().density;
        // The view sets its own layout: full parent width and a fixed 220 dp height, converted to
        // pixels with the screen density.
        setLayoutParams(new LinearLayout.LayoutParams(WIDHT_DP, (int) (HEIGHT_DP * density)));

        PADDING_RIGHT = PADDING_RIGHT_DP * density;

        X_CENTER_ROTATION = X_CENTER_ROTATION_DP * density;
        Y_CENTER_ROTATION = Y_CENTER_ROTATION_DP  * density;

        X_DECALAGE_SUPPORT = X_DECALAGE_SUPPORT_DP  * density;
        Y_DECALAGE_SUPPORT = Y_DECALAGE_SUPPORT_DP  * density;
        MARGIN_TOP_1ST_SLATE = MARGIN_TOP_1ST_SLATE_DP  * density;

        mFlecheHeight = FLECHE_HEIGHT_DP * density;

        mLeft = ImageCacheHelper.getBitmap(R.drawable.view_vr_orientable_soleil);
        mStick = ImageCacheHelper.getBitmap(R.drawable.view_vr_orientable_1);
        mLeftSlate = ImageCacheHelper.getBitmap(R.drawable.view_slate_orientable);
        mRightTop = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_haut);
        mRightRS = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_vr);
        mRightRSClosed = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_vr_closed);
        mRightBackground = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_background);

        // Both tolerances scale with the background height, which is also the travel range of the
        // shutter. With a 200 px background, this gives a 6 px snap distance and a 4 px small
        // offset.
        heightRightTolerance = TOLERANCE_RIGHT * mRightBackground.getHeight();
        smallTolerance = TOLERANCE_SMALL * mRightBackground.getHeight();

        realYCenterRotation = Y_CENTER_ROTATION;
        for (int i = 0; i < mMatrixSlate.length; i++) {
            Matrix matrix = new Matrix();
            matrix.reset();

            // POSITION X
            float x = X_CENTER_ROTATION - mLeftSlate.getWidth() / 2;
            // POSITION Y
            float y = (float) (realYCenterRotation - mLeftSlate.getHeight() * 5 + MARGIN_TOP_1ST_SLATE + i * 1.5 * mLeftSlate.getHeight());

            matrix.setTranslate(x, y);

            mMatrixSlate[i] = matrix;
        }
        positionTopRight = 0;
        // The bottom edge of the right column is the top cap plus the background height.
        positionBottomRight = positionTopRight + mRightTop.getHeight() + mRightBackground.getHeight();

        // Lowest stick stop: the centre of the last slat, pushed 2 px lower. Because of this,
        // every slat centre is strictly above it when the stick sits there.
        mMaxYLeft = realYCenterRotation - mLeftSlate.getHeight() * 5 + MARGIN_TOP_1ST_SLATE + mLeftSlate.getHeight() * 0.5f; // Center of last Slate
        mMaxYLeft += (mMatrixSlate.length - 1) * 1.5f * mLeftSlate.getHeight();
        mMaxYLeft += 2;
        mMinYLeft = realYCenterRotation - mLeftSlate.getHeight() * 5 + MARGIN_TOP_1ST_SLATE + mLeftSlate.getHeight() * 0.5f;// Center of 1st Slate
        // The shutter bottom travels from just under the top cap to the bottom of the background,
        // both offset by the arrow height. The span mMaxYRight minus mMinYRight therefore equals
        // the background height.
        mMaxYRight = positionBottomRight + mFlecheHeight;
        mMinYRight = positionTopRight + mRightTop.getHeight() + mFlecheHeight;

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaintRect = new Paint();
        mPaintRect.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw (Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawBitmap(mLeft, 0, 0, mBitmapPaint);
        // Paint order matters. The background goes first, then the shutter with its bottom edge at
        // mYRight, then the top cap over the shutter's upper part. The closed bitmap is used only
        // when the computed position is exactly 100.
        canvas.drawBitmap(mRightBackground,  getWidth() -mRightRS.getWidth() , mRightTop.getHeight() , mBitmapPaint);
        canvas.drawBitmap((getPosition() == 100 ? mRightRSClosed : mRightRS),  getWidth() -mRightRS.getWidth()  , mYRight - mRightRS.getHeight() , mBitmapPaint);
        canvas.drawBitmap(mRightTop,  getWidth() -mRightRS.getWidth()  , 0 , mBitmapPaint);

        for (int i = 0; i < mMatrixSlate.length; i++) {
            canvas.drawBitmap(mLeftSlate, mMatrixSlate[i], mBitmapPaint);
        }

        // The stick is drawn after the slats so it stays on top, vertically centred on mYLeft.
        canvas.drawBitmap(mStick, (X_CENTER_ROTATION - X_DECALAGE_SUPPORT), (mYLeft - mStick.getHeight() / 2), mBitmapPaint);
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void initialize (Device device)
    {
        initializeWithAction(device, null);
    }

    @Override
    public void initializeWithAction (Device device, Action action, CEnums.SteerControlViewType mSteerType)
    {
        this.mSteerType = mSteerType;
        initializeWithAction(device, action);
    }

    @Override
    public void initializeWithAction (Device device, Action mAction)
    {
        // Assumes the device is this shutter type; any other type fails at this cast.
        PositionableOrProgressiveOrientableRollerShutter mDevice = ((PositionableOrProgressiveOrientableRollerShutter) device);

        int closurePourcentage;
        int slatOrientationFromAction;
        if (mAction == null)
        {
            closurePourcentage = mDevice.getCurrentClosurePosition();
            slatOrientationFromAction = mDevice.getCurrentSlatesOrientation();
        }
        else
        {
            closurePourcentage = mDevice.getClosurePositionFromAction(mAction);
            slatOrientationFromAction = mDevice.getSlateOrientationFromAction(mAction);
        }

        // CHANGE OBJECT TRANSFORM
        // closurePo -> position Y of the right slider
        // slatOrientationFromAction -> position Y of the stick

        slatOrientationFromAction = 100 - slatOrientationFromAction;
        Log.i(TAG, "position " + closurePourcentage);
        Log.i(TAG, "orientation " + slatOrientationFromAction);

        // RIGHT : Y POSITION
        mYRight = (mMaxYRight - mMinYRight) * closurePourcentage / 100 + mMinYRight;

        // LEFT : Y POSITION
        mYLeft = (mMaxYLeft - mMinYLeft) * (slatOrientationFromAction) / 100 + mMinYLeft;

        // LEFT : SLAT ROTATION
        if (closurePourcentage == 100)
        {
            slatsActive = true;
        }

        updateMatrix();
    }

    private void updateMatrix()
    {
        // The matrices are rebuilt from scratch on every call, so the tilt depends only on the
        // current mYLeft and not on earlier rotations.
        for (int i = 0; i < mMatrixSlate.length; i++)
        {
            Matrix matrix = mMatrixSlate[i];
            matrix.reset();

            // POSITION X
            float x = X_CENTER_ROTATION - mLeftSlate.getWidth() / 2;
            // POSITION Y
            float y = realYCenterRotation - mLeftSlate.getHeight() * 5 + MARGIN_TOP_1ST_SLATE + i * 1.5f * mLeftSlate.getHeight();

            matrix.setTranslate(x, y);

            // ROTATION Alpha
            float alpha;
            float yCenter = realYCenterRotation - mLeftSlate.getHeight() * 5 + MARGIN_TOP_1ST_SLATE + mLeftSlate.getHeight() * 0.5f + i * 1.5f * mLeftSlate.getHeight();

            // Slates above the stick are tilted, the others stay flat
            if (yCenter < mYLeft)
            {
                alpha = ROTATION;
            }
            else
            {
                alpha = 0;
            }
            matrix.postRotate(alpha, X_CENTER_ROTATION, yCenter);
        }
    }

    private void updatePositionLeft()
    {
        // Clamp the touch Y to the range between the first slat centre and the lowest stop.
        if(mY > mMaxYLeft){
            mYLeft = mMaxYLeft;
        } else if(mY < mMinYLeft){
            mYLeft = mMinYLeft;
        } else {
            mYLeft = mY;
        }

        updateMatrix();

        // When slats are active, in widget, the closure didn't move.
        mYRight = (mMaxYRight - smallTolerance);
    }

    private void updatePositionRight()
    {
        mYRight = mY;

        // Re-init the stick position at each closurePo change
        mYLeft = mMinYLeft;
        updateMatrix();

        slatsActive = false;
        // Snap to the ends. Within the tolerance of the top, the shutter goes to position 0.
        // Within the tolerance of the bottom, it goes to position 100 and slat dragging is
        // enabled. Any other value keeps the raw touch Y, even outside the range.
        if (mYRight <= mMinYRight + heightRightTolerance) {
            mYRight = mMinYRight;
        } else if (mYRight >= mMaxYRight - heightRightTolerance) {
            mYRight = mMaxYRight;
            slatsActive = true;
        }
    }

    public int getPosition()
    {
        // Inverse of the mapping in initializeWithAction, truncated toward zero by the int cast.
        // With min 50, max 250 and a Y of 131, this gives 40.
        return (int) ( (mYRight - mMinYRight) * 100 / (mMaxYRight - mMinYRight));
    }

    public int getOrientationPosition()
    {
        return 100 - (int) ((mYLeft - mMinYLeft) * 100 / (mMaxYLeft - mMinYLeft));
    }

    @Override
    public boolean onTouchEvent (MotionEvent event)
    {
        super.onTouchEvent(event);

        mY = event.getY();
        mX = event.getX();
        // Touches left of the sun bitmap width plus the padding drive the slats; all other touches
        // drive the shutter.
        if (mX < mLeft.getWidth() + PADDING_RIGHT)
        {
            // ORIENTATION
            if (mYRight != mMaxYRight && !slatsActive)
            {   // Toggle the stick between both ends on touch down
                // Only the initial press toggles, so a drag in this mode does not flip the stick
                // again on each move.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    if (mYLeft == mMinYLeft)
                    {
                        mYLeft = mMaxYLeft;
                    }
                    else
                    {
                        mYLeft = mMinYLeft;
                    }
                    updateMatrix();
                }
            }
            else
            {
                updatePositionLeft();
            }
        }
        else
        {
            updatePositionRight();
        }

        invalidate();
        // The parent must be a TouchLinearLayout; any other parent fails at this cast. Returning
        // true keeps move events coming to this view.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        return true;
    }

    @Override
    public ArrayList<Command> getCommand ()
    {
        ArrayList<Command> command = new ArrayList<Command>();
        // A single command carries both the closure and the orientation percentages read from the
        // current drawing state.
        command.add(DeviceCommandUtils.getClosureAndOrientationCommandForPOPORS(getPosition(), getOrientationPosition()));
        return command;
    }

    @Override
    public String getLabelActionGroup ()
    {
        // The angle shown is 100 minus the orientation, which is the stick's percentage from the
        // top. An orientation of 30 is shown as 70.
        String angle = "" + (100 - getOrientationPosition());
        switch (getPosition()){
            case 100:
            // 98 is the position produced while the stick is dragged with the shutter held just
            // above the bottom, so it is labelled as closed.
            case 98:
                return getResources().getString(R.string.vendor_common_common_js_commands_motor_close) + " - " + getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", angle);
            case 0:
                return getResources().getString(R.string.vendor_common_common_js_commands_motor_open) + " - " + getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", angle);
            default:
                if(slatsActive){
                    // For intermediate positions reached in slat mode, only the orientation is
                    // shown and the position is left out.
                    return "" + getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", angle);
                }
                return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPosition()) + " - " + getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", angle);
        }
    }

    @Override
    public void clear()
    {
        mLeft = null;
        mStick = null;
        mRightTop = null;
        mRightRS = null;
        mRightRSClosed = null;
        mRightBackground = null;
        mLeftSlate = null;
    }
    
	@Override
	public boolean isDirectAction() {
		// This view always reports that its actions are not applied directly.
		return false;
	}

	@Override
	public void setDirectAction(boolean directAction) {
		// NOOP
	}

	@Override
	public void consumeFirstTouch(boolean b) {
		// NOOP
	}

}

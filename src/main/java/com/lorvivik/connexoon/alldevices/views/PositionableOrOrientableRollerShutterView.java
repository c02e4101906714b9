/*
 * Draws and edits a roller shutter with orientable slats as a custom Android view. The left part
 * shows a support, a rotating stick and seven slats whose tilt follows the field rotation, and the
 * right part shows a shutter whose bottom edge is drawn at mYRight. initializeWithAction turns a
 * device's or an action's closure position and slat orientation, each 0 to 100, into mYRight and
 * rotation, and updateMatrix then rebuilds the transforms that onDraw uses. Touches on the left
 * set the tilt and the rocker state, touches on the right set the closure height, and getCommand
 * and getLabelActionGroup read both back as percentages.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableOrOrientableRollerShutter;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.ArrayList;

public class PositionableOrOrientableRollerShutterView extends View implements DeviceView
{
    private final static String TAG = PositionableOrOrientableRollerShutterView.class.getName();
    /**
     * Returned from onTouchEvent; returning true keeps the rest of the gesture (move and up
     * events) coming to this view.
     */
    private static final boolean TOUCH_SENSITIVE = true;

    private final static int HEIGHT_DP = 240;
    private final static int WIDHT_DP = ViewGroup.LayoutParams.MATCH_PARENT;

    private final float BASE_ANGLE = -30;
    private final float TOLERANCE = 0.03f;
    private final int FLECHE_HEIGHT_DP = 22;

    private Paint mPaint;
    private Paint mBitmapPaint;
    private Paint mPaintRect;

    private Bitmap mLeft;
    private Bitmap mStick;

    //Fleche
    private Bitmap mRightTop;
    private Bitmap mRightRS;
    private Bitmap mRightRSClosed;
    private Bitmap mRightBackground;
    private float mFlecheHeight;

    //Rotation
    private final float X_CENTER_ROTATION_DP = 54;
    private final float Y_CENTER_ROTATION_DP = 109;
    private float X_CENTER_ROTATION;
    private float Y_CENTER_ROTATION;
    private float realYCenterRotation;

    private final float X_DECALAGE_SUPPORT_DP = 11;
    private final float Y_DECALAGE_SUPPORT_DP = 7;
    private float X_DECALAGE_SUPPORT;
    private float Y_DECALAGE_SUPPORT;

    private final float MARGIN_TOP_1ST_SLATE_DP = 4;
    private float MARGIN_TOP_1ST_SLATE;

    //Slate
    private Bitmap mLeftSlate;

    private float PADDING_RIGHT;
    private final float PADDING_RIGHT_DP = 50;

    private final float TOLERANCE_RIGHT = 0.05f;

    /**
     * mX and mY hold the last touch, mYRight is the y of the shutter's bottom edge, and rotation
     * is the stick angle in degrees, kept between -30 and 90 by every path that sets it.
     */
    private float mY = 0, mX = 0, mYRight, rotation, heightRightTolerance, positionTopRight, positionBottomRight, positionRocker;

    private Matrix mMatrix;
    /**
     * One transform per slat; updateMatrix rewrites these in place instead of allocating new ones.
     */
    private Matrix[] mMatrixSlate = new Matrix[7];

    public PositionableOrOrientableRollerShutterView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public PositionableOrOrientableRollerShutterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public PositionableOrOrientableRollerShutterView(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        mMatrix = new Matrix();
        float scale = getResources().getDisplayMetrics().density;

        // The view asks for a fixed 240 dp height (480 px at density 2), and the vertical
        // positions computed below assume it gets that height.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(WIDHT_DP, (int) (HEIGHT_DP * scale));
        setLayoutParams(layoutParams);

        this.PADDING_RIGHT = PADDING_RIGHT_DP * scale;
        this.X_CENTER_ROTATION = X_CENTER_ROTATION_DP * scale;
        this.Y_CENTER_ROTATION = Y_CENTER_ROTATION_DP * scale;
        this.X_DECALAGE_SUPPORT = X_DECALAGE_SUPPORT_DP * scale;
        this.Y_DECALAGE_SUPPORT = Y_DECALAGE_SUPPORT_DP * scale;
        this.MARGIN_TOP_1ST_SLATE = MARGIN_TOP_1ST_SLATE_DP * scale;

        this.mFlecheHeight = FLECHE_HEIGHT_DP * scale;

        // load the origin bitmap
        mLeft = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_support);
        mStick = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_controllable);
        mLeftSlate = ImageCacheHelper.getBitmap(R.drawable.view_slate_orientable);
        mRightTop = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_haut);
        mRightRS = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_vr);
        mRightRSClosed = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_vr_closed);

        mRightBackground = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_background);
        // Snap zone for right-side touches: 5% of the background height, e.g. 15 px for a 300 px
        // background.
        heightRightTolerance = TOLERANCE_RIGHT * mRightBackground.getHeight();

        // The support bitmap is drawn vertically centred, so its top offset is added to the
        // pivot's y to get the pivot's real y in the view.
        realYCenterRotation = Y_CENTER_ROTATION + ((HEIGHT_DP * scale) - mLeft.getHeight()) / 2;

        for (int i = 0; i < mMatrixSlate.length; i++)
        {
            Matrix m = new Matrix();
            m.reset();
            // Slat i starts at pivot y minus 5 slat heights plus the margin, plus 1.5 slat heights
            // per index, e.g. with 10 px slats they sit 15 px apart and the first is 50 px above
            // the pivot before the margin.
            m.setTranslate(X_CENTER_ROTATION - mLeftSlate.getWidth() / 2, (float) (realYCenterRotation
                    - mLeftSlate.getHeight() * 5
                    + MARGIN_TOP_1ST_SLATE
                    + i * 1.5 * mLeftSlate.getHeight()));

            mMatrixSlate[i] = m;
        }

        mMatrix.reset();
        // Same translation updateMatrix applies before its rotation, so until an initializer runs
        // the stick is drawn unrotated.
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, +Y_CENTER_ROTATION + ((HEIGHT_DP * scale) - mLeft.getHeight()) / 2 - Y_DECALAGE_SUPPORT);

        // Top of the right-hand frame; the bottom adds the top piece and the background, and every
        // shutter edge position is measured from these two values.
        positionTopRight = ((HEIGHT_DP * scale) - mLeft.getHeight()) / 2;
        positionBottomRight = positionTopRight + mRightTop.getHeight() + mRightBackground.getHeight();

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mPaint = new Paint();
        mPaint.setColor(Color.RED);

        mPaintRect = new Paint();
        mPaintRect.setColor(Color.WHITE);

        // rocker position sits just above the bottom of the arrow
        positionRocker = (positionBottomRight + mFlecheHeight) * 0.93f;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawBitmap(mLeft, 0, (getHeight() - mLeft.getHeight()) / 2, mBitmapPaint);
        canvas.drawBitmap(mStick, mMatrix, mBitmapPaint);

        // The background starts right under the top piece, and all right-side bitmaps share the
        // shutter bitmap's x so they line up against the right edge.
        canvas.drawBitmap(mRightBackground, (getWidth() - mRightRS.getWidth()), (getHeight() - mLeft.getHeight()) / 2 + mRightTop.getHeight(),
                mBitmapPaint);

        // The shutter bitmap is placed so its bottom sits at mYRight; the closed variant is used
        // only when the position reads exactly 100.
        canvas.drawBitmap(getPositionPercentRight() == 100 ? mRightRSClosed : mRightRS, (getWidth() - mRightRS.getWidth()), mYRight
                - mRightRS.getHeight(), mBitmapPaint);

        // Drawn after the shutter so any part of it that extends above the frame is hidden, and
        // before the top piece so that piece stays visible.
        canvas.drawRect(getWidth() - mRightRS.getWidth(), 0, getWidth(), (getHeight() - mLeft.getHeight()) / 2, mPaintRect);

        canvas.drawBitmap(mRightTop, (getWidth() - mRightRS.getWidth()), (getHeight() - mLeft.getHeight()) / 2, mBitmapPaint);

        for (int i = 0; i < mMatrixSlate.length; i++)
        {
            // Slats are drawn last so they cover the stick.
            canvas.drawBitmap(mLeftSlate, mMatrixSlate[i], mBitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void initialize(Device pDevice)
    {
        this.initializeWithAction(pDevice, null);
    }

    /**
     * Defaults to execution mode and is replaced only by the three-argument initializer.
     */
    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    @Override
    public void initializeWithAction(Device pDevice, Action pAction, CEnums.SteerControlViewType pSteerType)
    {
        mSteerType = pSteerType;
        initializeWithAction(pDevice, pAction);
    }

    @Override
    public void initializeWithAction(Device pDevice, Action pAction)
    {
        PositionableOrOrientableRollerShutter rollerShutter = (PositionableOrOrientableRollerShutter) pDevice;
        // position is a value between 0 and 100
        int position;
        // angle is a value between 0 and 100
        int angle;
        if (pAction != null)
        {
            position = rollerShutter.getClosurePositionFromAction(pAction);
            angle = rollerShutter.getSlatesOrientationFromAction(pAction);
            mIsInRockerPosition = false;

        } else
        {
            position = rollerShutter.getCurrentClosurePosition();

			// Only the rocker position reads the device's real slat orientation; any other
			// position is shown with full orientation (rotation 90).
			if (position != DeviceStateUtils.getExactDeviceStateValue("rocker"))
            {
                angle = 100;
            } else {
                angle = rollerShutter.getCurrentSlatesOrientation();
            }
			// The flag is set from the current position here, so a view reused for another device
			// does not keep a rocker state from earlier.
			mIsInRockerPosition = position == DeviceStateUtils.getExactDeviceStateValue("rocker");
        }

        Log.i(TAG, "position " + position);
        Log.i(TAG, "orientation " + angle);

        if (mIsInRockerPosition)
        {
            mYRight = positionRocker;
        }
        else
        {
            // Example: position 40 with a 300 px background puts the edge 120 px below the top
            // piece's bottom edge plus the arrow height.
            if (position == 100)
            {
                mYRight = positionBottomRight + mFlecheHeight;
            }
            else if (position == 0)
            {
                mYRight = positionTopRight + mFlecheHeight + mRightTop.getHeight();
            }
            else
            {
                mYRight = positionTopRight + mFlecheHeight + mRightTop.getHeight() + mRightBackground.getHeight() * position / 100f;
            }
        }

        Log.i(TAG, "mYRight " + mYRight);

        // Maps 0 to 100 onto -30 to 90 degrees, e.g. angle 25 gives 90 - 120 * 75 / 100 = 0.
        if (angle == 100)
        {
            rotation = 90;
        }
        else if (angle == 0)
        {
            rotation = -30;
        }
        else
        {
            rotation = 90 - 120 * (100 - angle) / 100f;
        }
        Log.i(TAG, "rotation " + rotation);

        updateMatrix();
    }

    private void updateMatrix()
    {
        mMatrix.reset();

        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, realYCenterRotation - Y_DECALAGE_SUPPORT);

        float angle = 330;
        // The stick turns by 330 - rotation about the pivot: rotation 90 gives 240 degrees, -30
        // gives a full 360.
        mMatrix.postRotate(angle - rotation, X_CENTER_ROTATION, realYCenterRotation);

        for (int i = 0; i < mMatrixSlate.length; i++)
        {
            Matrix m = mMatrixSlate[i];
            m.reset();

            m.setTranslate(X_CENTER_ROTATION - mLeftSlate.getWidth() / 2, (float) (realYCenterRotation
                    - mLeftSlate.getHeight() * 5
                    + MARGIN_TOP_1ST_SLATE
                    + i * 1.5 * mLeftSlate.getHeight()));

            // Each slat turns by 450 - rotation about its own centre, so rotation 90 leaves it as
            // stored (360) and -30 turns it by 120 degrees.
            m.postRotate(angle - rotation + 120, X_CENTER_ROTATION, realYCenterRotation - mLeftSlate.getHeight() * 5 + MARGIN_TOP_1ST_SLATE + i * 1.5f
                    * mLeftSlate.getHeight() + mLeftSlate.getHeight() * 0.5f);
        }
    }

    /**
     * True while the shutter is shown in the rocker position; getPositionPercentRight then reports
     * 95 whatever mYRight is.
     */
    boolean mIsInRockerPosition = false;

    //Update Left
    private void updatePositionLeft()
    {
        // Set before the early return, so even a touch left of the pivot moves the shutter to the
        // rocker position.
        mYRight  = positionRocker;
        mIsInRockerPosition = true;
        // Cosine of the angle between the touch vector and the horizontal, e.g. dx 100 and dy -100
        // give 0.707, which acos turns into 45 degrees.
        double tangeAngle = Math.sqrt(Math.pow(mX - X_CENTER_ROTATION, 2.0)) / Math.sqrt(Math.pow(mX - X_CENTER_ROTATION, 2.0)
                + Math.pow(mY - realYCenterRotation, 2.0));

        if (mX < X_CENTER_ROTATION)
        {
            return;
        }

        rotation = Math.round(Math.acos(tangeAngle) * 180D / Math.PI);

        // Screen y grows downward, so a touch below the pivot gives a negative angle.
        if (mY > realYCenterRotation)
        {
            rotation = -rotation;
        }
        if (rotation < -30)
        {
            rotation = -30;
        }

        // Touches near vertical snap to exactly 90 so getAnglePercent can return 100.
        if (rotation > 87.3f)
        {
            rotation = 90;
        }

        updateMatrix();
    }

    //Update right
    private void updatePositionRight()
    {
        mYRight  = mY;
        mIsInRockerPosition = false;
        // Moving the shutter height resets the slats to full orientation if they were tilted.
        if (getAnglePercent() != 100)
        {
            rotation = 90;
            updateMatrix();
        }

        // Snapping to exact end values lets the equality tests in getPositionPercentRight report 0
        // or 100 instead of a rounded ratio.
        if (mYRight <= positionTopRight + mFlecheHeight + mRightTop.getHeight() + heightRightTolerance)
        {
            mYRight = positionTopRight + mFlecheHeight + mRightTop.getHeight();
        }
        else if (mYRight >= positionBottomRight + mFlecheHeight - heightRightTolerance)
        {
            mYRight = positionBottomRight + mFlecheHeight;
        }
    }

    public int getPositionPercentRight()
    {
        if(mIsInRockerPosition)
        {
            return 95;
        }
        float position;

        // Between the two snapped ends the percent is linear, e.g. an edge 150 px below the top
        // piece with a 300 px background gives 50.
        if (mYRight == positionBottomRight + mFlecheHeight)
        {
            position = 100;
        }
        else if (mYRight == positionTopRight + mFlecheHeight + mRightTop.getHeight())
        {
            position = 0;
        }
        else
        {
            position = ((mYRight - positionTopRight - mRightTop.getHeight() - mFlecheHeight) * 100) / mRightBackground.getHeight();
        }
        return Math.round(position);
    }

    public int getAnglePercent()
    {
        if (rotation == 90)
        {
            return 100;
        }
        else if (rotation == -30)
        {
            return 0;
        }
        else
        {
            // Inverse of the mapping in initializeWithAction, rounded to the nearest int, e.g.
            // rotation 30 gives 100 - 60*100/120 = 50.
            return 100 - Math.round(Math.abs(rotation - 90) * 100 / 120);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Any touch event, whether down, move or up, is handled the same way below.
        super.onTouchEvent(event);

        mY = event.getY();
        mX = event.getX();

        // The left region is the support bitmap's width plus PADDING_RIGHT, e.g. a 100 px support
        // at density 2 ends at x = 200 px.
        if (mX - PADDING_RIGHT < mLeft.getWidth())
        {
            updatePositionLeft();
        }
        else
        {
            updatePositionRight();
        }

        invalidate();

        // The parent must be a TouchLinearLayout, otherwise this cast throws ClassCastException.
        DeviceHelper.setTouchNotify((TouchLinearLayout) (getParent()));

        return TOUCH_SENSITIVE;
    }

    @Override
    public ArrayList<Command> getCommand()
    {
        int positionPercent = getPositionPercentRight();

        ArrayList<Command> listCommand = new ArrayList<Command>();
        // A single command carries both the closure percent and the orientation percent.
        Command commandClosureOrientation = DeviceCommandUtils.getCommandForClosureOrOrientation(positionPercent, getAnglePercent());

        listCommand.add(commandClosureOrientation);

        return listCommand;
    }

    @Override
    public String getLabelActionGroup()
    {
        int positionPercent = getPositionPercentRight();
        // Inverted, so an angle percent of 100 becomes 0 and 0 becomes 100.
        int orientationPercent = 100 - getAnglePercent();

        String text = "";
        // Open only when the shutter is at 0 and the angle percent is 0; close needs 100 and the
        // same angle.
        if (positionPercent == 0 && orientationPercent == 100)
        {
            text = getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        }
        else if (positionPercent == 100 && orientationPercent == 100)
        {
            text = getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }
        else if (orientationPercent != 100)
        {
            // Any tilt other than angle percent 0 is labelled as an orientation, ahead of the
            // position.
            text = getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace
                    ("${angle}", "" + orientationPercent);
        }
        else
        {
            // Reached only when the angle percent is 0 and the position is neither 0 nor 100,
            // including the rocker value 95.
            text = getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace
                    ("${pos}", "" + getPositionPercentRight());
        }

        return text;
    }

    @Override
    public void consumeFirstTouch(boolean consume)
    {
    }

    @Override
    public void clear()
    {
        // onDraw, init and the touch handlers read these bitmaps, so the view must not be drawn or
        // touched after clear.
        mLeft = null;
        mStick = null;
        mRightTop = null;
        mRightRS = null;
        mRightRSClosed = null;
        mRightBackground = null;
        mLeftSlate = null;
    }

    @Override
    public boolean isDirectAction()
    {
        return false;
    }

    @Override
    public void setDirectAction(boolean pIsDirectAction)
    {
    }
}

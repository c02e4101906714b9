/*
 * Draws a two-part control for an exterior venetian blind and turns touches on it into closure and
 * slate-orientation commands. The right half is a shutter image dragged vertically to set closure.
 * The left half is a stick and eight slates rotated by touch, drawn only when the blind is fully
 * closed. All state lives in two fields: mYRight, the pixel y of the shutter's lower edge, and
 * rotation, the slate angle in degrees. initializeWithAction converts device or action percents
 * into these, the touch handlers change them, and getPositionPercentRight and getAnglePercent
 * convert them back for getCommand and getLabelActionGroup.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlindWithWP;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.ArrayList;

public class PositionableExteriorVenetianBlindWithWPView extends View implements DeviceView {
    private static final String TAG = PositionableExteriorVenetianBlindWithWPView.class.getCanonicalName();

    private static final boolean TOUCH_SENSITIVE = true;
    private static final int WIDHT_DP = LinearLayout.LayoutParams.MATCH_PARENT;
    private static final int HEIGHT_DP = 255;
    private static final String PREF_CHOICE1 = "90";
    private static final String PREF_CHOICE2 = "180";

    /**
     * Added to the stick angle in updateMatrix, so rotation 90 turns the stick by 360 - 30 - 90 =
     * 240 degrees.
     */
    private final float BASE_ANGLE = -30f;
    /**
     * Lowest rotation for each orientation range; |(int)max - 90| gives a span of 90 degrees for 0
     * and 180 for -90, used as the divisor of the percent mapping.
     */
    private final float MAX_ANGLE_1 = 0;
    private final float MAX_ANGLE_2 = -90;
    /**
     * Degrees within which a rotation just above mMaxAngle is snapped down onto it.
     */
    private final int TOLERANCE = 4;
    private final int FLECHE_HEIGHT_DP = 19;
    /**
     * The *_DP geometry values are multiplied by screen density in init into the matching
     * upper-case pixel fields.
     */
    private final float X_CENTER_ROTATION_DP = 54f;
    private final float Y_CENTER_ROTATION_DP = 107f;
    private final float X_DECALAGE_SUPPORT_DP = 11f;
    private final float Y_DECALAGE_SUPPORT_DP = 7f;
    private final float MARGIN_TOP_1ST_SLATE_DP = 0f;
    private final float PADDING_RIGHT_DP = 40f;
    private float mMaxAngle = MAX_ANGLE_1;
    private final int TEXT_SIZE_DP = 16;
    private final int TEXT_COLOR_ON = 0xFFF18613;
    private final int TEXT_COLOR_OFF = 0xFFBDBCBC;
    private final int PADDING_DP = 12;
    private final int SEPARATOR_WIDTH_DP = 2;
    private final int SEPARATOR_HEIGHT_DP = 24;
    private final String CHOICE_1 = "0°/+90°";
    private final String CHOICE_2 = "-90°/+90°";

    /**
     * Coordinates of the latest touch, read by updatePositionLeft and updatePositionRight.
     */
    private float mY = 0;
    private float mX = 0;

    private Matrix mMatrix = new Matrix();
    /**
     * One transform per drawn slate; the array length sets the number of slates in init,
     * updateMatrix and onDraw.
     */
    private Matrix[] mMatrixSlate = new Matrix[8];
    private float mPadding;
    private float mTextSize;
    private float mSeparatorWidth;
    private float mSeparatorHeight;
    private float mFlecheHeight;
    /**
     * Slate angle in degrees: 90 maps to orientation 0 percent and mMaxAngle to 100 percent.
     */
    private float rotation;
    private float X_CENTER_ROTATION;
    private float Y_CENTER_ROTATION;
    private float X_DECALAGE_SUPPORT;
    private float Y_DECALAGE_SUPPORT;
    private float MARGIN_TOP_1ST_SLATE;
    private float PADDING_RIGHT;

    private Bitmap mLeft;
    private Bitmap mLeft2;
    private Bitmap mLeftDisabled;
    private Bitmap mStick;
    private Bitmap mStickDisabled;
    private Bitmap mRightBackground;
    private Bitmap mRightRS;
    private Bitmap mRightRSClosed;
    private Bitmap mSlate;
    private Bitmap mRightTop;
    private Bitmap mPuceOn;
    private Bitmap mPuceOff;

    /**
     * Right-panel vertical range in pixels; init sets the top to 0 and the bottom to the
     * background bitmap height.
     */
    private float positionTopRight;
    private float positionBottomRight;
    private float mYRight;
    private float heightRightTolerance;
    /**
     * Fraction of the background height within which a drag snaps to fully open or fully closed.
     */
    private final float TOLERANCE_RIGHT = 0.04f;

    private float mTotalChoiceRectWidth;

    private Paint mBitmapPaint;
    private Paint mPaintOn;// pour les 2 sélections
    private Paint mPaintOff;

    private String mUserPreferenceOid;
    private boolean mIsOriginalChoice1 = true;
    private boolean mIsChoice1 = true;

    boolean mNeedAskUserForPreferences = true;

    private int mClickedButton = 0;

    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    public PositionableExteriorVenetianBlindWithWPView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PositionableExteriorVenetianBlindWithWPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableExteriorVenetianBlindWithWPView(Context context) {
        super(context);
        init();
    }

    private Device mDevice;

    /**
     * Must run before any initialize call, since the position mappings read the pixel sizes and
     * bitmap heights set here.
     */
    private void init() {
        // calcule du display par rapport à la densité de l'écran
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float fDisplay = dm.density;
        // Height is fixed at 255 dp, e.g. 765 px at density 3; onMeasure relies on these layout
        // params.
        setLayoutParams(new LinearLayout.LayoutParams(WIDHT_DP, (int) (HEIGHT_DP * fDisplay)));

        PADDING_RIGHT = PADDING_RIGHT_DP * fDisplay;
        X_CENTER_ROTATION = X_CENTER_ROTATION_DP * fDisplay;
        Y_CENTER_ROTATION = Y_CENTER_ROTATION_DP * fDisplay;
        X_DECALAGE_SUPPORT = X_DECALAGE_SUPPORT_DP * fDisplay;
        Y_DECALAGE_SUPPORT = Y_DECALAGE_SUPPORT_DP * fDisplay;
        MARGIN_TOP_1ST_SLATE = MARGIN_TOP_1ST_SLATE_DP * fDisplay;

        this.mPadding = (float) PADDING_DP * fDisplay;
        this.mTextSize = (float) TEXT_SIZE_DP * fDisplay;
        this.mSeparatorWidth = (float) SEPARATOR_WIDTH_DP * fDisplay;
        this.mSeparatorHeight = (float) SEPARATOR_HEIGHT_DP * fDisplay;
        this.mFlecheHeight = (float) FLECHE_HEIGHT_DP * fDisplay;

        this.mLeft = ImageCacheHelper.getBitmap(R.drawable.view_evb_background_90);
        this.mLeft2 = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_background);
        this.mLeftDisabled = ImageCacheHelper.getBitmap(R.drawable.view_evb_background_full_disabled);
        this.mStick = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_controllable);
        this.mStickDisabled = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_controllable_disabled);

        this.mRightTop = ImageCacheHelper.getBitmap(R.drawable.view_evb_header);
        this.mRightRS = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb);
        this.mRightRSClosed = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_closed);
        this.mRightBackground = ImageCacheHelper.getBitmap(R.drawable.view_evb_background);
        this.mSlate = ImageCacheHelper.getBitmap(R.drawable.view_slate_orientable);
        this.mPuceOn = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_selection_on);
        this.mPuceOff = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_selection_off);

        // With a 300 px background this gives a 12 px snap band at each end of the drag range.
        this.heightRightTolerance = mRightBackground.getHeight() * TOLERANCE_RIGHT;

        for (int i = 0; i < mMatrixSlate.length; i++) {
            Matrix matrix = new Matrix();

            matrix.reset();
            // Slate i starts at Y_CENTER_ROTATION - 6h + 1.5*i*h for slate height h, so slate 0
            // sits 6h above the pivot and slate 7 sits 4.5h below it, spaced by half a slate.
            matrix.setTranslate(X_CENTER_ROTATION - mSlate.getWidth() / 2,
                    (float) (Y_CENTER_ROTATION - 6 * mSlate.getHeight() + MARGIN_TOP_1ST_SLATE + i * 1.5 * mSlate.getHeight()));

            mMatrixSlate[i] = matrix;
        }

        this.mMatrix.reset();
        // Places the stick so its support offset lines up with the pivot; updateMatrix redoes this
        // and then adds the rotation.
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);

        this.positionTopRight = 0 ;
        this.positionBottomRight = positionTopRight + mRightBackground.getHeight();

        this.mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        this.mPaintOn = new Paint();
        this.mPaintOn.setColor(TEXT_COLOR_ON);
        this.mPaintOn.setTextSize(mTextSize);
        this.mPaintOn.setTypeface(Typeface.SANS_SERIF);

        this.mPaintOff = new Paint();
        this.mPaintOff.setColor(TEXT_COLOR_OFF);
        this.mPaintOff.setTextSize(mTextSize);
        this.mPaintOff.setTypeface(Typeface.SANS_SERIF);
        // Total width of both choice labels with their bullets, three paddings and one separator,
        // measured with the on paint.
        this.mTotalChoiceRectWidth = (mPaintOn.measureText(CHOICE_1) + mPadding + mPuceOn.getWidth())
                + (mPadding + mPaintOn.measureText(CHOICE_2) + mPadding + mPuceOn.getWidth()) + mPadding + mSeparatorWidth;

    }

    @Override
    public void initialize(com.drarefen.epos.device.Device device) {
        // A null action makes initializeWithAction read the device's current state.
        this.initializeWithAction(device, null);
    }

    @Override
    public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType steerType) {
        // Only the steer type is stored here; all other state is set by the two-argument overload.
        this.mSteerType = steerType;
        this.initializeWithAction(device, action);
    }

    @Override
    public void initializeWithAction(Device device, com.drarefen.epos.models.Action action) {
        // Every initialization resets to the 0/+90 range, so the angle mapping below always uses a
        // 90 degree span.
        this.mMaxAngle = MAX_ANGLE_1;
        this.mIsChoice1 = true;
        this.mNeedAskUserForPreferences = false;

        this.mDevice = device;
        // The cast throws if the device is of another type.
        PositionableExteriorVenetianBlindWithWP blind = (PositionableExteriorVenetianBlindWithWP) device;

        int closurePosition = 0;
        int orientationPercent = 0;

        if (action == null) {
            closurePosition = blind.getCurrentClosurePosition();
            orientationPercent = blind.getCurrentSlatesOrientation();
        } else {
            closurePosition = blind.getClosurePositionFromAction(action);
            orientationPercent = blind.getSlatesOrientationFromAction(action);
        }

        // Both ends are set exactly so the equality tests in getPositionPercentRight return 0 and
        // 100 without rounding.
        if (closurePosition == 100) {
            mYRight = positionBottomRight + mFlecheHeight;
        } else if (closurePosition == 0) {
            mYRight = positionTopRight + mFlecheHeight + mRightTop.getHeight();
        } else {
            // Example with a 300 px background, 60 px header and 19 px arrow: closure 50 gives
            // 240*0.5 + 60 + 19 = 199.
            mYRight = positionTopRight + (mRightBackground.getHeight() - mRightTop.getHeight())
                    * closurePosition / 100f + mRightTop.getHeight() + mFlecheHeight;
        }

        Log.i(TAG, "mYRight " + mYRight);

        mIsOriginalChoice1 = mIsChoice1;
        // With span 90 this is 90 - 0.9*orientation: 0 percent gives 90, 50 gives 45 and 100 gives
        // 0.
        rotation = 90 - (orientationPercent / 100f * Math.abs((int) mMaxAngle - 90));
        Log.i(TAG, "rotation " + rotation);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //-- Gauche
        boolean bDisabled = getPositionPercentRight() != 100;
        // The orientation side shows a disabled background whenever closure is not exactly 100.
        canvas.drawBitmap(bDisabled ? mLeftDisabled : (this.mIsChoice1 ? mLeft : mLeft2), 0, 0, this.mBitmapPaint);

        // Droit
        canvas.drawBitmap(mRightBackground, getWidth() - mRightRS.getWidth(), positionTopRight, this.mBitmapPaint);

        // Only when fully closed with angle percent 0 (rotation 90) is the closed-slat shutter
        // drawn; any other state draws the open one.
        if(getPositionPercentRight() == 100){
            if(getAnglePercent() == 0){
                canvas.drawBitmap(mRightRSClosed, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), this.mBitmapPaint);
            }else{
                canvas.drawBitmap(mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), this.mBitmapPaint);
            }
        }else{
            canvas.drawBitmap(mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), this.mBitmapPaint);
        }

        // Drawn after the shutter so the header covers its upper part.
        canvas.drawBitmap(mRightTop, getWidth() - mRightRS.getWidth(), positionTopRight, mBitmapPaint);

        // Slates and stick are skipped while disabled, leaving only the disabled background on the
        // left.
        if (!bDisabled) {
            for (int i = 0; i < mMatrixSlate.length; i++) {
                canvas.drawBitmap(mSlate, mMatrixSlate[i], this.mBitmapPaint);
            }
        }

        if (!bDisabled) {
            canvas.drawBitmap(mStick, mMatrix, this.mBitmapPaint);
        }
    }

    /**
     * Define the view dimension
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec ) {

        // Uses the size from the layout params set in init.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        this.mY = event.getY();
        this.mX = event.getX();

        // Touches left of the left bitmap plus right padding steer orientation; everything else
        // sets closure.
        if (this.mX < mLeft.getWidth() + PADDING_RIGHT) {
            // When fully open, touches on the orientation side are refused, so the view gets no
            // redraw and no notification.
            if (getPositionPercentRight() == 0) {
                return false;
            }

            updatePositionLeft();
        } else {
            updatePositionRight();
        }

        invalidate();
        // Returns true to keep receiving the rest of the gesture.
        return true;
    }

    /**
     * Switches the allowed range and clamps the current rotation to it. With -90 the bound is -90
     * + 4 = -86, so rotation -88 snaps to -90.
     */
    private void updateChoice() {
        if (mIsChoice1) {
            mMaxAngle = MAX_ANGLE_1;
            rotation = rotation < mMaxAngle - (mMaxAngle > 0 ? TOLERANCE : -TOLERANCE) ? mMaxAngle : rotation;
            updateMatrix();
        } else {
            mMaxAngle = MAX_ANGLE_2;
            rotation = rotation < mMaxAngle - (mMaxAngle > 0 ? TOLERANCE : -TOLERANCE) ? mMaxAngle : rotation;
            updateMatrix();
        }
        invalidate();
    }

    public int getAnglePercent() {
        // Orientation counts only when fully closed; this early 100 also makes getCommand send
        // closure alone.
        if ((getPositionPercentRight() != 100)) {
            return 100;
        }

        // Inverse of the mapping in initializeWithAction. Fractional degrees are kept and the
        // percent is rounded. With maxAngle 0 and rotation 45 this
        // gives 45*100/90 = 50. Any position other than fully closed reports 100.
        return Math.round(Math.abs(rotation - 90.0f) * 100 / (Math.abs((int) mMaxAngle - 90)));
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> cmds = new ArrayList<Command>();
        int lastPercentClosure = this.getPositionPercentRight();
        int lastPercentRotation = this.getAnglePercent();

        // At 0 or 100 percent a closure-only command is sent; orientation is added only for the
        // values in between.
        if ((lastPercentRotation == 0)||(lastPercentRotation == 100)) {
            cmds.add(DeviceCommandUtils.getCommandForClosure(lastPercentClosure));
        } else  {
            cmds.add(DeviceCommandUtils.getCommandForClosureAndSlatesOrientation(lastPercentClosure, lastPercentRotation));
        }

        return cmds;
    }

    @Override
    public String getLabelActionGroup() {
        // Fully open gets the open label, and fully closed with angle percent 0 gets the close
        // label.
        if (getPositionPercentRight() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        }

        if (getPositionPercentRight() == 100 && 100 - getAnglePercent() == 100) {
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }

        String strOnOff;

        strOnOff = getResources().getString(R.string.vendor_common_common_js_commands_motor_setat);

        // Fills the ${pos} placeholder of the set-at template with the closure percent.
        String pos = "" + getPositionPercentRight();
        strOnOff = strOnOff.replace("${pos}", pos);

        // The label shows the complement of getAnglePercent; rotation 45 gives angle percent 50
        // and label 50.
        String angle = "" + (100 - getAnglePercent());

        // Orientation text is added only when fully closed.
        if (getPositionPercentRight() == 100) {
            strOnOff += " " + getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", angle);
        }

        return strOnOff;
    }

    // region Position
    public int getPositionPercentRight() {
        // Inverse of the mapping in initializeWithAction; with the sizes above, mYRight 199 gives
        // round(100*(199-60-19)/240) = 50.
        return mYRight == (positionBottomRight + mFlecheHeight) ? 100
                : (mYRight == (positionTopRight + mRightTop.getHeight() + mFlecheHeight)) ? 0
                : Math.round(100 * (mYRight - positionTopRight - mRightTop.getHeight() - mFlecheHeight) / (float) (mRightBackground.getHeight() - mRightTop.getHeight()));
    }

    private void updateMatrix() {
        mMatrix.reset();
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);
        // The stick turns about the pivot by 330 - rotation degrees: 330 at rotation 0, 240 at
        // rotation 90.
        mMatrix.postRotate(360 + BASE_ANGLE - rotation, X_CENTER_ROTATION, Y_CENTER_ROTATION);

        for (int i = 0; i < mMatrixSlate.length; i++) {
            Matrix matrixSlate = mMatrixSlate[i];
            matrixSlate.reset();
            matrixSlate.setTranslate(X_CENTER_ROTATION - mSlate.getWidth() / 2, Y_CENTER_ROTATION - 6f * mSlate.getHeight() + MARGIN_TOP_1ST_SLATE + 1.5f * i * mSlate.getHeight());
            // Each slate turns about its own centre by 450 - rotation degrees, so rotation 90
            // leaves the bitmap unturned and rotation 0 turns it a quarter turn.
            matrixSlate.postRotate(360 - rotation + 90, X_CENTER_ROTATION, Y_CENTER_ROTATION - 6 * mSlate.getHeight() + MARGIN_TOP_1ST_SLATE + (1.5f * i) * mSlate.getHeight() + mSlate.getHeight() * 0.5f);
        }
    }

    private void updatePositionLeft() {
        Log.i(TAG, "updatePositionLeft ");
        // Touches left of the pivot are ignored, which keeps the acos input defined by a positive
        // horizontal distance.
        if (mX < X_CENTER_ROTATION)
            return;

        // Distance from pivot to touch.
        double hipotenus = Math.sqrt((Math.pow(mX - X_CENTER_ROTATION, 2) + Math.pow(mY - Y_CENTER_ROTATION, 2)));
        double x = Math.sqrt(Math.pow(mX - X_CENTER_ROTATION, 2));
        // Angle above the horizontal in whole degrees, from 0 to 90. A touch 30 px right and 30 px
        // up gives acos(30/42.43) = 45.
        this.rotation = Math.round(Math.acos(x / hipotenus) * 180.0 / Math.PI);

        // Touches below the pivot give negative angles.
        if (this.mY > Y_CENTER_ROTATION) {
            this.rotation = -this.rotation;
        }

        // colle la rotation à l'angle max si elle est dans la tolérance
        this.rotation = this.rotation < mMaxAngle - (mMaxAngle > 0 ? TOLERANCE : -TOLERANCE) ? mMaxAngle : this.rotation;

        // After the snap above, a negative angle in the 0 range becomes 0; angles above 86 snap to
        // 90, i.e. orientation 0 percent.
        if(this.rotation>86){
            this.rotation = 90;
        }

        updateMatrix();
        // The cast requires the parent to be a TouchLinearLayout and throws otherwise.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    private void updatePositionRight() {
        Log.i(TAG, "updatePositionRight ");

        // Follows the finger directly; only the two end bands snap, so middle positions stay
        // unrounded pixel values.
        this.mYRight = this.mY;
        // Inside the top band the shutter snaps to fully open; inside the bottom band it snaps to
        // fully closed.
        if (this.mYRight <= (mFlecheHeight + positionTopRight + mRightTop.getHeight() + heightRightTolerance)) {
            this.mYRight = mFlecheHeight + positionTopRight + mRightTop.getHeight();
        } else if (this.mYRight >= (positionBottomRight + mFlecheHeight - heightRightTolerance)) {
            this.mYRight = positionBottomRight + mFlecheHeight;
        }

        // Reaching fully open sets rotation 0, and reaching fully closed sets rotation 90, i.e.
        // orientation 0 percent.
        if (getPositionPercentRight() == 0) {
            rotation = 0;
            updateMatrix();
        } else if (getPositionPercentRight() == 100) {
            rotation = 90;
            updateMatrix();
        }

        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }
    // endregion

    @Override
    public boolean isDirectAction() {
        // Changes are sent only through getCommand, not on each touch.
        return false;
    }

    @Override
    public void setDirectAction(boolean directActionBoolean) {
    }

    @Override
    public void consumeFirstTouch(boolean consume) {
    }

    @Override
    public void clear() {
        // Drops this view's bitmap references; drawing after this fails until init runs again.
        this.mLeft = null;
        this.mLeft2 = null;
        this.mLeftDisabled = null;
        this.mStick = null;
        this.mStickDisabled = null;
        this.mRightTop = null;
        this.mRightRS = null;
        this.mRightRSClosed = null;
        this.mRightBackground = null;
        this.mSlate = null;
        this.mPuceOn = null;
    }
}

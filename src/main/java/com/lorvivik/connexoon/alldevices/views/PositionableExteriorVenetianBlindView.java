/*
 * Draws and edits an exterior venetian blind control on an Android view: a left panel where a
 * stick and eight slates rotate to show the slat angle, a right panel where the blind image slides
 * to show closure, and two range buttons that choose whether the slats span 0°..90° or -90°..90°.
 * The constructors build bitmaps, pixel sizes, hit rectangles and base matrices.
 * initializeWithAction then turns a device state or a saved action into the cursor height mYRight
 * and the angle rotation, and reads the range from a per-device user preference. Touch events
 * change those two values and rebuild the matrices through updateMatrix. getCommand and
 * getLabelActionGroup turn them back into closure and orientation percentages.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlind;
import com.drarefen.epos.manager.UserPreferencesManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.UserPreference;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.ArrayList;

public class PositionableExteriorVenetianBlindView extends View implements DeviceView {

    private static final String TAG = PositionableExteriorVenetianBlindView.class.getName();

    // Special angles
    private final float            BASE_ANGLE = -30;
    /**
     * Lower limits of rotation for the two ranges. The upper limit is 90 in both, so the span is
     * 90 or 180 degrees.
     */
    private final float            MAX_ANGLE_1 = 0;
    private final float            MAX_ANGLE_2 = -90;
    /**
     * Snap distance in degrees. A dragged angle within 4 degrees of the lower limit is set to that
     * limit, in updatePositionLeft and updateChoice.
     */
    private final int              TOLERANCE = 4;

    // Arrows
    private final int              FLECHE_HEIGHT_DP = 19;

    /**
     * Pivot of the stick and the slates in dp. init converts it to pixels in X_CENTER_ROTATION and
     * Y_CENTER_ROTATION.
     */
    private final float            X_CENTER_ROTATION_DP = 54;
    private final float            Y_CENTER_ROTATION_DP = 107;

    // Support offset
    private final float            X_DECALAGE_SUPPORT_DP = 11;
    private final float            Y_DECALAGE_SUPPORT_DP = 7;

    private final float            MARGIN_TOP_1ST_SLATE_DP = 0;

    private final float            PADDING_RIGHT_DP = 40;

    /**
     * Starts at 0, which matches the default first range held in mIsChoice1.
     */
    private float                  mMaxAngle = 0;
    private Bitmap                 mLeft;
    private Bitmap                 mLeft2;
    private Bitmap                 mLeftDisabled;
    private Bitmap                 mStick;
    private Bitmap                 mStickDisabled;
    private Bitmap                 mRightTop;
    private Bitmap                 mRightRS;
    private Bitmap                 mRightRSClosed;
    private Bitmap                 mRightBackground;
    private Bitmap                 mSlate;
    private Bitmap                 mPuceOn;
    private Bitmap                 mPuceOff;

    // Position Y right bloc
    private float                  mYRight;
    // Position Y top right bloc
    private float                  positionTopRight;
    // Position Y bottom right bloc
    private float                  positionBottomRight;
    private final int              TEXT_SIZE_DP = 16;
    private final int              TEXT_COLOR_ON = Color.WHITE;
    private final int              TEXT_COLOR_OFF = 0xFFFF9900;
    private final int              PADDING_DP = 12;
    private final int              SEPARATOR_WIDTH_DP = 2;
    private final int              SEPARATOR_HEIGHT_DP = 24;
    private final String           CHOICE_1 = "0°/+90°";

    private final String           CHOICE_2 = "-90°/+90°";
    /**
     * Preference values stored per device. "90" selects the 0°/+90° range and "180" selects
     * -90°/+90°.
     */
    private static final String    PREF_CHOICE1 = "90";
    private static final String    PREF_CHOICE2 = "180";

    private boolean mIsChoice1 = true;
    private UserPreference pref;
    private String mUserPreferenceOid;
    private Matrix mMatrix = new Matrix();
    /**
     * One matrix per drawn slate. All eight are rebuilt together in updateMatrix.
     */
    private Matrix[] mMatrixSlate = new Matrix[8];
    private float Y_CENTER_ROTATION;
    private float X_CENTER_ROTATION;
    /**
     * Slat angle in degrees. 90 means orientation 0 percent, and mMaxAngle (0 or -90) means 100
     * percent.
     */
    private float rotation;
    private float X_DECALAGE_SUPPORT;
    private float Y_DECALAGE_SUPPORT;
    private float mFlecheHeight;
    private float mTextSize;
    private float mPadding;
    private Paint mPaintOn;
    private Paint mPaintOff;
    private float mSeparatorWidth;
    private float mSeparatorHeight;
    private RectF mChoice1Rect;
    private RectF mChoice2Rect;
    /**
     * Fraction of the right background height used to snap the cursor to the top or bottom end.
     */
    private final float TOLERANCE_RIGHT = 0.04f;
    private float heightRightTolerance;
    private boolean isSecondChecked = false;
    private boolean mIsOriginalChoice1 = true;
    /**
     * When set to the scenario type, initializeWithAction sets isActionPresent. That greys out the
     * range buttons and ignores touches on them.
     */
    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;
    private float MARGIN_TOP_1ST_SLATE;
    private float PADDING_RIGHT;
    private boolean isActionPresent = false;
    /**
     * Screen density, assigned only in onMeasure. onDraw multiplies its button offsets by it, so
     * it is zero until the first measure.
     */
    float density;
    private Paint mBitmapPaint;


    /**
     * Last touch position in view pixels. It is read by updatePositionLeft and
     * updatePositionRight.
     */
    private float mX = 0;
    private float mY = 0;
    private Device mDevice;




    /**
     * Range button pressed by the pending gesture: 0 for none, 1 for the first, 2 for the second.
     * It is cleared on ACTION_UP.
     */
    private int                    mClickedButton = 0;
    private static final boolean TOUCH_SENSITIVE = true;

    private float mTotalChoiceRectWidth;

    /**
     * MATCH_PARENT is passed as is and never scaled; only the height is converted from dp.
     */
    private static final int WIDHT_DP = LinearLayout.LayoutParams.MATCH_PARENT;
    private static final int HEIGHT_DP = 255;

    public PositionableExteriorVenetianBlindView(Context pContext,
                                                 AttributeSet pAttrSet, int pDefStyle) {
        super(pContext, pAttrSet, pDefStyle);
        init();
    }

    public PositionableExteriorVenetianBlindView(Context pContext,
                                                 AttributeSet pAttrSet) {
        super(pContext, pAttrSet);
        init();
    }

    public PositionableExteriorVenetianBlindView(Context pContext) {
        super(pContext);
        init();
    }

    /**
     * Runs from every constructor, before any device is set. It loads bitmaps through
     * ImageCacheHelper, converts every dp constant with the display density, and builds the hit
     * rectangles that onTouchEvent tests.
     */
    private void init() {
        final float scale = getResources().getDisplayMetrics().density;
        // View size
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(WIDHT_DP,
                (int)(HEIGHT_DP * scale));
        setLayoutParams(param);


        // DP TO PX CONVERSION
        PADDING_RIGHT = PADDING_RIGHT_DP * scale;
        X_CENTER_ROTATION = X_CENTER_ROTATION_DP * scale;
        Y_CENTER_ROTATION = Y_CENTER_ROTATION_DP * scale;
        X_DECALAGE_SUPPORT = X_DECALAGE_SUPPORT_DP * scale;
        Y_DECALAGE_SUPPORT = Y_DECALAGE_SUPPORT_DP * scale;
        MARGIN_TOP_1ST_SLATE = MARGIN_TOP_1ST_SLATE_DP * scale;
        mPadding = PADDING_DP * scale;
        mTextSize = TEXT_SIZE_DP * scale;
        mSeparatorWidth = SEPARATOR_WIDTH_DP * scale;
        mSeparatorHeight = SEPARATOR_HEIGHT_DP * scale;
        mFlecheHeight = FLECHE_HEIGHT_DP * scale;

        // Init bitmaps
        mLeft = ImageCacheHelper.getBitmap(R.drawable.view_evb_background_90);
        mLeft2 = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_background);
        mLeftDisabled = ImageCacheHelper.getBitmap(R.drawable.view_evb_background_disabled);
        mStick = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_controllable);
        mStickDisabled = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_controllable_disabled);
        mRightTop = ImageCacheHelper.getBitmap(R.drawable.view_evb_header);
        mRightRS = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb);
        mRightRSClosed = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_closed);
        mRightBackground = ImageCacheHelper.getBitmap(R.drawable.view_evb_background);

        mSlate = ImageCacheHelper.getBitmap(R.drawable.view_slate_orientable);
        mPuceOn = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_selection_on);
        mPuceOff = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_selection_off);
        // In pixels. With a 200 px background this is 8 px of snapping at each end.
        heightRightTolerance = mRightBackground.getHeight() * TOLERANCE_RIGHT;
        // Stacks the slates 1.5 slate heights apart, starting 6 heights above the pivot. Slate i
        // has its top at Y_CENTER_ROTATION + (i*1.5 - 6) * height, so the eighth sits 4.5 heights
        // below the pivot. This is the unrotated layout that updateMatrix later rotates.
        for(int i = 0; i < mMatrixSlate.length; i++){
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.setTranslate(X_CENTER_ROTATION - mSlate.getWidth()/2 ,
                    (float) (Y_CENTER_ROTATION - mSlate.getHeight() * 6 + MARGIN_TOP_1ST_SLATE  + i * 1.5 * mSlate.getHeight()));
            mMatrixSlate[i] = matrix;
        }


        mMatrix.reset();
        // Places the stick so that its support point sits on the pivot, before any rotation is
        // applied.
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);

        positionTopRight = 0;
        // Bottom limit of the right cursor's travel, before the arrow height that mYRight adds.
        positionBottomRight = positionTopRight + mRightBackground.getHeight();
        // Init paint
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mPaintOn = new Paint();
        mPaintOn.setColor(TEXT_COLOR_ON);
        mPaintOn.setTextSize(mTextSize);
        mPaintOn.setTypeface(Typeface.SANS_SERIF);

        mPaintOff = new Paint();
        mPaintOff.setColor(TEXT_COLOR_OFF);
        mPaintOff.setTextSize(mTextSize);
        mPaintOff.setTypeface(Typeface.SANS_SERIF);

        // Width of both buttons (padding, bullet, padding, label), the separator, and a fixed
        // extra 60 px. It is used only to centre the pair.
        mTotalChoiceRectWidth = (mPadding + mPuceOn.getWidth() + mPadding + mPaintOn.measureText(CHOICE_1) + mSeparatorWidth
                + mPadding + mPuceOn.getWidth() + mPadding + mPaintOn.measureText(CHOICE_2) + 60);

        // Centres the pair under the left panel, widened by PADDING_RIGHT, and places it one
        // padding below the left image. mChoice2Rect starts one separator width after it.
        mChoice1Rect = new RectF(
                (mLeft.getWidth() + PADDING_RIGHT - mTotalChoiceRectWidth) / 2,
                mLeft.getHeight() + mPadding,
                (mLeft.getWidth() + PADDING_RIGHT - mTotalChoiceRectWidth) / 2 + (mPadding + mPuceOn.getWidth() + mPadding + mPaintOn.measureText(CHOICE_1)),
                mLeft.getHeight() + mPadding + mSeparatorHeight);

        mChoice2Rect = new RectF(
                mChoice1Rect.right + mSeparatorWidth,
                mLeft.getHeight() + mPadding,
                mChoice1Rect.right + mSeparatorWidth + (mPadding + mPuceOn.getWidth() + mPadding + mPaintOn.measureText(CHOICE_2)),
                mLeft.getHeight() + mPadding + mSeparatorHeight);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Closure 0 disables the angle control. The left image and the stick switch to their
        // disabled bitmaps, and onTouchEvent refuses left-panel drags.
        boolean isBlocked = getPositionPercentRight() == 0;
        // Left image
        Bitmap bitmap;
        if (isBlocked)
            bitmap = mLeftDisabled;
        else if (mIsChoice1)
            bitmap = mLeft;
        else
            bitmap = mLeft2;
        canvas.drawBitmap(bitmap, 0, 0, mBitmapPaint);

        // Every right-panel bitmap is placed by mRightRS's width, so all of them share one right
        // edge at the view's edge.
        canvas.drawBitmap(mRightBackground, getWidth() - mRightRS.getWidth(), 0, mBitmapPaint);
        // The closed blind image is shown only at full closure with orientation 0 percent. Every
        // other state uses the open image drawn above the cursor height mYRight.
        if (getPositionPercentRight() == 100) {
            if (getAnglePercent() == 0) {
                canvas.drawBitmap(mRightRSClosed, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
            } else {
                canvas.drawBitmap(mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
            }
        } else {
            canvas.drawBitmap(mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
        }
        // The header is drawn after the blind, so it covers the top of the blind image as the
        // blind slides up.
        canvas.drawBitmap(mRightTop, getWidth() - mRightRS.getWidth(), positionTopRight, mBitmapPaint);
        for(int i = 0; i < mMatrixSlate.length; i++){
            canvas.drawBitmap(mSlate, mMatrixSlate[i], mBitmapPaint);
        }
        Paint p = new Paint();
        RectF rf = new RectF();
        RectF selectionrf = new RectF();
        Paint ptrasparnet = new Paint();
        ptrasparnet.setARGB(255,255,128,0);
        ptrasparnet.setStyle(Paint.Style.STROKE);
        ptrasparnet.setStrokeWidth(4f);
        Paint ptransparnetII = new Paint();
        ptransparnetII.setARGB(0, 0, 0, 0);
        ptransparnetII.setAlpha(0);
        ptransparnetII.setStyle(Paint.Style.FILL);
        ptransparnetII.setStrokeWidth(4f);
        Paint selectionrectangle = new Paint();
        selectionrectangle.setColor(Color.parseColor("#F9F9F9"));
        selectionrectangle.setAlpha(170);
        selectionrectangle.setStyle(Paint.Style.FILL);

        // The selected range gets an orange filled box with white text. The other gets an orange
        // outline with orange text.
        if(isSecondChecked) {
            float firstRectPosX = (mLeft.getWidth() + PADDING_RIGHT - mTotalChoiceRectWidth) / 2;
            float secondRectPosX;

            rf.set(firstRectPosX + (30f * density), mLeft.getHeight() + mPadding, firstRectPosX + (100f * density), mLeft.getHeight() + mPadding + (22f * density));
            canvas.drawRect(rf, ptrasparnet);
            // The baseline sits half of (separator height + half the text size) below the button
            // top. With 24 dp and 16 dp at density 1 that is (24 + 8) / 2 = 16 px.
            canvas.drawText(CHOICE_1, firstRectPosX + (40f * density), mLeft.getHeight() + mPadding + (mSeparatorHeight + mTextSize / 2) / 2, mPaintOff);

            secondRectPosX = firstRectPosX + (mPadding + mPaintOn.measureText(CHOICE_1));
            p.setColor(TEXT_COLOR_OFF);
            rf.set(secondRectPosX + (40f * density), mLeft.getHeight() + mPadding, secondRectPosX + (125f * density), mLeft.getHeight() + mPadding + (22f * density));
            canvas.drawRect(rf, p);
            canvas.drawText(CHOICE_2, secondRectPosX +(50f * density), mLeft.getHeight() + mPadding + (mSeparatorHeight + mTextSize / 2) / 2, mPaintOn);
        }
        else {
            p.setColor(TEXT_COLOR_OFF);
            float firstRect2PosX = (mLeft.getWidth() + PADDING_RIGHT - mTotalChoiceRectWidth) / 2;
            float secondRect2PosX;

            rf.set(firstRect2PosX + (30f * density), mLeft.getHeight() + mPadding, firstRect2PosX + (100f * density), mLeft.getHeight() + mPadding + (22f * density));
            canvas.drawRect(rf, p);
            canvas.drawText(CHOICE_1, firstRect2PosX + (40f * density), mLeft.getHeight() + mPadding + (mSeparatorHeight + mTextSize / 2) / 2, mPaintOn);

            secondRect2PosX = firstRect2PosX + (mPadding + mPaintOff.measureText(CHOICE_1));
            p.setColor(TEXT_COLOR_ON);
            rf.set(secondRect2PosX + (40f * density), mLeft.getHeight() + mPadding, secondRect2PosX + (125f * density), mLeft.getHeight() + mPadding + (22f * density));
            canvas.drawRect(rf, ptrasparnet);
            canvas.drawText(CHOICE_2, secondRect2PosX + (50f * density), mLeft.getHeight() + mPadding + (mSeparatorHeight + mTextSize / 2) / 2, mPaintOff);

        }

        // In scenario mode a translucent light box covers the buttons, where onTouchEvent also
        // ignores taps.
        if(isActionPresent){
            float firstRectSelectionPosX = (mLeft.getWidth() + PADDING_RIGHT - mTotalChoiceRectWidth) / 2;
            selectionrf .set(firstRectSelectionPosX + (25f * density),mLeft.getHeight() + (5f * density), (127f * density) +mPaintOn.measureText(CHOICE_1),mLeft.getHeight() + mPadding + (27f * density));
            canvas.drawRect(selectionrf, selectionrectangle);

        }

        // Drawn last so the stick sits over the slates.
        Bitmap stick = isBlocked ? mStickDisabled : mStick;
        canvas.drawBitmap(stick, mMatrix, mBitmapPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final float scale = getResources().getDisplayMetrics().density;
        // Captured here because onDraw needs it and init keeps its scale only as a local.
        density= scale;
    }

    @Override
    public void initialize(Device device) {
        // With no action, the device's current closure and slat orientation are shown.
        initializeWithAction(device, null);
    }

    @Override
    public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType pSteerViewType) {
        mSteerType = pSteerViewType;
        initializeWithAction(device, action);
    }

    @Override
    public void initializeWithAction(Device device, Action action) {
        mDevice = device;
        // The device must be a PositionableExteriorVenetianBlind, or this cast throws.
        PositionableExteriorVenetianBlind d = (PositionableExteriorVenetianBlind) device;
        int position = 0;
        int orientation = 0;
        if (action == null) {
            position = d.getCurrentClosurePosition();
            orientation = d.getCurrentSlatesOrientation();
        } else {
            position = d.getClosurePositionFromAction(action);
            orientation = d.getSlatesOrientationFromAction(action);
        }
        // Only set here, never cleared, so the view stays in scenario mode once initialized that
        // way.
        if (mSteerType == CEnums.SteerControlViewType.SteerControlViewTypeScenario)
            isActionPresent = true;
        Log.i(TAG, "position " + position);
        Log.i(TAG, "orientation " + orientation);

        // Turns a closure percent into the cursor's bottom edge. For partial values it is the
        // inverse of getPositionPercentRight's linear map, so a value such as 50 reads back as 50
        // before any touch.
        if (position == 100) {
            mYRight = positionBottomRight + mFlecheHeight;
        } else if (position == 0) {
            mYRight = positionTopRight + mFlecheHeight + mRightTop.getHeight();
        } else {
            int croppedTop = mRightBackground.getHeight() - mRightTop.getHeight();
            mYRight = positionTopRight + mRightTop.getHeight() + croppedTop * position / 100f + mFlecheHeight;
        }
        Log.i(TAG, "mYRight "+mYRight);
        // Looks up the saved range for this device. A value other than "90" or "180" leaves the
        // range fields as they were.
        pref = UserPreferencesManager.getInstance().getUserPreference(device.getDeviceUrl(), ":slateMaxOrientation");
        if(pref != null) {
            Log.i(TAG, "pref name "+pref.getName());
            Log.i(TAG, "pref value "+pref.getValue());

            if(PREF_CHOICE2.equals(pref.getValue())){
                mMaxAngle = MAX_ANGLE_2;
                mIsChoice1 = false;
                isSecondChecked = true;
            }
            else if(PREF_CHOICE1.equals(pref.getValue())){
                mMaxAngle = MAX_ANGLE_1;
                mIsChoice1 = true;
                isSecondChecked = false;
            }
        }
        else if (isActionPresent){
            // In scenario mode with no saved preference, the first range is used and saved for the
            // device.
            mMaxAngle = MAX_ANGLE_1;
            mIsChoice1 = true;
            isSecondChecked = false;
            createOrUpdatePreference();
        }
        mIsOriginalChoice1 = mIsChoice1;
        // Maps orientation percent to degrees over the chosen span. With mMaxAngle -90 the span is
        // 180, so orientation 25 gives 90 - 0.25 * 180 = 45.
        rotation = (90 - (orientation / 100f) * Math.abs((int)mMaxAngle - 90));
        Log.i(TAG, "rotation "+rotation);
        updateMatrix();
    }

    private void updateMatrix(){
        mMatrix.reset();
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);
        // The stick is turned about the pivot by 330 - rotation degrees, for example 240 at
        // rotation 90 and 330 at rotation 0.
        mMatrix.postRotate(360 + BASE_ANGLE - rotation, X_CENTER_ROTATION, Y_CENTER_ROTATION);


        for(int i = 0; i < mMatrixSlate.length; i++){
            mMatrixSlate[i].reset();
            mMatrixSlate[i].setTranslate(X_CENTER_ROTATION - mSlate.getWidth()/2, Y_CENTER_ROTATION - mSlate.getHeight() * 6 + MARGIN_TOP_1ST_SLATE + i * 1.5f* mSlate.getHeight());
            // Each slate turns about its own centre, at x = X_CENTER_ROTATION and y = its top plus
            // half a height, by 450 - rotation degrees. Rotation 90 gives a full turn, leaving the
            // bitmap as drawn; rotation 0 turns it 90 degrees.
            mMatrixSlate[i].postRotate(360 -rotation + 90 , X_CENTER_ROTATION, Y_CENTER_ROTATION - mSlate.getHeight() * 6 + MARGIN_TOP_1ST_SLATE + i * 1.5f * mSlate.getHeight() + mSlate.getHeight() * 0.5f);
        }
    }
    private void createPreference(String deviceUrl, String value) {
        // The preference name is the device URL with ":slateMaxOrientation" appended, and its
        // value is PREF_CHOICE1 or PREF_CHOICE2.
        UserPreferencesManager.getInstance().createUserPreference(deviceUrl + ":slateMaxOrientation", value);
    }

    private void updatePreference(UserPreference pref) {
        String value = mIsChoice1? PREF_CHOICE1 : PREF_CHOICE2;
        UserPreferencesManager.getInstance().updateUserPreference(pref.getOid() , value);
    }

    /**
     * Creating needs mDevice, so initializeWithAction must have run before this is called with no
     * stored preference. Updating writes the current range choice to the preference read at
     * initialization.
     */
    public void createOrUpdatePreference(){
        if(pref == null) {
            String prefValue ;
            prefValue = mIsChoice1? PREF_CHOICE1 : PREF_CHOICE2;
            createPreference(mDevice.getDeviceUrl(), prefValue);
        }
        else{
            updatePreference(pref);
        }
    }
    private void updatePositionLeft(){
        // Touches left of the pivot leave the angle unchanged.
        if (mX < X_CENTER_ROTATION)
            return;
        double r = Math.sqrt(Math.pow(mX - X_CENTER_ROTATION, 2) + Math.pow(mY - Y_CENTER_ROTATION, 2));
        // Angle between the horizontal and the line from the pivot to the touch, 0..90 and
        // rounded. A touch 30 px right of and 30 px above the pivot gives acos(30 / 42.43) = 45.
        rotation = Math.round(Math.acos(Math.sqrt(Math.pow(mX - X_CENTER_ROTATION, 2)) / r) * 180 / Math.PI);

        if (mY > Y_CENTER_ROTATION)
            rotation = -rotation;
        // mMaxAngle is 0 or -90, so the bound is 4 or -86. Any smaller angle, including touches
        // below the pivot in the first range, becomes the lower limit.
        if(rotation < mMaxAngle + (mMaxAngle > 0 ? -TOLERANCE : TOLERANCE))
            rotation = mMaxAngle;
        // Near-vertical drags snap to exactly 90, orientation 0 percent.
        if (rotation > 86)
            rotation = 90;
        updateMatrix();
        // The parent must be a TouchLinearLayout, or this cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
    }

    private void updatePositionRight() {
        Log.i(TAG, "updatePositionRight ");
        mYRight = mY;
        // Snaps to the exact top or bottom values that getPositionPercentRight compares against,
        // so near-end drags report exactly 0 or 100.
        if (mYRight <= positionTopRight + mFlecheHeight + mRightTop.getHeight() + heightRightTolerance)
            mYRight = positionTopRight + mFlecheHeight + mRightTop.getHeight();
        else if (mYRight >= positionBottomRight + mFlecheHeight - heightRightTolerance)
            mYRight = positionBottomRight + mFlecheHeight;
        // Reaching an end also forces the slats. Fully open sets rotation 0, and fully closed sets
        // rotation 90, which is orientation 0 percent.
        if (getPositionPercentRight() == 0){
            rotation = 0;
            updateMatrix();
        }
        else if(getPositionPercentRight() == 100){
            rotation = 90;
            updateMatrix();
        }
        DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
    }

    public int getPositionPercentRight() {
        // The equality tests match only the values assigned by the snapping code or by
        // initializeWithAction for 0 and 100.
        if (mYRight == positionBottomRight + mFlecheHeight)
            return 100;
        else if (mYRight == positionTopRight+mRightTop.getHeight()+mFlecheHeight)
            return 0;
        else{
            // Linear map of the right cursor between the bottom of the header and the bottom of
            // the background. With a 200 px background and a 40 px header, a cursor 80 px below
            // the header gives 80*100/160 = 50. The result is rounded.
            float percent = ((mYRight - positionTopRight - mRightTop.getHeight() - mFlecheHeight) * 100) / (mRightBackground.getHeight() - mRightTop.getHeight());
            return Math.round(percent);
        }
    }
    /**
     * Inverse of the orientation mapping in initializeWithAction. With the -90° range, rotation 0
     * gives |0 - 90| * 100 / 180 = 50. Closure 0 always reports 100.
     */
    public int getAnglePercent(){
        if(getPositionPercentRight() == 0)
            return 100;
        else
            return Math.round(Math.abs(rotation - 90) * 100 / (Math.abs((int)mMaxAngle - 90)));
    }


    /**
     * Applies the range chosen in onTouchEvent and pulls rotation up to the new lower limit if
     * needed. Switching to the first range with rotation -45 sets it to 0. The preference is not
     * written here.
     */
    private void updateChoice(){
        if (mIsChoice1){
            mMaxAngle = MAX_ANGLE_1;
            if(rotation < mMaxAngle + (mMaxAngle > 0 ? -TOLERANCE : TOLERANCE))
                rotation = mMaxAngle;
            updateMatrix();
        }
        else {
            mMaxAngle = MAX_ANGLE_2;
            if(rotation < mMaxAngle + (mMaxAngle > 0 ? -TOLERANCE : TOLERANCE))
                rotation = mMaxAngle;
            updateMatrix();
        }
        invalidate();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event){
     super.onTouchEvent(event);
                Log.i(TAG, "updatePositionLeft " + getAnglePercent());

            // In scenario mode the range buttons take no touches, and every event falls through to
            // the drag handling below.
            if (!isActionPresent) {
                // ACTION_DOWN on a button only highlights it through isSecondChecked. The range
                // itself changes when the finger is lifted.
                if (mChoice1Rect.contains(event.getX(), event.getY()) && event.getAction() == MotionEvent.ACTION_DOWN) {
                    mClickedButton = 1;
                    isSecondChecked = false;
                    return true;
                } else if (mChoice2Rect.contains(event.getX(), event.getY()) && event.getAction() == MotionEvent.ACTION_DOWN) {
                    mClickedButton = 2;
                    isSecondChecked = true;
                    return true;
                }
                else if (event.getAction() ==MotionEvent.ACTION_UP && mClickedButton == 1){
                    mClickedButton = 0;
                    mIsChoice1 = true;
                    updateChoice();
                    DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
                    return true;

                }
                else if(event.getAction() == MotionEvent.ACTION_UP && mClickedButton == 2) {
                    mClickedButton = 0;
                    mIsChoice1 = false;
                    updateChoice();
                    DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
                    return true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP){
                    mClickedButton = 0;
                    return true;

                }
                // While a button press is pending, move events are consumed so that they neither
                // drag the stick nor move the cursor.
                if (mClickedButton != 0) {
                    return true;
                }

            }
            mY = event.getY();
            mX = event.getX();

            // Touches left of the left image width plus PADDING_RIGHT steer the angle, and the
            // rest move the closure. Returning false at closure 0 declines the gesture.
            if (mX < mLeft.getWidth() + PADDING_RIGHT)
                if (getPositionPercentRight() == 0)
                    return false;
                else
                    updatePositionLeft();
            else
                updatePositionRight();
            invalidate();
            return true;
        }
    @Override
    public boolean isDirectAction() {
        return false;
    }

    @Override
    public void setDirectAction(boolean pIsDirectAction) {
        // Not Used
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> arr = new ArrayList<Command>();
        // One command that carries both the closure percent and the orientation percent.
        arr.add(DeviceCommandUtils.getCommandForClosureAndSlatesOrientation(getPositionPercentRight(), getAnglePercent()));
        return arr;
    }

    @Override
    public String getLabelActionGroup() {
        // Closure 0 is labelled open. Closure 100 with orientation 0 is labelled close. Otherwise
        // the closure text, "close" or "set at" with ${pos} filled in, is joined to an orientation
        // text.
        if(getPositionPercentRight() == 0){
            return this.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        }
        else if(getPositionPercentRight() == 100 && getAnglePercent() == 0){
            return this.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }
        else{
            // The label's angle is the complement of getAnglePercent. Closure 40 with an angle
            // percent of 30 gives "${pos}" = 40 and "${angle}" = 70.
            int orientation = 100 - getAnglePercent();
            return (getPositionPercentRight() == 100 ? this.getResources().getString(R.string.vendor_common_common_js_commands_motor_close) : this.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPositionPercentRight())) + " - " + this.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", "" + orientation);
        }
    }

    @Override
    public void consumeFirstTouch(boolean pConsume) {}

    @Override
    public void clear() {

        // Drops the references to the cached bitmaps. onDraw and the touch handling read several
        // of them, so they must not run on this view afterwards.
        mLeft = null;
        mLeft2 = null;
        mLeftDisabled = null;
        mStick = null;
        mStickDisabled = null;
        mRightTop = null;
        mRightRS = null;
        mRightRSClosed = null;
        mRightBackground = null;
        mSlate = null;

    }

}

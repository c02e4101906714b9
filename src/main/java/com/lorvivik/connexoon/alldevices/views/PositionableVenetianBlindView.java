/*
 * Draws and edits a venetian blind control: the left part shows ten slats and a stick turning
 * around a fixed center, and the right part shows a panel whose lower edge marks closure. init
 * scales the dp constants to pixels, loads the bitmaps and builds one matrix per slat plus one for
 * the stick. initializeWithAction turns the device's closure and orientation percentages into
 * mYRight and rotation, and touches change the same two fields. onDraw paints from them, and
 * getCommand and getLabelActionGroup turn them back into percentages.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableVenetianBlind;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

public class PositionableVenetianBlindView extends View implements DeviceView {

    private static final String TAG = PositionableVenetianBlindView.class.getName();
    
    
    private static final boolean TOUCH_SENSITIVE = true;
    
    // BASE DATA FOR THE MARGE 
	private final float BASE_ANGLE = -30f;
	
	/**
	 * Lowest slat angle in degrees; mMaxAngle starts here, so the range runs from 90 down to -90.
	 */
	private final float MAX_ANGLE_2 = -90f;
	/**
	 * Snap margin in degrees: a touch angle within 4 degrees of either end of the range is set to
	 * that end.
	 */
	private final int TOLERANCE = 4;
	
	/**
	 * Height of the arrow, in dp, added to every vertical position on the right side.
	 */
	private final int FLECHE_HEIGHT_DP = 21;
	
	//Positionning for the left side.
	
	private final float X_CENTER_ROTATION_DP = 73;
	
	private final float Y_CENTER_ROTATION_DP = 107;
	
	/**
	 * Offset of the stick bitmap from the rotation center, so that the stick's pivot point lands
	 * on that center.
	 */
	private final float X_DECALAGE_SUPPORT_DP = 11;  
	
	private final float Y_DECALAGE_SUPPORT_DP = 7;
	
	private final float MARGIN_TOP_1ST_SLATE_DP = 0;
	
	private final float SPACE_BETWEEN_SLATE_DP = 4f; 
	
	private final float PADDING_RIGHT_DP = 40;
    
	// ALL DATA ON THE LEFT
	private Device mDevice;

	/**
	 * With -90, the orientation scale spans |-90 - 90| = 180 degrees, so one orientation percent
	 * equals 1.8 degrees.
	 */
	private float mMaxAngle = MAX_ANGLE_2;
	
	/**
	 * Slat angle in degrees; 90 matches orientation 0 and mMaxAngle matches orientation 100.
	 */
	private float rotation = 90f;
	
	boolean mNeedAskUserForPreferences = true;

    /**
     * Last touch coordinates in view pixels, set in onTouchEvent before either update method reads
     * them.
     */
    private float mY = 0;
    private float mX = 0;

    /**
     * Y in pixels of the lower edge of the moving right panel; it includes mFlecheHeight, and
     * every percentage conversion subtracts it again.
     */
    private float mYRight;
    private float mFlecheHeight;
    private float positionTopRight;
    private float positionBottomRight;

    private Bitmap mLeft;
    private Bitmap mStick;
    private Bitmap mRightTop;
    private Bitmap mRightRS;
    private Bitmap mRightBackground;
    private Bitmap mSlate;
    private Paint mBitmapPaint;
    private Matrix mMatrix = new Matrix();
    /**
     * Ten matrices, one per slat, created in init and reset in place by updateMatrix.
     */
    private Matrix[] mMatrixSlate = new Matrix[10];

    private float mSpaceBetweenSlate;
    
    
    /**
     * Fraction of the right background height used as a snap zone at the top and bottom of the
     * panel's travel.
     */
    private final float TOLERANCE_RIGHT = 0.03f;
    private float heightRightTolerance;
    
    
    // Drawable use to position all elements.
    
    private float MARGIN_TOP_1ST_SLATE;
    private float X_CENTER_ROTATION;
    private float Y_CENTER_ROTATION;
    private float X_DECALAGE_SUPPORT;
    private float Y_DECALAGE_SUPPORT;
    private float PADDING_RIGHT;
    
    

    /**
     * The width is a layout constant and is passed unscaled; only the height is multiplied by
     * density in init.
     */
    private static final int WIDHT_DP = LinearLayout.LayoutParams.MATCH_PARENT;
    private static final int HEIGHT_DP = 255;

    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;


    public PositionableVenetianBlindView(Context context) {
        super(context);
        init();
    }

    public PositionableVenetianBlindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableVenetianBlindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init(){

        float density = this.getResources().getDisplayMetrics().density;

        // Layout params are set here and can be replaced by whatever layout later adds this view.
        this.setLayoutParams(new LinearLayout.LayoutParams(WIDHT_DP, (int)(HEIGHT_DP*density)));

        PADDING_RIGHT = PADDING_RIGHT_DP * density;
        X_CENTER_ROTATION = X_CENTER_ROTATION_DP * density;
        Y_CENTER_ROTATION = Y_CENTER_ROTATION_DP * density;
        X_DECALAGE_SUPPORT = X_DECALAGE_SUPPORT_DP * density;
        Y_DECALAGE_SUPPORT = Y_DECALAGE_SUPPORT_DP * density;
        MARGIN_TOP_1ST_SLATE  = MARGIN_TOP_1ST_SLATE_DP * density;
        mSpaceBetweenSlate = SPACE_BETWEEN_SLATE_DP * density;
        mFlecheHeight = FLECHE_HEIGHT_DP * density;


        mLeft = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_positionable_blind_background);
        mStick = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_rs_orientable_controllable);
        mRightTop = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_top_pvb);
        mRightRS = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_pvb_2);

        mRightBackground = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_evb_background);

        mSlate = DeviceImageHelper.getBitmapForResourceId(R.drawable.slate_pvb);

        // For example, a 300 px background gives a 9 px snap zone.
        heightRightTolerance = mRightBackground.getHeight() * TOLERANCE_RIGHT;

        for (int i = 0; i < mMatrixSlate.length; i++) {
            Matrix matrix = new Matrix();

            matrix.reset();

            // Centers the stack of ten slats on Y_CENTER_ROTATION. For slat height 10 and gap 4,
            // slat 0 starts at Yc - 18 - 50 = Yc - 68, and slat 9 ends at Yc - 68 + 9 * 14 + 10 =
            // Yc + 68.
            float translateYSlate = Y_CENTER_ROTATION - 4.5f * mSpaceBetweenSlate - 5 * mSlate.getHeight()
                    + i * (mSlate.getHeight() + mSpaceBetweenSlate);


            // 90 degree is the inittial position not the reference position.
            matrix.setTranslate(X_CENTER_ROTATION - mSlate.getWidth() / 2, translateYSlate);
            // Each slat turns around its own center. Rotation 90 gives 360 degrees, so the slat is
            // unturned, while rotation -90 gives 540, a half turn.
            matrix.postRotate(360 - rotation + 90, X_CENTER_ROTATION, translateYSlate + mSlate.getHeight() * 0.5f);

            mMatrixSlate[i] = matrix;
        }

        mMatrix.reset();
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);
        // Rotating by 330 - rotation degrees around the center keeps the stick moving with the
        // slats; at rotation 90 the stick sits at 240 degrees.
        mMatrix.postRotate(360 - 30 - rotation, X_CENTER_ROTATION, Y_CENTER_ROTATION);

        positionTopRight = 0;
        // The right panel travels between 0 and the background height; later positions are
        // measured from these two bounds.
        positionBottomRight = positionTopRight + mRightBackground.getHeight();


        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Left Part.
        canvas.drawBitmap(mLeft, 0, 0, mBitmapPaint);

        // Right Part.
        canvas.drawBitmap(mRightBackground, this.getWidth() - mRightRS.getWidth(),
                0, mBitmapPaint);
        // The panel bitmap is drawn so that its lower edge sits at mYRight.
        canvas.drawBitmap(mRightRS, this.getWidth() - mRightRS.getWidth(),
                mYRight - mRightRS.getHeight(), mBitmapPaint);
        canvas.drawBitmap(mRightTop, this.getWidth() - mRightRS.getWidth(),
                positionTopRight , mBitmapPaint);

        // Slats are drawn before the stick so that the stick appears on top of them.
        for(int i=0 ; i < mMatrixSlate.length ; i++){
            canvas.drawBitmap(mSlate, mMatrixSlate[i], mBitmapPaint);
        }

        canvas.drawBitmap(mStick, mMatrix, mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

	@Override
    public void initialize(Device device) {
        // A null action makes the view read the device's current state instead of an action's
        // values.
        initializeWithAction(device, null);
    }

	@Override
	public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType mSteerType) {
		this.mSteerType = (mSteerType);
		initializeWithAction(device, action);
	}

	@Override
	public void initializeWithAction(Device device, Action action) {
        // The device must be a PositionableVenetianBlind, or this cast throws ClassCastException.
        PositionableVenetianBlind venetianBlind = (PositionableVenetianBlind)device;

        int position, orientation;
        
        if (action == null) {
			position = venetianBlind.getCurrentClosurePosition();
			orientation = venetianBlind.getCurrentSlateOrientation();
		}else{
			position = venetianBlind.getClosurePositionFromAction(action);
			orientation = venetianBlind.getSlateOrientationFromAction(action);
		}

        Log.i(TAG, "position "+position);
        Log.i(TAG, "orientation "+orientation);


        
        
        // Worked case with background 300, top bitmap 40 and arrow 21: position 50 gives 260 * 0.5
        // = 130, plus 0 + 40 + 21, so mYRight is 191.
        if(position == 100){
            mYRight = positionBottomRight + mFlecheHeight;
        }else if(position == 0){
            mYRight = positionTopRight + mFlecheHeight + mRightTop.getHeight();
        }else{
            mYRight =  (mRightBackground.getHeight() - mRightTop.getHeight()) * position / 100f;
            mYRight = mYRight + positionTopRight + mRightTop.getHeight() + mFlecheHeight;
        }
        Log.i(TAG, "mYRight "+mYRight);
		
		// With mMaxAngle -90, orientation 25 gives 90 - 0.25 * 180 = 45 degrees.
		rotation = 90 - ((float) orientation / 100f)
                * (float) Math.abs((int)mMaxAngle - 90);

		Log.i(TAG, "rotation "+rotation);
		
		// Only the matrices are rebuilt here; invalidate is not called.
		updateMatrix();
	}

    /**
     * Repeats the stick and slat transforms from init, using the current rotation and reusing the
     * existing Matrix objects.
     */
    private void updateMatrix(){
        mMatrix.reset();
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);
        mMatrix.postRotate(360 - 30 - rotation, X_CENTER_ROTATION, Y_CENTER_ROTATION);

        for (int i = 0; i < mMatrixSlate.length; i++) {
            Matrix matrix = mMatrixSlate[i];

            // Reinitialise the Matrix
            matrix.reset();

            float translateYSlate = Y_CENTER_ROTATION - 4.5f * mSpaceBetweenSlate - 5 * mSlate.getHeight()
                    + i * (mSlate.getHeight() + mSpaceBetweenSlate);

            matrix.setTranslate(X_CENTER_ROTATION - mSlate.getWidth() / 2, translateYSlate);
            matrix.postRotate(360 - rotation + 90, X_CENTER_ROTATION, translateYSlate + mSlate.getHeight() * 0.5f);
        }
    }


    private void updatePositionLeft() {
        /* Left Move */

        if (mX < X_CENTER_ROTATION) {
            return;
        }

        // RC is the distance from the center to the touch and AD is the horizontal distance.
        // acos(AD / RC) is the angle above the horizontal, from 0 to 90; for example, dx 30 and dy
        // -30 give acos(0.707), which is 45.
        double RC = Math.sqrt(Math.pow(mX - X_CENTER_ROTATION, 2) + Math.pow(mY - Y_CENTER_ROTATION, 2));
        double AD = Math.sqrt(Math.pow(mX - X_CENTER_ROTATION, 2));

        // Angle in degrees, rounded.
        rotation = Math.round(Math.acos(AD / RC) * 180 / Math.PI);

        // Touches below the center, where screen y is larger, give negative angles, so the range
        // becomes -90 to 90.
        if (mY > Y_CENTER_ROTATION) {
            rotation = -rotation;
        }

        // For mMaxAngle -90 the threshold is -86, so any angle below -86 snaps to -90.
        float tolerance = this.mMaxAngle > 0 ? this.mMaxAngle  - TOLERANCE : this.mMaxAngle  + TOLERANCE;

        // Check other to apply the tolerance
        if (rotation < tolerance) {
            rotation = this.mMaxAngle ;
        }

        if (rotation > 90 - TOLERANCE) {
            rotation = 90 ;
        }

        updateMatrix();
    }

    private void updatePositionRight() {

        Log.i(TAG, "updatePositionRight ");

        /* Right Move */
        mYRight = mY;

        // Positions within heightRightTolerance of the top or bottom snap exactly to that end,
        // which lets getPositionPercentRight return exactly 0 or 100.
        if (mYRight <= positionTopRight + mFlecheHeight + mRightTop.getHeight() + heightRightTolerance) {
            mYRight = positionTopRight + mFlecheHeight + mRightTop.getHeight();
        }else if(mYRight >= positionBottomRight + mFlecheHeight - heightRightTolerance){
            mYRight =  positionBottomRight + mFlecheHeight;
        }
    }

    public int getPositionPercentRight(){

        // The exact float comparisons catch the snapped ends. Other positions reverse the formula
        // in initializeWithAction; for example, (191 - 0 - 40 - 21) * 100 / 260 = 50.
        if(mYRight == positionBottomRight + mFlecheHeight ){
            return 100;
        }else if(mYRight == positionTopRight + mRightTop.getHeight() + mFlecheHeight ){
            return 0;
        }else{
            return Math.round((mYRight - positionTopRight - mRightTop.getHeight()- mFlecheHeight)*100/ (mRightBackground.getHeight() - mRightTop.getHeight()));
        }
    }

    public int getAnglePercent(){

        // Inverse of the orientation mapping used when initialising: rotation 90 gives 0 and
        // rotation -90 gives 100. The result is rounded to the nearest int.
        return Math.round(Math.abs(rotation -90) * 100 / Math.abs((int)mMaxAngle - 90  ));
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event, including down, move and up, sets the position, and returning true
		// keeps the rest of the gesture coming to this view.
		super.onTouchEvent(event);
		mY = event.getY();
        mX = event.getX();

        // Touches over the left bitmap plus PADDING_RIGHT turn the slats; touches further right
        // move the panel.
        if(mX < (mLeft.getWidth() + PADDING_RIGHT)){
            updatePositionLeft();
        }else{
            updatePositionRight();
        }

        invalidate();

		// The parent must be a TouchLinearLayout, or this cast throws ClassCastException.
		DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

		return true;	
	}


    @Override
    public ArrayList<Command> getCommand() {

        ArrayList<Command> commands = new ArrayList<Command>();
        // A single command carries both the closure and the slat orientation percentages.
        Command command = DeviceCommandUtils.getCommandForClosureAndSlatesOrientation(getPositionPercentRight(), getAnglePercent());
        commands.add(command);
        return commands;
    }

    @Override
    public String getLabelActionGroup() {

        // The label shows the complement of getAnglePercent, so rotation 90 appears as 100.
        String angle_string = (100 - getAnglePercent())+"";

        // Fully open and fully closed use fixed words; any other position fills ${pos} with the
        // percentage.
        if(getPositionPercentRight() == 0)
        {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open) + " - "
                    + getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", angle_string);

        }
        else if(getPositionPercentRight() == 100)
        {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close) + " - "
                    + getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", angle_string);
        }
        else
        {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", getPositionPercentRight() + "") + " "
                    +getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", angle_string);
        }
    }

	@Override
	public void setDirectAction(boolean directAction) {
		// Do nothing
	}

	@Override
	public boolean isDirectAction() {
		// Always false; setDirectAction stores nothing.
		return false;
	}

	@Override
	public void clear() {
        // Drops the bitmap references; onDraw, touch handling and the percentage getters all read
        // these fields.
        mLeft = null;
        mStick = null;
        mRightTop = null;
        mRightRS = null;
        mRightBackground = null;
        mSlate = null;
	}

    /**
     * The flag is ignored, so touches are handled the same either way.
     */
    @Override
	public void consumeFirstTouch(boolean consume) {
		
	}
}

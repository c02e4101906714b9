/*
 * Draws a draggable tilting-window control and turns its tilt into a closure command for a
 * tilt-and-turn window device. A horizontal touch x, or a closure position read from the device or
 * an action, sets mX. updateMatrix converts mX into a rotation between 0 and ANGLE degrees and
 * recomputes the matrices and rectangles that onDraw uses to place the stick and borders.
 * getPositionPercent, getLabelActionGroup and getCommand all derive their values from that
 * rotation, so updateMatrix must run after every change to mX.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableTiltedWindow;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

public class PositionableTiltedWindowView extends View implements DeviceView {

	private static final String TAG = PositionableTiltedWindowView.class.getName();
	
	private Paint mPaint;

	private RectF mBottomDestRect;
	private Rect mTopBottomSourceRect;
	private Paint mBitmapPaint;

	private static final boolean TOUCH_SENSITIVE = true;
	
	private final int PADDING_LEFT_DP = 15;

	private final int WIDHT_DP = 266;
	private final int HEIGHT_DP = 200;

	private final int MAX_X_DP = 116;
	private final int MIN_X_DP = 6;
	
	/**
	 * Largest tilt in degrees, reached when mX is at mMinX.
	 */
	private final int ANGLE = 51;

	private final int BAR_WIDTH_DP = 5;

	private final int MAX_TOP_BOTTOM_HEIGHT = 6;

	/**
	 * Extra degrees added only when placing the lower border strip, on top of mRotation.
	 */
	private final int DEFAULT_ANGLE = 10;

	private float mPaddingLeft;
	private float mX;
	private float mY;
	private float mMaxX;
	private float mMinX;
	private float mBarWidth;
	
	private int mWidth;
	private int mHeight;

	/**
	 * Diagonal of the corner bitmap, used as the radius along which the lower strip is placed.
	 */
	private float mRealBorderWidth;

	private float mMaxTopBottomHeight;

	private Bitmap mGuide;
	private Bitmap mWindowOpen;
	private Bitmap mWindowClose;
	private Bitmap mStick;
	
	private Bitmap mLeftRightBorder;
	private Bitmap mTopBottomBorder;
	
	private float mRotation;

	private final int RECT_TEXT_WIDTH_DP = 45;
	private final int RECT_TEXT_HEIGHT_DP = 24;
	private final int TEXT_SIZE_DP = 15;
	
	private final int PADDING_DP = 10;
	private float mRectTextWidth;
	private float mRectTextHeight;
	private float mTextSize;
	private float mPadding;
	private Paint mTextPaint;
	
	private Matrix mStickMatrix = new Matrix();
	private Matrix mBorderLeftMatrix = new Matrix();
	private Matrix mBorderRightMatrix = new Matrix();
	private RectF mTopDestRect;

	CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

	public PositionableTiltedWindowView(final Context context) {
		super(context);
		init();
	}

	public PositionableTiltedWindowView(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}

	public PositionableTiltedWindowView(final Context context, final AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		init();
	}

	@Override
	public String getLabelActionGroup() {
		// Inverts the tilt percent into a closure value, so no tilt gives 100 and the close label,
		// and full tilt gives 0 and the open label; any other value fills ${pos}.
		int position =  100 - getPositionPercent();
		if (position == 100)
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
		else if (position == 0)
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        else
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", ""+position);
	}

	@Override
	public ArrayList<Command> getCommand() {
		ArrayList<Command> commands = new ArrayList<Command>();
		// The device command carries closure, the inverse of the tilt percent: tilt 30 sends 70.
		Command command = DeviceCommandUtils.getCommandForClosureOrOpenClose(100 - getPositionPercent());
		commands.add(command);

		return commands;
	}
	
	public int getPositionPercent() {
		// Ceil rounds any partial tilt up, so a slight rotation already counts as 1 percent; the
		// clamps then keep the result within 0..100.
		int position = (int) Math.ceil(mRotation * 100 / ANGLE); 
		position = position < 0 ? 0 : position;
		position = position > 100 ? 100 : position;
		
		return position;
	}

	private void init() {
		// Each dp constant is scaled to pixels here; with density 2 the view becomes 532 by 400
		// px.
		float density = getResources().getDisplayMetrics().density;
        mWidth = (int) (WIDHT_DP * density);
        mHeight = (int) (HEIGHT_DP * density);
        mMaxX = MAX_X_DP * density;
        mMinX = MIN_X_DP * density;
        mPaddingLeft = PADDING_LEFT_DP * density;
        mBarWidth = BAR_WIDTH_DP * density;
        mMaxTopBottomHeight = MAX_TOP_BOTTOM_HEIGHT * density;
        mRectTextWidth = RECT_TEXT_WIDTH_DP * density;
        mRectTextHeight = RECT_TEXT_HEIGHT_DP * density;
        mTextSize = TEXT_SIZE_DP * density;
        mPadding = PADDING_DP * density;

        setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));

        mGuide = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_win_bg_bg);
        mWindowOpen = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_window_bg_opened);
        mWindowClose = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_window_bg_closed);
        mStick = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_window_controllable);
        mLeftRightBorder = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_window_corner);
        mTopBottomBorder = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_window_upper_bound2); 
        // Hypotenuse of the corner bitmap, found with Pythagoras from its width and height.
        mRealBorderWidth = (float) Math.sqrt(Math.pow(mLeftRightBorder.getWidth(), 2) + Math.pow(mLeftRightBorder.getHeight(), 2));
        
        mTopBottomSourceRect = new Rect(0, 0, mTopBottomBorder.getWidth(), mTopBottomBorder.getHeight());
        // Upper strip runs from the pivot at the guide's right edge to the right bar; its height
        // is reset on each updateMatrix.
        mTopDestRect = new RectF(mPaddingLeft + mGuide.getWidth(), 0, mWidth - mBarWidth, mTopBottomBorder.getHeight());
        mBottomDestRect = new RectF();
        
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        
        mPaint = new Paint();
        mPaint.setColor(0xFFFF9900);
        
        mTextPaint = new Paint();
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(0xFFFFFFFF);		
		mTextPaint.setTypeface(Typeface.SANS_SERIF);
	}

	@Override
	public void initialize(Device device) {
		initializeWithAction(device, null);
	}

	@Override
	public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType steerType) {
		this.mSteerType = steerType;
		initializeWithAction(device, action);
	}

	@Override
	public void initializeWithAction(Device device, Action action) {
		// The cast requires the device to be a PositionableTiltedWindow.
		PositionableTiltedWindow window = (PositionableTiltedWindow) device;

        int position;
        if (action == null)
            position = window.getCurrentClosurePosition();
        else
            position = window.getClosurePositionFromAction(action);
		Log.d(TAG, "" + position);
		// Device closure is flipped into tilt: closure 30 becomes 70, so mX lands 70 percent of
		// the way from mMaxX toward mMinX, giving a rotation of about 35.7 degrees.
		position = 100 - position;
		
		Log.d(TAG, "after" + position);

		mX = mMaxX - (mMaxX - mMinX) * position / 100;
		
		updateMatrix();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

        canvas.drawBitmap(mGuide, mPaddingLeft, 0, mBitmapPaint);
        // The closed bitmap is shown only when the tilt percent is exactly 0.
        canvas.drawBitmap(getPositionPercent() == 0 ? mWindowClose : mWindowOpen, mWidth - mWindowOpen.getWidth() - mBarWidth, 0, mBitmapPaint);
        canvas.drawBitmap(mStick, mStickMatrix, mBitmapPaint);
        canvas.drawBitmap(mTopBottomBorder, mTopBottomSourceRect, mTopDestRect, mBitmapPaint);
        canvas.drawBitmap(mTopBottomBorder, mTopBottomSourceRect, mBottomDestRect, mBitmapPaint);
        canvas.drawBitmap(mLeftRightBorder, mBorderLeftMatrix, mBitmapPaint);
        canvas.drawBitmap(mLeftRightBorder, mBorderRightMatrix, mBitmapPaint);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

        // Only x drives the tilt; it is clamped to the mMinX..mMaxX range so the rotation stays
        // within 0..ANGLE.
        mY = event.getY();
        mX = event.getX();

        if (mX > mMaxX)
        	mX = mMaxX;
        else if (mX < mMinX)
        	mX = mMinX;
        
        updateMatrix();

        invalidate();

        // The parent must be a TouchLinearLayout, or this cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());

		// Returning true claims the gesture, so move events after the initial press keep arriving
		// here.
		return TOUCH_SENSITIVE;
	}

	private void updateMatrix() {
		// Linear map of mX: mMaxX gives 0 degrees and mMinX gives ANGLE. Halfway between them
		// gives 25.5 degrees and 50 percent.
		mRotation = ANGLE * (mMaxX - mX) / (mMaxX - mMinX);
        // Strip thickness shrinks from mMaxTopBottomHeight at no tilt to mBarWidth at full tilt.
        mTopDestRect.bottom = mMaxTopBottomHeight + mRotation * (mBarWidth - mMaxTopBottomHeight) / ANGLE;
        
        // The lower strip sits on a ray from the pivot at mRotation plus DEFAULT_ANGLE degrees.
        // The ray's length is the corner diagonal minus the strip thickness. Cosine gives its drop
        // and sine gives its leftward shift.
        mBottomDestRect.top = (float) (Math.cos((mRotation + DEFAULT_ANGLE) * Math.PI / 180) * (mRealBorderWidth - mTopDestRect.bottom));
        mBottomDestRect.left = (float) (mPaddingLeft + mGuide.getWidth() - Math.sin((mRotation + DEFAULT_ANGLE) * Math.PI / 180) * (mRealBorderWidth - mTopDestRect.bottom));
        mBottomDestRect.right = mBottomDestRect.left + mTopBottomBorder.getWidth();
        mBottomDestRect.bottom = mBottomDestRect.top + mTopDestRect.bottom;
        
        // The stick is shifted so its right edge meets the pivot, then turned about the pivot's
        // top. This keeps it hinged at that point.
        mStickMatrix.setTranslate(mPaddingLeft + mGuide.getWidth() - mStick.getWidth(), 0);
        mStickMatrix.postRotate(mRotation, mPaddingLeft + mGuide.getWidth(), 0);
        // The left border is offset right by the bar width before rotating about the same pivot as
        // the stick.
        mBorderLeftMatrix.setTranslate(mPaddingLeft + mGuide.getWidth() - mLeftRightBorder.getWidth() + mBarWidth, 0);
        mBorderLeftMatrix.postRotate(mRotation, mPaddingLeft + mGuide.getWidth(), 0);
        // The right border rotates about the inner edge of the right bar instead.
        mBorderRightMatrix.setTranslate(mWidth - mLeftRightBorder.getWidth(), 0);
        mBorderRightMatrix.postRotate(mRotation, mWidth - mBarWidth, 0);
	}
	
	/*
	 * @see com.lorvivik.connexoon.device.interfaces.DeviceView#consumeFirstTouch(boolean)
	 */
	@Override
	public void consumeFirstTouch(final boolean _isFirstTouch) {
	}	
	@Override
	public boolean isDirectAction() {
		return false;
	}
	@Override
	public void setDirectAction(final boolean directAction) {
	}
	@Override
	public void clear() {
		// Drops every bitmap reference, so the view must not be drawn or have updateMatrix run
		// after clear.
		mGuide = null;
		mWindowOpen = null;
		mWindowClose = null;
		mStick = null;
		mLeftRightBorder = null;
		mTopBottomBorder = null;
	}

}

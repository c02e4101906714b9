/*
 * Draws a horizontal awning whose drawn length follows a deployment percentage, and turns a length
 * chosen by touch back into a deployment command. A percent from the device or from an action is
 * mapped to the vertical position mY. updatePosition clamps that position, and onDraw stretches
 * the awning bitmap down to the footer. Touches set mY directly, and getPositionPercent maps it
 * back for getCommand and getLabelActionGroup. The isFirstTouch flag is shared by all of these:
 * while it is set, only a placeholder image is drawn and no command is produced.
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
import com.drarefen.epos.device.overkiz.PositionableHorizontalAwning;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.ArrayList;

public class PositionableHorizontalAwningView extends View implements DeviceView {

	public static final String TAG = PositionableHorizontalAwningView.class.getName();

	private static final boolean TOUCH_SENSITIVE = true;

	private static final int WIDHT_DP = 244;
	private static final int HEIGHT_DP = 271;

	private final int MAX_AWNING_HEIGHT_DP = 217;
	private final int MIN_AWNING_HEIGHT_DP = 30;

	/**
	 * Vertical pixel position of the footer's bottom edge. updatePosition keeps it between the
	 * minimum plus the footer height and the maximum.
	 */
	private float mY = 0;

	private Bitmap mBackground;
	private Bitmap mAwning;
	private Bitmap mBottom;

	private Rect mAwningDestRect;
	private Rect mAwningSourceRect;

	private Paint mPaint;

	private Paint mBitmapPaint;

	private float mMaxAwningHeight;

	private float mMinAwningHeight;

	/**
	 * True while no position is known or chosen. It starts true, so the placeholder shows until a
	 * valid percent or a touch arrives.
	 */
	private boolean isFirstTouch = true;

	private Bitmap mUnknown;

	CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;
	
	public PositionableHorizontalAwningView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init();
	}

	public PositionableHorizontalAwningView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PositionableHorizontalAwningView(Context context) {
		super(context);
		init();
	}

	private void init() {
		float scale = getResources().getDisplayMetrics().density;
		// The view size is fixed in dp and converted to pixels with the screen density, so it does
		// not depend on the measure specs.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				((int) (WIDHT_DP * scale)), ((int) (HEIGHT_DP * scale)));
		setLayoutParams(layoutParams);

		// Both bounds are in pixels; with density 2 they are 434 and 60.
		mMaxAwningHeight = MAX_AWNING_HEIGHT_DP * scale;
		mMinAwningHeight = MIN_AWNING_HEIGHT_DP * scale;

		mBackground = ImageCacheHelper.getBitmap(R.drawable.view_awning_background);
		mAwning = ImageCacheHelper.getBitmap(R.drawable.view_awning_store);
		mBottom = ImageCacheHelper.getBitmap(R.drawable.view_awning_footer);

		mUnknown = ImageCacheHelper.getBitmap(R.drawable.view_rts_aw_default);
		
		// mY is still 0 here, so the destination has zero height until a position is set.
		mAwningDestRect = new Rect(0, 0, mAwning.getWidth(), (int) mY);
		mAwningSourceRect = new Rect(0, 0, mAwning.getWidth(), mAwning.getHeight());

		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		mPaint = new Paint();
		mPaint.setColor(Color.RED);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (isFirstTouch) {
			canvas.drawBitmap(mUnknown, 0, 0, mBitmapPaint);
			return;
		} else {
			canvas.drawBitmap(mBackground, 0, 0, mBitmapPaint);
			canvas.drawBitmap(mAwning, mAwningSourceRect, mAwningDestRect, mBitmapPaint);
			// The footer is right-aligned, and its top sits one footer height above mY, so its
			// bottom edge lands at mY, just below the awning's stretched end.
			canvas.drawBitmap(mBottom, getWidth() - mBottom.getWidth(), (float) Math.floor(mY - mBottom.getHeight()), mBitmapPaint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void initialize(Device device) {
		initializeWithAction(device, null);
	}

	@Override
	public void initializeWithAction(Device device,Action action, CEnums.SteerControlViewType steerType) {
		mSteerType = steerType;
		initializeWithAction(device,action);
	}

	@Override
	public void initializeWithAction(Device device, Action action) {
		PositionableHorizontalAwning horizontalAwning = ((PositionableHorizontalAwning)device);
		int percent;

		if(action == null)
			percent = horizontalAwning.getCurrentDeploymentPosition();
		else
			percent = horizontalAwning.getDeploymentPositionFromAction(action);

		// Percent 0 maps to the minimum plus the footer height, and 100 maps to the maximum.
		// Example with density 2 and a 40 px footer: the range is 434 - 60 - 40 = 334, so 50%
		// gives 167 + 60 + 40 = 267.
		mY = (((mMaxAwningHeight - mMinAwningHeight - mBottom.getHeight()) * percent) / 100.0f) + mMinAwningHeight + mBottom.getHeight();

		// Clamping runs before the flag check, so a percent of -1, which maps below the range
		// (96.66 in the example), is pulled up to the 0% position while the placeholder is shown.
		updatePosition();

		if(percent == -1){
			isFirstTouch = true;
		}else{
			isFirstTouch = false;
		}
	}

	@Override
	public void consumeFirstTouch(boolean isFirstTouch) {
		// Setting true brings back the placeholder and makes getCommand return null until the next
		// touch.
		this.isFirstTouch = isFirstTouch;
	}

	public int getPositionPercent() {
		// This is the inverse of the mapping in initializeWithAction. The result is rounded, so a
		// round trip gives back the same percent.
		return Math.round((mY - mMinAwningHeight - mBottom.getHeight()) * 100.0f / ((mMaxAwningHeight - mMinAwningHeight - mBottom.getHeight())));
	}

	/**
	 * Clamps mY into the drawable range and stretches the awning destination down to the footer's
	 * top edge. For mY 267 with a 40 px footer, the awning ends at 227.
	 */
	public void updatePosition() {
		if (mY > mMaxAwningHeight) {
			mY = mMaxAwningHeight;
		} else if (mY < mMinAwningHeight + mBottom.getHeight()) {
			mY = mMinAwningHeight + mBottom.getHeight();
		}

		int destY = (int) mY - mBottom.getHeight();

		mAwningDestRect.bottom = destY;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// mY is taken from the touch on every touch, including the first, and is clamped before use.
		mY = event.getY();

		// The first touch reveals the real drawing at the touched position. It does not notify the
		// parent.
		if (isFirstTouch) {
			isFirstTouch = false;
			updatePosition();
			invalidate();
			return true;
		}

		updatePosition();
		invalidate();

		// Only touches after the first reach this line; the parent must be a TouchLinearLayout, or
		// the cast throws.
		DeviceHelper.setTouchNotify((TouchLinearLayout) this.getParent());

		return true;
	}

	public ArrayList<Command> getCommand() {

		if (isFirstTouch)
			return null;

		final ArrayList<Command> commands = new ArrayList<Command>();

		// Example with the numbers above: a touch at y 300 gives (300 - 100) * 100 / 334 = 59.88,
		// which is sent as 60.
		commands.add(DeviceCommandUtils.getCommandForDeployement(getPositionPercent()));

		return commands;
	}

	@Override
	public String getLabelActionGroup() {
//		Horizontal awnings are deployed and undeployed setat 100 and 0 respectively
		if (getPositionPercent() == 100) {
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_deploy);
		} else if(getPositionPercent() == 0) {
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_undeploy);
		} else {
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", getPositionPercent() +  "");
		}
	}

	@Override
	public void clear() {
		// Only these three bitmaps are dropped; the placeholder stays referenced.
		mBackground = null;
		mAwning = null;
		mBottom = null;
	}

	@Override
	public boolean isDirectAction() {
		// Changes go out through getCommand rather than being applied at once, and setDirectAction
		// ignores its argument, so this stays false.
		return false;
	}

	@Override
	public void setDirectAction(boolean direct) {
		
	}
}

/*
 * Shows a roller shutter below a toggle strip for low speed, lets the user drag the shutter edge
 * and flip the toggle, and builds one closure command from both. init picks portrait or landscape
 * heights and button bitmaps. onMeasure stores the density and width, then calls initRect, which
 * offsets every shutter rect by the strip height checkHeight and sets mY from initialPercPos.
 * onTouchEvent sends a tap in the strip to isChecked and a touch below it to mY via
 * updatePosition. getPosition maps mY back to a percentage for getCommand and getLabelActionGroup.
 * There is no unknown state: the view always draws the shutter and always returns a command.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.drarefen.epos.device.overkiz.PositionableRollerShutterWithLowSpeedManagement;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class PositionableRollerShutterWithLowSpeedManagementView extends View implements DeviceView {

    public static final String TAG = PositionableRollerShutterWithLowSpeedManagementView.class.getName();

    /**
     * init always replaces these two with the portrait or landscape constants below.
     */
    private int HEIGHT_DP = 237;
    private int CHECKBOX_HEIGHT = 40;
    private final static int HEIGHT_DP_POT = 270;
    private final static int HEIGHT_DP_LAN = 237;
    private final static int CHECKBOX_HEIGHT_POT = 50;
    private final static int CHECKBOX_HEIGHT_LAN = 40;

    private final static int WIDHT_DP = 225;
    private final static int FLECHE_HEIGHT_DP = 37;
    private final int TEXT_SIZE_DP = 16;
    private float mTextSize;

    private static final float END_BEGING_TOLERANCE = 0.03f;
    private static final boolean TOUCH_SENSITIVE = true;
    private final int TEXT_COLOR_ON = 0xFFF18613;
    private final int TEXT_COLOR_OFF = 0xFFBDBCBC;

    private Bitmap mTop;
    private Bitmap mVoletMiddle;
    private Bitmap mVoletClose;
    private Bitmap mBackground;
    private Bitmap mOn;
    private Bitmap mOff;

    private Paint mPaintOn;

    private Paint mPaintOff;
    private Paint mBorderPaint;
    private Paint mInnerPaint;

    private Rect mBackgroundRect;
    private Rect mTopRect;
    private Rect mVoletDestRect;
    private Rect mVoletSourceRect;
    private RectF mCheckRect;

    private Paint mBitmapPaint;

    private int mFlecheHeight;
    private int checkHeight;

    private boolean drawVoletClose = false;

    /**
     * Shutter lower edge in view pixels; it holds checkHeight, mFlecheHeight and the top bitmap
     * height on top of the travel.
     */
    private float mY = 0;
    /**
     * Zero until onMeasure sets it, and initRect uses it for every size.
     */
    private float density;
    private int mParentWidth;
    /**
     * Field initializers run after View's constructor, so getResources already works here.
     */
    private final String discreteString = getResources().getString(R.string.vendor_lorvivik2_rs_rs_js_labels_discrete);

    /**
     * Low-speed toggle; it selects the command type in getCommand.
     */
    private boolean isChecked = false;
    /**
     * Set by a down event inside the strip and consumed by the next up event, which flips
     * isChecked.
     */
    private boolean isClicking = false;

    private int initialPercPos = 0;

    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    public PositionableRollerShutterWithLowSpeedManagementView(Context context) {
        super(context);
        init();
    }

    public PositionableRollerShutterWithLowSpeedManagementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PositionableRollerShutterWithLowSpeedManagementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        int orientation = getResources().getConfiguration().orientation;
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (!landscape) {
            HEIGHT_DP = HEIGHT_DP_POT;
            CHECKBOX_HEIGHT = CHECKBOX_HEIGHT_POT;
        } else {
            HEIGHT_DP = HEIGHT_DP_LAN;
            CHECKBOX_HEIGHT = CHECKBOX_HEIGHT_LAN;
        }

        // The height adds the strip to the shutter area; portrait at density 2 gives 450 x (270 +
        // 50) * 2 = 640 px.
        this.setLayoutParams(new LinearLayout.LayoutParams((int) (WIDHT_DP * getResources().getDisplayMetrics().density),
                (int) (getResources().getDisplayMetrics().density * (HEIGHT_DP + CHECKBOX_HEIGHT))));

        mTextSize = TEXT_SIZE_DP * getResources().getDisplayMetrics().density;

        mTop = ImageCacheHelper.getBitmap(R.drawable.view_rs_haut);
        mBackground = ImageCacheHelper.getBitmap(R.drawable.view_rs_bg);
        mVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.view_rs_volet);
        mVoletClose = ImageCacheHelper.getBitmap(R.drawable.view_rs_volet_closed);

        mOn = ImageCacheHelper.getBitmap(
                landscape ? R.drawable.button_discrete_on : R.drawable.button_discrete_on_big);
        mOff = ImageCacheHelper.getBitmap(
                landscape ? R.drawable.button_discrete_off : R.drawable.button_discrete_off_big);

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mPaintOff = new Paint();
        mPaintOff.setColor(TEXT_COLOR_OFF);
        mPaintOff.setTextSize(mTextSize);
        mPaintOff.setTypeface(Typeface.SANS_SERIF);

        mPaintOn = new Paint();
        mPaintOn.setColor(TEXT_COLOR_ON);
        mPaintOn.setTextSize(mTextSize);
        mPaintOn.setTypeface(Typeface.SANS_SERIF);

        mBorderPaint = new Paint();
        mBorderPaint.setARGB(255, 255, 128, 0);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(4f);

        mInnerPaint = new Paint();
        mInnerPaint.setARGB(0, 0, 0, 0);
        mInnerPaint.setAlpha(0);
        mInnerPaint.setStyle(Paint.Style.FILL);
        mInnerPaint.setStrokeWidth(4f);
        mPaintOn.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public void initialize(Device device) {
        initializeWithAction(device, null);
    }

    @Override
    public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType steerType) {
        mSteerType = steerType;
        initializeWithAction(device, action);
    }

    @Override
    public void initializeWithAction(Device device, Action action) {
        // The toggle and the percentage both come from the device, or from the action when one is
        // given; mY follows only at the next measure, in initRect.
        PositionableRollerShutterWithLowSpeedManagement rs = (PositionableRollerShutterWithLowSpeedManagement) device;
        if(action==null) {
            isChecked = rs.isDiscrete();
            initialPercPos = rs.getCurrentClosurePosition();
        }
        else {
            isChecked = rs.isDiscreteFromAction(action);
            initialPercPos = rs.getClosurePositionFromAction(action);
        }
    }

    /**
     * Height comes from HEIGHT_DP and density, not parentHeight. Take portrait at density 2 with a
     * 60 px top bitmap: checkHeight = 100, mFlecheHeight = 74 and the background spans 100..566.
     * Then 0% gives mY = 234, 100% gives 640, and 50% gives 0.5 * 406 + 234 = 437.
     */
    private void initRect(int parentWidth, int parentHeight) {

        int totalHeightPx = (int) (HEIGHT_DP * density);

        // The product is truncated after multiplying, so a density of 1.5 gives 1.5 * 40 = 60 px.
        checkHeight = (int) (density * CHECKBOX_HEIGHT);

        mFlecheHeight = (int) Math.ceil((double) FLECHE_HEIGHT_DP * density);

        Log.i(TAG, "mTop h " + mTop.getHeight());
        Log.i(TAG, "mY " + mY);

        mCheckRect = new RectF(0, 0, parentWidth, checkHeight);

        mBackgroundRect = new Rect(0, checkHeight, parentWidth, totalHeightPx - mFlecheHeight + checkHeight);

        // Both rects use the old mY and are set again at the end.
        mVoletDestRect = new Rect(0, checkHeight, parentWidth, (int) mY + checkHeight);
        mVoletSourceRect = new Rect(0, mVoletMiddle.getHeight() - (int) mY + checkHeight, mVoletMiddle.getWidth(), mVoletMiddle.getHeight());

        mTopRect = new Rect(0, checkHeight, parentWidth, mTop.getHeight() + checkHeight);

        Log.i(TAG, "initialPercPos " + initialPercPos);

        if (initialPercPos == 100) {
            mY = mBackgroundRect.bottom + mFlecheHeight;
            drawVoletClose = true;
        } else if (initialPercPos == 0) {
            drawVoletClose = false;
            mY = mTop.getHeight() + mFlecheHeight + checkHeight;
        } else {
            drawVoletClose = false;
            mY = (initialPercPos / 100f) * (mBackgroundRect.bottom - mTop.getHeight() - checkHeight) + mTop.getHeight() + mFlecheHeight + checkHeight;
        }
        mVoletDestRect.bottom = (int) mY;
        // The source slice is mY - checkHeight tall, the same as the destination, so slats are
        // drawn without vertical scaling.
        mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) mY + checkHeight;
    }

    public Boolean isLowSpeedActivated() {
        return isChecked;
    }

    float btnLeft = 0f;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(mBackground, null, mBackgroundRect, mBitmapPaint);

        // The closed picture uses the same sliding rects as the open one.
        canvas.drawBitmap(drawVoletClose ? mVoletClose : mVoletMiddle, mVoletSourceRect, mVoletDestRect, mBitmapPaint);
        canvas.drawBitmap(mTop, null, mTopRect, mBitmapPaint);

        RectF rectBg = new RectF();

        Rect rect = new Rect();
        mPaintOn.getTextBounds(discreteString, 0, discreteString.length(), rect);

        int textWidth = rect.width() / 2;

        rectBg.set(mParentWidth / 2 - textWidth - (density * 20), 1 * density, mParentWidth / 2 + textWidth + (20 * density), (checkHeight / 2) + (5 * density));
        // Centres the button on the shutter width; the mOn width is used for both states.
        btnLeft = mBackgroundRect.right / 2 - mOn.getWidth() / 2;
        if (isChecked) {
            canvas.drawBitmap(mOn, btnLeft, 0, mBitmapPaint);
            // Text is centred horizontally. Its baseline sits one text height above checkHeight,
            // the strip's bottom, moved down by 3 dp.
            canvas.drawText(discreteString, mParentWidth / 2 - textWidth, mTopRect.top - rect.height() + 3 * density, mPaintOn);
        } else {
            canvas.drawBitmap(mOff, btnLeft, 0, mBitmapPaint);

            canvas.drawText(discreteString, mParentWidth / 2 - textWidth, mTopRect.top - rect.height() + 3 * density, mPaintOff);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        // density must be set before initRect runs.
        density = getResources().getDisplayMetrics().density;
        mParentWidth = parentWidth;

        initRect(parentWidth, parentHeight);
    }

    /**
     * Removes the offsets again. In the initRect example, mY 437 gives (437 - 74 - 60 - 100) * 100
     * / 406 = 50. The snapped open edge 234 gives 0 through the last branch.
     */
    public int getPosition() {
        int position;
        if (mY <= mFlecheHeight + mTop.getHeight()) {
            position = 0;
        } else if (drawVoletClose) {
            position = 100;
        } else {
            position = Math.round((mY - mFlecheHeight - mTop.getHeight() - checkHeight) * 100 / (mBackgroundRect.bottom - mTop.getHeight() - checkHeight));
        }
        return position;
    }

    // ==============================================================================================
    // TOUCH LISTENER
    // ==============================================================================================

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        Log.i(TAG, "y " + event.getY());
        // A down event in the strip only arms the toggle; nothing changes until the up event.
        if (mCheckRect.contains(event.getX(), event.getY()) && event.getAction() == MotionEvent.ACTION_DOWN) {
            isClicking = true;
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP && isClicking) {
            isClicking = false;

            isChecked = !isChecked;
            invalidate();
            // The cast needs the parent to be a TouchLinearLayout, or a ClassCastException is
            // thrown.
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            return true;
        } else if (event.getY() > checkHeight + mTop.getHeight()) {
            mY = event.getY();
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            if (TOUCH_SENSITIVE) {
                updatePosition();
            }
        }
        invalidate();
        // Always true, so the whole gesture, including the up event the toggle waits for, comes
        // back here.
        return true;
    }

    /**
     * The bottom limit already includes checkHeight. In the initRect example, mY at or above 566 *
     * 0.97 + 74 ≈ 623 closes fully at 640. mY at or below 74 + 60 + 100 + 17 ≈ 251 opens fully at
     * 234.
     */
    private void updatePosition() {
        if (mY >= (mBackgroundRect.bottom * (1 - END_BEGING_TOLERANCE)) + mFlecheHeight) {
            mY = mBackgroundRect.bottom + mFlecheHeight;
            drawVoletClose = true;
        } else {
            drawVoletClose = false;
        }

        if (mY <= mFlecheHeight + mTop.getHeight() + checkHeight + (mBackgroundRect.bottom * END_BEGING_TOLERANCE)) {
            mY = (mFlecheHeight + mTop.getHeight() + checkHeight);
        }

        mVoletDestRect.bottom = (int) mY;
        mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) mY + checkHeight;
    }

    // ==============================================================================================
    // GETTER / SETTER // EXTENDED
    // ==============================================================================================

    @Override
    public ArrayList<Command> getCommand() {
        // Always one command. With low speed on it is the closure position plus linear speed,
        // otherwise the closure or open/close command; both take getPosition.
        ArrayList<Command> commands = new ArrayList<Command>();
        commands.add(isChecked ? DeviceCommandUtils.getCommandForClosurePositionAndLinearSpeed(getPosition()) : DeviceCommandUtils.getCommandForClosureOrOpenClose(getPosition()));
        return commands;
    }

    @Override
    public String getLabelActionGroup() {
        // 100 and 0 use the close and open strings; other values fill ${pos}, so 50 gives the
        // set-at string with 50.
        if (getPosition() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else if (getPosition() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", getPosition() + "");
        }
    }

    // ==============================================================================================
    // CLEAR
    // ==============================================================================================

    @Override
    public void clear() {
        // onDraw and initRect dereference these, so the view must not be drawn or measured after
        // clear; mOn and mOff stay set.
        mBackground = null;
        mTop = null;
        mVoletMiddle = null;
        mVoletClose = null;
    }

    @Override
    public void consumeFirstTouch(boolean state) {
        //No first touch on this view. It should have a default value.
    }

    @Override
    public boolean isDirectAction() {
        return false;
    }

    @Override
    public void setDirectAction(boolean isDirectAction) {
        //Not used
    }
}

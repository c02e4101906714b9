/*
 * Draws a vertical blind whose bottom edge sits at pixel height mY, converts between mY and a
 * closure percentage, and builds the closure command for the chosen position. initializeWithAction
 * turns the device or action percentage into mY. Touches set mY directly, updatePosition clamps
 * it, and getPositionPercent maps it back for getCommand and getLabelActionGroup. isFirstTouch is
 * shared state: while it is true, the unknown-state image is drawn and getCommand returns null.
 * The bitmaps loaded in init set every pixel bound, so drawing, touch and position methods need
 * them non-null.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableScreen;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.ArrayList;

/**
 *
 * View pour le PositionableScreen
 */
public class PositionableScreenView extends View implements DeviceView {

    /** For debug purpose. */
    public static final String TAG = "com.lorvivik.connexoon.alldevices.views.PositionableScreenView";

    private static final boolean TOUCH_SENSITIVE = true;

    private Paint mPaint;
    private Paint mPaintRect;

    private Paint mBitmapPaint;

    private Bitmap mBackground;
    private Bitmap mTop;
    private Bitmap mVolet;
    private Bitmap mUnknown;

    private final int FLECHE_HEIGHT_DP = 26;

    /**
     * Arrow height in pixels, added to both bounds, so mY always lies between top height + arrow
     * (0 %) and background height + arrow (100 %).
     */
    private float mFlecheHeight;

    private final int WIDHT_DP = 215;
    private final int HEIGHT_DP = 256;

    private final float TOLERANCE = 0.03f;

    private final int RIGHT_MARGIN_DP = 5;
    private float RIGHT_MARGIN;

    private float heightTolerance;

    /**
     * mY is the y of the blind's bottom edge in view pixels.
     */
    private float mY = 0f, mX = 0f;
    /**
     * True while the position is unknown or untouched; onDraw, onTouchEvent and getCommand all
     * branch on it.
     */
    private boolean isFirstTouch = true;

    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;


    public PositionableScreenView(Context context) {
        super(context);
        init();
    }

    public PositionableScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        final float density = getResources().getDisplayMetrics().density;
        // Fixed 215 x 256 dp size; at density 2 this gives 430 x 512 px.
        LinearLayout.LayoutParams lpWidget = new LinearLayout.LayoutParams(
                (int) (WIDHT_DP * density), (int) (HEIGHT_DP * density));
        setLayoutParams(lpWidget);

        RIGHT_MARGIN = RIGHT_MARGIN_DP * getResources().getDisplayMetrics().density;

        mFlecheHeight = FLECHE_HEIGHT_DP * getResources().getDisplayMetrics().density;

        mBackground = BitmapFactory.decodeResource(getResources(), R.drawable.view_blind_bg);
        mTop = BitmapFactory.decodeResource(getResources(), R.drawable.view_blind_haut);
        mVolet = BitmapFactory.decodeResource(getResources(), R.drawable.view_blind);
        mUnknown = ImageCacheHelper.getBitmap(R.drawable.view_blind_unknown);

        // Example: background 300 px and top 50 px give 250 * 0.03 = 7.5 px.
        heightTolerance = (mBackground.getHeight() - mTop.getHeight()) * TOLERANCE;

        mPaint = new Paint();
        mPaint.setColor(Color.RED);

        mPaintRect = new Paint();
        mPaintRect.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // - draw background
        canvas.drawBitmap(
                mBackground,
                (mTop.getWidth() - mBackground.getWidth()) / 2,
                0,
                mBitmapPaint);

        // - draw the window
        if (isFirstTouch) {

            // Drawing the bitmap at mY minus its height puts its bottom edge exactly at mY; the
            // unknown image uses the blind's height for the same offset.
            canvas.drawBitmap(mUnknown, RIGHT_MARGIN, mY
                    - mVolet.getHeight(), mBitmapPaint);
        } else {
            canvas.drawBitmap(mVolet, RIGHT_MARGIN, mY
                    - mVolet.getHeight(), mBitmapPaint);
        }

        // The white strip and the top bitmap are painted after the blind, so any part of the blind
        // above the top edge is hidden.
        canvas.drawRect(0, 0, getWidth(), mTop.getHeight(), mPaintRect);
        canvas.drawBitmap(mTop, 0, 0, mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The touch uses here supports -never- touched screen for user experience
     * consideration
     * */
    @Override
    public void initialize(Device device) {
        // A null action makes the device's current closure position the source.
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

        // The device must be a PositionableScreen, or the cast throws ClassCastException.
        PositionableScreen positionableScreen = (PositionableScreen) device;

        int percentPosition = -1;

        if (action == null) {
            percentPosition = positionableScreen.getCurrentClosurePosition();
        } else {
            percentPosition = positionableScreen
                    .getClosurePositionFromAction(action);
        }

        // 0 and 100 are given the exact bound sums so the equality checks in getPositionPercent
        // return exactly 0 and 100 again.
        if (percentPosition == 0) {
            mY = mTop.getHeight() + mFlecheHeight;
        }
        else if (percentPosition == 100) {
            mY = mFlecheHeight + mBackground.getHeight();
        }
        else {
            // Linear mapping. Example: background 300 px, top 50 px, 40 % gives
            // 40*250/100 = 100, so mY = 100 + arrow + 50. A value of -1 also passes through here,
            // but the unknown-state image is shown instead.
            int markRangePix = (mBackground.getHeight() - mTop.getHeight());
            mY = ((percentPosition * markRangePix) / 100f) + mFlecheHeight + mTop.getHeight();
        }

        // -1 marks an unknown position, so the unknown image is drawn and getCommand returns null
        // until a touch.
        if (percentPosition == -1) {
            isFirstTouch = true;
        } else {
            isFirstTouch = false;
        }
    }

    /** @inheritedDoc */
    @Override
    public void consumeFirstTouch(boolean consumed) {
        // Lets the caller set or reset the unknown state directly.
        isFirstTouch = consumed;
    }

	/*
     * Verify the limit and correct the position
	 */
    private void updatePosition() {

        // Clamps to the range. Example: top 50 px and arrow 26 px give a lower bound of 76, so a
        // touch at y = 10 becomes 76.
        if (mY <= mTop.getHeight() + mFlecheHeight) {
            mY = mTop.getHeight() + mFlecheHeight;
        }
        else if (mY >= mBackground.getHeight() + mFlecheHeight) {
            mY = mBackground.getHeight() + mFlecheHeight;
        }
    }

    /*
     * Return response to user
     */
    public int getPositionPercent() {
        // Exact float equality holds because both clamping and initialization assign these same
        // sums.
        if (mY == mTop.getHeight() + mFlecheHeight) {
            return 0;
        }
        else if (mY == mBackground.getHeight() + mFlecheHeight) {
            return 100;
        }
        else {
            float markRangePix = (mBackground.getHeight() - mTop.getHeight());
            // Example: mY 176, arrow 26, top 50 and range 250 give 100 * 100 / 250 = 40.
            return Math.round(100 * (mY - mFlecheHeight - mTop.getHeight()) / markRangePix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps later move and up events of the gesture coming to
        // this view.
        super.onTouchEvent(event);

        // Every event type, down, move or up, moves the blind to the finger's height.
        mY = event.getY();
        mX = event.getX();

        // The first touch only reveals the blind at the touched height. It skips the parent
        // notification.
        if (isFirstTouch) {
            isFirstTouch = false;
            updatePosition();
            invalidate();
            return true;
        }

        updatePosition();

        invalidate();

        // The parent must be a TouchLinearLayout, or the cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

        return true;
    }

    @Override
    public ArrayList<Command> getCommand(){

        // No command while no position has been chosen.
        if (isFirstTouch){
            return null;
        }

        ArrayList<Command> commands = new ArrayList<Command>();

        int percentPosition = getPositionPercent();

        Command com = DeviceCommandUtils
                .getCommandForClosureOrOpenClose(percentPosition);

        commands.add(com);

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

        // Each call recomputes from the same mY, so all three checks agree.
        if(getPositionPercent() == 100){
            return  getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }
        else if(getPositionPercent() == 0){
            return  getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        }
        else{
            String commandLabelGroupAction = getResources().getString(R.string.vendor_common_common_js_commands_motor_setat);
            // The string's ${pos} placeholder receives the percentage, e.g. 40.
            commandLabelGroupAction = commandLabelGroupAction.replace("${pos}", "" + getPositionPercent());

            return  commandLabelGroupAction;
        }
    }

    @Override
    public void clear() {
        // After this, drawing or touching the view would read null bitmaps, so it is meant to be
        // the last call.
        mBackground = null;
        mTop = null;
        mVolet = null;
    }

}

/*
 * Draws a pergola awning whose shutter bitmap slides along a slanted guide, and maps the shutter's
 * horizontal position mX to a 0 to 100 deployment percentage used for commands and labels.
 * Initialization only stores the device's deployment, either its current value or the one carried
 * by an action, and raises atInit. The next onMeasure computes pixel offsets and the drawing
 * rectangles, then turns that percentage into mX. Touches in the upper part of the view move mX,
 * clamped to a range derived from the shutter width, offset and mMinX, and getPositionPercent
 * inverts that mapping. onDraw needs the rectangles built in onMeasure and the bitmaps loaded in
 * init.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PergolaHorizontalAwning;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

public class PergolaHorizontalAwningView extends View implements DeviceView {

    private static final String TAG = PergolaHorizontalAwningView.class.getCanonicalName();

    private final static boolean TOUCH_SENSITIVE = true;
    private final static int WIDHT_DP = 290;
    private final static int HEIGHT_DP = 252;

    private final float TOLERANCE = 0.03f;

    private Paint mBitmapPaint;
    private Paint mPaint;
    private Paint mPaintRect;
    private Bitmap mBackground;
    private Bitmap mCache;
    private Bitmap mVolet;

    private Bitmap mGuide;
    private float heightTolerance;

    private float mY = 0;
    private float mX = 0;
    private final float A = 0;
    private float mB;

    private final int B_DP = 5;

    private final int MIN_X_DP = 20;
    private final int DECALAGE_FLECHE_X_DP = 45;

    private float mMinX;
    private float mDecalageFlecheX;

    /**
     * Deployment percentage handed over by initialization; it is read once, by initRect, while
     * atInit is set.
     */
    int position = 0;
    boolean atInit = false;
    /**
     * Margin in dp, turned into pixels in offset by onMeasure; until then offset is 0.
     */
    float offsetDP = 130;
    float offset = 0;
    CEnums.SteerControlViewType mSteerType;
    private float densiy;
    
    public PergolaHorizontalAwningView(Context context) {
        super(context);
        mSteerType=CEnums.SteerControlViewType.SteerControlViewTypeExecution;
        init();
    }

    public PergolaHorizontalAwningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSteerType=CEnums.SteerControlViewType.SteerControlViewTypeExecution;
        init();
    }

    public PergolaHorizontalAwningView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSteerType=CEnums.SteerControlViewType.SteerControlViewTypeExecution;
        init();
    }

    private void init() {
        final float densiy = getResources().getDisplayMetrics().density;
        setLayoutParams(new LinearLayout.LayoutParams((int) (WIDHT_DP * densiy), (int) (HEIGHT_DP * densiy)));

        // Scales the dp constants to pixels; e.g. at density 2.0, mB is 10 px, mDecalageFlecheX 90
        // px and mMinX 40 px.
        mB = B_DP * densiy;
        mDecalageFlecheX = DECALAGE_FLECHE_X_DP * densiy;
        mMinX = MIN_X_DP * densiy;

        mBackground = DeviceImageHelper.getBitmapForResourceId(R.drawable.steer_pergola_background);
        mGuide = DeviceImageHelper.getBitmapForResourceId(R.drawable.steer_pergola_guide);
        mVolet = DeviceImageHelper.getBitmapForResourceId(R.drawable.steer_pergola_shutter);

        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaintRect = new Paint();
        mPaintRect.setColor(Color.WHITE);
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
        PergolaHorizontalAwning pha = (PergolaHorizontalAwning) _device;
        // Only the percentage is stored here, since mX depends on offset, which is known only
        // after onMeasure.
        position = _a == null ? pha.getCurrentDeployement() : pha.getDeployementPositionFromAction(_a);
        atInit = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBackground, null, rect, mBitmapPaint);
        // The shutter's right edge sits mDecalageFlecheX to the right of mX and its bottom at a
        // third of that x plus mB, so it moves along a 1:3 slope; e.g. with mX + mDecalageFlecheX
        // = 300 px the bottom is at 100 + mB.
        canvas.drawBitmap(mVolet, mX + mDecalageFlecheX - mVolet.getWidth(), ((mX + mDecalageFlecheX)*1.0f/3)
                - mVolet.getHeight() + mB, mBitmapPaint);
        canvas.drawBitmap(mGuide, null, rectGuide, mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        densiy = getResources().getDisplayMetrics().density;
        offset = offsetDP * densiy;

        final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        initRect(measuredWidth, measuredHeight);
    }

    private RectF rectGuide;
    private RectF rect;
    
    private void initRect(int measuredWidth, int measuredHeight) {

        // The background fills the left half of the view width and stops 10 dp above the bottom,
        // while the guide spans almost the whole view.
        rect = new RectF(0, 0, measuredWidth/2, measuredHeight - 10 * densiy);

        rectGuide = new RectF(0, 0, measuredWidth - 5 * densiy, measuredHeight);
        if (atInit) {
            // Inverse of getPositionPercent: at density 1, offset is 130 and mMinX 20, so mX runs
            // from 150 to the shutter width minus 130; with a 480 px shutter, position 50 gives
            // 0.5 * 200 + 150 = 250.
            this.mX = (float) position / 100f * (mVolet.getWidth() - offset - (offset + mMinX)) + offset + mMinX;
            // Cleared so later measure passes keep the position set by touch.
            atInit = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        mY = event.getY();
        // Touches below half the background bitmap's height are consumed without moving the
        // shutter.
        if (mY > mBackground.getHeight() / 2) {
            return true;
        }
        mX = event.getX();

        // Same clamp as in getPositionPercent, keeping mX inside the range that maps to 0 through
        // 100.
        if (mX > mVolet.getWidth() - offset) {
            mX = mVolet.getWidth() - offset;
        } else if (mX < offset + mMinX) {
            mX = offset + mMinX;
        }

        // The parent must be a TouchLinearLayout, otherwise this cast throws ClassCastException.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        Log.d(TAG, "position:" + getPositionPercent());
        invalidate();
        return true;
    }

    @Override
    public ArrayList<Command> getCommand() {
        final ArrayList<Command> mCmds = new ArrayList<>();
        // Always builds exactly one command, from the current percentage.
        Command cmd = DeviceCommandUtils.getCommandForDeployement(getPositionPercent());
        mCmds.add(cmd);
        return mCmds;
    }

    @Override
    public String getLabelActionGroup() {
        // 100 maps to the close label and 0 to the open label; any other value replaces ${pos} in
        // the set-at string, e.g. with 42.
        if (getPositionPercent() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else if (getPositionPercent() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}",
                    "" + getPositionPercent());
        }
    }

    /**
     * Deployment (0% -> 100%), after clamping mX to the allowed range.
     */
    public int getPositionPercent() {

        // Clamping writes back to mX, so calling this getter can also move the shutter to the edge
        // of its range.
        if (mX > mVolet.getWidth() - offset) {
            mX = mVolet.getWidth() - offset;
        } else if (mX < offset + mMinX) {
            mX = offset + mMinX;
        }

        // Example with a 480 px shutter at density 1: mX 250 gives (250 - 150) / 200 * 100 = 50,
        // and Math.round then picks the nearest whole percent.
        float percent = (mX - offset - mMinX) / (mVolet.getWidth() - offset - (offset + mMinX)) * 100f;

        return Math.round(percent);
    }

    @Override
    public void clear() {
        mBackground = null;
        mCache = null;
        mVolet = null;
        mGuide = null;
    }

    @Override
    public void consumeFirstTouch(boolean _consume) {

    }

    @Override
    public boolean isDirectAction() {
        return false;
    }

    @Override
    public void setDirectAction(boolean directAction) {}
}

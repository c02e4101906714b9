/*
 * Draws a two-part roller shutter on a slanted window and lets the user set the upper and lower
 * parts, in percent, by dragging along two slanted guide lines on the right. initRect turns the
 * stored percentages from initializeWithAction into pixel positions on each measure. Touches then
 * move those pixel positions, and the percentages are read back from them. After each change,
 * updateBitmap picks the bitmaps for the current state, then updatePositionTop and
 * updatePositionBottom rebuild the rectangles onDraw uses; they run in that order because both
 * read the chosen bitmaps' sizes. getCommand and getLabelActionGroup turn the two percentages into
 * one device command and a label.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableDualRollerShutter;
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

public class PositionableDualRollerShutterView extends View implements DeviceView {

    private static final int HEIGHT_DP = 263;
    private static final int WIDHT_DP = 290;
    private static final String TAG = PositionableDualRollerShutterView.class.getName();
    /**
     * Fraction of a guide line's length within which a touch snaps to that line's end; for a 200
     * px line this is (int) 8 px.
     */
    private static final float TOLERANCE = 0.04f;
    private static final boolean TOUCH_SENSITIVE = true;
    /* angle du panneau haut */
    private final float ANGLE = 10.1f;
    private static final int MARGIN_ARROW_RIGHT_DP = 7;
    private static final int FLECHE_HEIGHT_DP = 32;
    private static final int DECALAGE_TOP_DP = 36;
    private Paint paint;
    private Bitmap mBackground;
    private Bitmap mTop;
    private Bitmap mVoletMiddle; //unused
    private Bitmap mVoletClose; //unused
    private Bitmap mBitmapTop, mBitmapDown;

    private Paint mBitmapPaint;
    private Bitmap mHalfShutterUp;
    private Bitmap mHalfShutterUpArrow;
    private Bitmap mHalfShutterDown;
    private Bitmap mHalfShutterDownArrow;
    private Bitmap mHalfShutterDownArrowLocked;
    private Bitmap mBitmapArrowRightTop;
    private Bitmap mBitmapArrowRightBottom;
    private Bitmap mArrowRight;
    private Bitmap mArrowRightLocked;
    private Bitmap mLineRight;

    /**
     * Horizontal drift per vertical pixel of the slanted panels, about 0.178 for 10.1 degrees;
     * every x offset below is this factor times a vertical distance.
     */
    double tangente = Math.tan((ANGLE / 180f) * Math.PI);

    /* la position où sera affiche le panneau haut */
    private Rect mTopRect;
    /* la position où sera affiche le panneau milieu */
    private Rect mMidRect;
    private Rect mBackgroundRect;
    /* debut ligne derivant sur la droite */
    private float mYRightTop = 0;
    private float mYRightBottom = 0;
    private Rect mLineRightUpRect;
    private Rect mLineRightDownRect;
    private Rect mArrowRightTopRect;
    private Rect mArrowRightDownRect;
    private float density = 1;
    private int mToleranceUp;
    private int mToleranceBottom;
    private int mXRightTop;
    private int mXRightBottom;

    /**
     * Percent positions (0 top, 100 bottom of the guide line) that initRect converts into
     * mYRightTop and mYRightBottom; touches write them back so a later measure keeps the dragged
     * positions.
     */
    int initialPercPosUp = 0;
    int initialPercPosDown = 0;
    private Rect mRSDownSource;
    private Rect mRSDownDest;
    private int mFlecheHeight;

    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    private int decalageBitmapShutterTop = 0;


    public PositionableDualRollerShutterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PositionableDualRollerShutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableDualRollerShutterView(Context context) {
        super(context);
        init();
    }

    /**
     * Fixes the view size to 290 x 263 dp (580 x 526 px at density 2) and loads every bitmap once;
     * the handle and shutter bitmaps start as the unlocked and arrow variants until updateBitmap
     * reassigns them.
     */
    private void init() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        LinearLayout.LayoutParams layoutParamsView = new LinearLayout.LayoutParams((int) (WIDHT_DP * metrics.density), (int) (HEIGHT_DP * metrics.density));
        this.setLayoutParams(layoutParamsView);

        mTop = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_header);
        mBackground = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_background);
        mVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_volet);
        mVoletClose = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_volet_closed);
        mLineRight = ImageCacheHelper.getBitmap(R.drawable.view_dual_rs_line);
        mArrowRight = ImageCacheHelper.getBitmap(R.drawable.view_dual_rs_locker);
        mArrowRightLocked = ImageCacheHelper.getBitmap(R.drawable.view_dual_rs_locker_locked);
        mBitmapArrowRightTop = mArrowRight;
        mBitmapArrowRightBottom = mArrowRight;

        mHalfShutterUp = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_rs_without_arrow_up);
        mHalfShutterUpArrow = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_rs_with_arrow_up);
        mBitmapTop = mHalfShutterUp;

        mHalfShutterDownArrow = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_rs_with_arrow_down);
        mHalfShutterDown = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_rs_without_arrow_down);
        mHalfShutterDownArrowLocked = ImageCacheHelper.getBitmap(R.drawable.view_positionabledualrollershutter_rs_with_arrow_locked_down);
        mBitmapDown = mHalfShutterDownArrow;

        // Bitmap filtering smooths the bitmaps that are scaled into destination rectangles of a
        // different size.
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        density = getResources().getDisplayMetrics().density;

        paint = new Paint();
        paint.setColor(Color.GREEN);
    }

    /**
     * Later bitmaps cover earlier ones: the header drawn at mTopRect after the upper shutter hides
     * that shutter's top. The guide lines and handles come last, so they stay visible above
     * everything.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(mBackground, null, mBackgroundRect, mBitmapPaint);
        canvas.drawBitmap(mTop, null, mMidRect, mBitmapPaint);

        // The upper shutter is drawn with its bottom edge at mYRightTop plus
        // decalageBitmapShutterTop, so the shutter's lower edge follows the top handle.
        canvas.drawBitmap(mBitmapTop, mXRightTop, mYRightTop + decalageBitmapShutterTop - mBitmapTop.getHeight(), mBitmapPaint);
        canvas.drawBitmap(mBitmapDown, mRSDownSource, mRSDownDest, mBitmapPaint);

        canvas.drawBitmap(mTop, null, mTopRect, mBitmapPaint);

        canvas.drawBitmap(mLineRight, null, mLineRightUpRect, mBitmapPaint);
        canvas.drawBitmap(mLineRight, null, mLineRightDownRect, mBitmapPaint);

        canvas.drawBitmap(mBitmapArrowRightTop, null, mArrowRightTopRect, mBitmapPaint);
        canvas.drawBitmap(mBitmapArrowRightBottom, null, mArrowRightDownRect, mBitmapPaint);
    }

    /**
     * Every measure pass rebuilds all rectangles from the stored percentages, so positions set
     * through initializeWithAction take effect here; the measured width and height are passed on
     * but initRect does not use them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initRect(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    private void initRect(int width, int height) {
        Log.i(TAG, "iniRect");

        mFlecheHeight = (int) Math.ceil(32.0 * density);

        // The background keeps its natural bitmap size, and all other geometry is in bitmap pixels
        // rather than view pixels.
        mBackgroundRect = new Rect(0, 0, mBackground.getWidth(), mBackground.getHeight());
        int decalageLeftTop = (int) (DECALAGE_TOP_DP * density);

        mTopRect = new Rect((int) (decalageLeftTop - density * 1.5), 0, decalageLeftTop + mTop.getWidth(), mTop.getHeight());

        // The middle panel sits below the header plus the upper half shutter, shifted right by the
        // slant over that half shutter's height plus 2 dp, so it lines up with the slanted window.
        int top = mTop.getHeight() + mHalfShutterUp.getHeight();
        int left = (int) (tangente * (top - mTop.getHeight()) + density * 2);
        mMidRect = new Rect(left, top, left + mTop.getWidth(), top + mTop.getHeight());

        int decalageArrow = (int) (MARGIN_ARROW_RIGHT_DP * density);
        // Each guide line starts at the bottom-right corner of its panel, 7 dp to the right; the
        // lower line therefore begins at mMidRect.bottom, which updatePositionBottom relies on.
        mLineRightUpRect = new Rect(mTopRect.right + decalageArrow, mTopRect.bottom, mTopRect.right + decalageArrow + mLineRight.getWidth(), mTopRect.bottom + mLineRight.getHeight());
        mLineRightDownRect = new Rect(mMidRect.right + decalageArrow, mMidRect.bottom, mMidRect.right + decalageArrow + mLineRight.getWidth(), mMidRect.bottom + mLineRight.getHeight());

        mArrowRightTopRect = new Rect(mLineRightUpRect.left - mArrowRight.getWidth() / 2, mLineRightUpRect.bottom, mLineRightUpRect.left + mArrowRight.getWidth() / 2, mLineRightUpRect.bottom + mArrowRight.getHeight());
        mArrowRightDownRect = new Rect(mLineRightDownRect.left - mArrowRight.getWidth() / 2, mLineRightDownRect.bottom, mLineRightDownRect.left + mArrowRight.getWidth() / 2, mLineRightDownRect.bottom + mArrowRight.getHeight());

        mRSDownSource = new Rect(0, 0, mHalfShutterDownArrow.getWidth(), mHalfShutterDownArrow.getHeight());
        mRSDownDest = new Rect(0, 0, mHalfShutterDownArrow.getWidth(), mHalfShutterDownArrow.getHeight());

        mToleranceBottom = (int) (TOLERANCE * (mLineRightDownRect.bottom - mLineRightDownRect.top));
        mToleranceUp = (int) (TOLERANCE * (mLineRightUpRect.bottom - mLineRightUpRect.top));

        // Integer arithmetic truncates before the float is stored: 33 percent on a 200 px line
        // starting at 100 gives 33*200/100 + 100 = 166.
        mYRightTop = (initialPercPosUp) * (mLineRightUpRect.bottom - mLineRightUpRect.top) / 100 + mLineRightUpRect.top;
        mYRightBottom = (initialPercPosDown) * (mLineRightDownRect.bottom - mLineRightDownRect.top) / 100 + mLineRightDownRect.top;

        updateBitmap();
        updatePositionTop();
        updatePositionBottom();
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
        // The device must be a PositionableDualRollerShutter, or this cast throws; only the two
        // percentages are stored, and the rectangles follow on the next measure.
        PositionableDualRollerShutter shutter = (PositionableDualRollerShutter) device;

        if (action == null) {
            this.initialPercPosUp = shutter.getCurrentUpperPosition();
            this.initialPercPosDown = shutter.getCurrentLowerPosition();
        } else {
            this.initialPercPosUp = shutter.getUpperPositionFromAction(action);
            this.initialPercPosDown = shutter.getLowerPositionFromAction(action);
        }
    }

    /**
     * Puts the top handle at mYRightTop and shifts it right by the slant over its distance above
     * the line's bottom: with the line bottom at 400 and y at 300, tmpX is (int)(0.178*100) = 17.
     * The upper shutter's x uses the same slant so its edge stays on the window's angle.
     */
    public void updatePositionTop() {

        mArrowRightTopRect.top = (int) (mYRightTop);
        mArrowRightTopRect.bottom = mArrowRightTopRect.top + mBitmapArrowRightTop.getHeight();
        int tmpX = (int) (tangente * (-mYRightTop + (mLineRightUpRect.bottom)));
        mArrowRightTopRect.left = (mLineRightUpRect.left + tmpX - mBitmapArrowRightTop.getWidth() / 2);
        mArrowRightTopRect.right = mArrowRightTopRect.left + mBitmapArrowRightTop.getWidth();

        int decalageY = 0;

        // The arrow variant has an arrow strip below the shutter, so it is pushed down by the
        // arrow height less 2 dp to keep the shutter edge at the handle.
        if (mBitmapTop == mHalfShutterUpArrow) {
            decalageY = (int) (mFlecheHeight - density * 2);
        }

        decalageBitmapShutterTop = decalageY;

        mXRightTop = (int) (tangente * (-mYRightTop - decalageY + mTop.getHeight() + mBitmapTop.getHeight()));


    }

    /**
     * Places the bottom handle the same way, then sizes the lower shutter as a crop of its
     * bitmap's bottom part. Tracing the two final lines gives mRSDownDest.top = mMidRect.bottom,
     * so the shutter always hangs from the middle panel. Its visible height grows by the arrow
     * strip plus (mYRightBottom + h - mMidRect.bottom).
     */
    public void updatePositionBottom() {
        mArrowRightDownRect.top = (int) (mYRightBottom);
        mArrowRightDownRect.bottom = mArrowRightDownRect.top + mBitmapArrowRightBottom.getHeight();
        int arrowX = (int) (tangente * (-mYRightBottom + mLineRightDownRect.bottom));
        mArrowRightDownRect.left = mLineRightDownRect.left - mBitmapArrowRightBottom.getWidth() / 2 + arrowX;
        mArrowRightDownRect.right = mArrowRightDownRect.left + mBitmapArrowRightBottom.getWidth();

        int tmpX = (int) (tangente * (mBackground.getHeight() - mYRightBottom) - density);
        mXRightBottom = tmpX;
        mRSDownDest.left = tmpX;
        mRSDownDest.right = mRSDownDest.left + mBitmapDown.getWidth();

        // h maps the guide line's bottom to the background's bottom, so at 100 percent the lower
        // shutter edge reaches the bottom of the background.
        int h = mBackground.getHeight() - mLineRightDownRect.bottom;

        int actualFlecheHeight = mBitmapDown == mHalfShutterDown ? 0 : mFlecheHeight;

        mRSDownDest.bottom = (int) ((mYRightBottom + h + (actualFlecheHeight)));

        mRSDownSource.bottom = mBitmapDown.getHeight();
        mRSDownSource.left = 0;
        mRSDownSource.right = mBitmapDown.getWidth();
        // Taking the source from the bitmap's bottom keeps the arrow and lower edge visible while
        // the top of the bitmap is cut off.
        mRSDownSource.top = (int) (mRSDownSource.bottom - (actualFlecheHeight) - (mYRightBottom + h - mMidRect.bottom));
        mRSDownDest.top = mRSDownDest.bottom - (mRSDownSource.bottom - mRSDownSource.top);
    }

    /**
     * Inverse of the mapping in initRect, truncated: y 166 on a 200 px line starting at 100 gives
     * 33.
     */
    public int getPositionTop() {
        return (int) (((mYRightTop - mLineRightUpRect.top) * 100f / (mLineRightUpRect.bottom - mLineRightUpRect.top)));
    }

    public int getPositionBottom() {
        return (int) (((mYRightBottom - mLineRightDownRect.top) * 100f / (mLineRightDownRect.bottom - mLineRightDownRect.top)));
    }

    boolean touchedTop = false;

    /**
     * A handle shows its locked bitmap only at exactly 100 percent, which the snapping in
     * onTouchEvent makes reachable by dragging.
     */
    private void updateArrowsBitmap() {
        mBitmapArrowRightTop = (getPositionTop() == 100) ? mArrowRightLocked : mArrowRight;
        mBitmapArrowRightBottom = (getPositionBottom() == 100) ? mArrowRightLocked : mArrowRight;
    }

    /**
     * Bottom at 0 percent shows the arrow on the upper half and none on the lower. Otherwise the
     * upper half is drawn without its arrow in every case. The lower half shows its arrow only
     * when the top is at 100, and the locked arrow when both are at 100.
     */
    private void updateBitmap() {
        updateArrowsBitmap();

        if (getPositionBottom() == 0) {
            mBitmapTop = mHalfShutterUpArrow;
            mBitmapDown = mHalfShutterDown;
        } else {
            if (touchedTop && getPositionTop() != 100) {
                if (getPositionBottom() == 0) {
                    mBitmapTop = mHalfShutterUpArrow;
                } else {
                    mBitmapTop = mHalfShutterUp;
                }
            } else {
                mBitmapTop = mHalfShutterUp;
            }

            if (getPositionTop() == 100) {
                if (getPositionBottom() == 100) {
                    mBitmapDown = mHalfShutterDownArrowLocked;
                } else {
                    mBitmapDown = mHalfShutterDownArrow;
                }
            } else {
                mBitmapDown = mHalfShutterDown;
            }
        }
    }

    /**
     * Every touch event moves one handle. y up to 10 px below the upper line's bottom moves the
     * top handle; y at or below the lower line's top moves the bottom one. Touches between the two
     * move neither, but still refresh the view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event.getY() <= mLineRightUpRect.bottom + 10) {
            mYRightTop = event.getY();
            touchedTop = true;
        } else if (event.getY() >= mLineRightDownRect.top) {
            mYRightBottom = event.getY();
            touchedTop = false;
        }

        // Positions within the tolerance of an end snap to that end, and these checks also clamp
        // touches outside the line, so 0 and 100 stay reachable.
        if (mYRightTop < mLineRightUpRect.top + mToleranceUp) {
            mYRightTop = mLineRightUpRect.top;
        }
        if (mYRightTop > mLineRightUpRect.bottom - mToleranceUp) {
            mYRightTop = mLineRightUpRect.bottom;
        }
        if (mYRightBottom < mLineRightDownRect.top + mToleranceBottom) {
            mYRightBottom = mLineRightDownRect.top;
        }
        if (mYRightBottom > mLineRightDownRect.bottom - mToleranceBottom) {
            mYRightBottom = mLineRightDownRect.bottom;
        }

        initialPercPosUp = getPositionTop();
        initialPercPosDown = getPositionBottom();

        updateBitmap();
        updatePositionTop();
        updatePositionBottom();
        invalidate();

        // The parent must be a TouchLinearLayout, or this cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout) this.getParent());

        // Returning true keeps the following move and up events coming to this view.
        return true;
    }


    @Override
    public ArrayList<Command> getCommand() {

        ArrayList<Command> commandList = new ArrayList<>();
        Command command = new Command();
        command = DeviceCommandUtils.getCommandForUpperAndLowerPosition(getPositionTop(), getPositionBottom());
        commandList.add(command);

        return commandList;
    }


    /**
     * The both-zero case is checked first, so fully open gets its own label rather than a position
     * of 0. With the top at 100, the shown position averages the two halves using integer halves:
     * top 100 and bottom 41 give 50 + 20 = 70. Any other mix gets the label naming both positions.
     */
    @Override
    public String getLabelActionGroup() {
        int positionTop = getPositionTop();
        int positionBottom = getPositionBottom();

        if (positionTop == 0 && positionBottom == 0)
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        if (positionTop == 100 && positionBottom == 100)
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        if (positionTop == 100 && positionBottom != 100)
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + (positionTop / 2 + positionBottom / 2));
        if (positionBottom == 0 && positionTop != 100)
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + (positionTop / 2));


        return getResources().getString(R.string.vendor_lorvivik2_rs_rs_js_commands_settopbottomat).replace("${top}", "" + positionTop).replace("${bottom}", "" + positionBottom);
    }

    @Override
    public void consumeFirstTouch(boolean isConsumeFirstTouch) {
        // Do nothing for this view
    }

    @Override
    public boolean isDirectAction() {
        return false;
    }

    @Override
    public void setDirectAction(boolean directAction) {
        // Do nothing for this view
    }

    /**
     * Drops the bitmap references; after this the view must not be measured or drawn again, since
     * initRect and onDraw dereference these fields.
     */
    @Override
    public void clear() {
        mBackground = null;
        mTop = null;
        mVoletMiddle = null;
        mVoletClose = null;
        mBitmapTop = null;
        mHalfShutterUp = null;
        mHalfShutterUpArrow = null;
        mBitmapDown = null;
        mHalfShutterDown = null;
        mHalfShutterDownArrow = null;
        mHalfShutterDownArrowLocked = null;
        mBitmapArrowRightTop = null;
        mBitmapArrowRightBottom = null;
        mArrowRight = null;
        mArrowRightLocked = null;
        mLineRight = null;
    }
}

/*
 * Draws an interactive pergola screen control and turns the user's choices into a device command.
 * Construction loads the bitmaps and labels. initializeWithAction then reads the closure
 * percentage and tight position from the device or an action, and decides which of the two boxes,
 * tight and loose, may be used. Each measure pass lays out the rectangles and places the screen at
 * that percentage. Dragging above the box row moves the screen through updatePosition, while taps
 * in the box row switch currentState between STRETCHED and LOOSENED or ask the listener for the
 * stretch dialog.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.EPOSDevicesStates.PergolaScreenState;
import com.drarefen.epos.device.overkiz.PositionableAndStretchablePergolaScreen;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

/**
 * The screen's bottom edge is kept as mY in view pixels; the 0 to 100 position is always derived
 * from it by getPosition, never stored.
 */
public class PositionableAndStretchablePergolaScreenView extends View implements DeviceView {

    private final int TEXT_SIZE_DP = 16;
    private final int TEXT_COLOR_ON = 0xff7BBA29;
    private final int TEXT_COLOR_OFF = 0xffBDBCBC;
    private final int TEXT_COLOR_ENABLED = 0xff7CBA2C;

    private final int BUTTON_SEPARATION_HEIGHT = 10;
    private final int BUTTON_PADDING_LEFT = 10;
    private final int PADDING_DP = 12;



    /**
     * Labels of the right-hand tight box (CHOICE_1) and the left-hand loose box (CHOICE_2); init
     * fills them from string resources and onDraw needs them non-null.
     */
    private String CHOICE_1 = null;
    private String CHOICE_2 = null;

    private float mPadding;
    private float mTextSize;

    /**
     * Added to every y threshold; initRect sets it to 0, so the formulas reduce to the background
     * height alone.
     */
    private int mFlecheHeight;

    private Bitmap mBackground;
    private Bitmap mVoletClose;
    private Bitmap mLockers;
    private Bitmap mVoletMiddle;

    private Bitmap mPuceOn;
    private Bitmap mPuceOff;

    private Rect mFullRect;
    private Rect mBackgroundRect;
    private Rect mVoletCloseRect;
    private Rect mVoletSourceRect;
    private Rect mLockersSourceRect;
    private Rect mVoletDestRect;
    private Rect mLockersDestRect;

    /**
     * True once the screen has snapped to the bottom; getPosition then reports 100 whatever the
     * exact y.
     */
    private boolean drawVoletClose = false;

    /**
     * Bottom edge of the screen bitmap in view pixels, clamped by updatePosition.
     */
    private float mY = 0;

    private Rect mTendreButtonRect;
    private Rect mReleaseButtonRect;

    private int mButtonLeftPadding;
    private Button releaseButton;

    private Paint mPaintOn, mPaintOff, mPaintText;

    private Paint mBitmapPaint;
    /**
     * Fraction of the background height within which the bottom edge snaps to fully closed.
     */
    private static final float END_BEGING_TOLERANCE = .03f;

    private static final int HEIGHT_DP = 250;

    private static final int WIDHT_DP = 231;

    private PergolaListener mListener;

    // 1 = loosen box pressed, 2 = tight box pressed, -1 = none
    private int mClickedButton = -1;
    private boolean canUseLoosen = false;
    private boolean canUseStrech = false;
    /**
     * Closure percentage from the device or action; initRect places the screen here on every
     * measure pass, so the default of 100 shows it closed.
     */
    private int initialPercPos = 100;
    private int mButtonTopMargin;
    private EPOSDevicesStates.PergolaScreenState currentState;
    /**
     * State found at initialization; onDraw uses it only to decide whether the loose box outline
     * turns green.
     */
    private EPOSDevicesStates.PergolaScreenState mDefaultScreenState = PergolaScreenState.UNKNOWN;
    /**
     * Once an action has been given this stays true, which keeps mDisableButtons set on later
     * initializations of the same view.
     */
    private boolean isFromAction = false;
    private boolean mDisableButtons;
    private float density = 0f;


    /**
     * Outer rectangles are the box outlines; the inner ones are the filled areas and the touch
     * targets.
     */
    private RectF mTightOuterRect,mRelaxOuterRect,mTightRect,mRelaxRect;
    private int boxSize=25,BOX_STROKE=1;
    private String mDisableDColor= "#D3D3CE";

    private static final boolean TOUCH_SENSITIVE = true;
    private String TAG = PositionableAndStretchablePergolaScreenView.class.getSimpleName();
    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    /**
     * Tight position read at initialization; -1 marks the screen as already stretched, which also
     * blocks the stretch dialog in onTouchEvent.
     */
    private int tightPosition = 0;

    public PositionableAndStretchablePergolaScreenView(Context context) {
        super(context);
        init();

    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null silences the
     * dialog request.
     */
    public void registerListListener(PergolaListener listener) {
        mListener = listener;
    }

    private void notifyListClicked() {
        if (mListener != null) {
            mListener.showStretchDialog();
        }

    }

    /**
     * Callback through which a tap on the unavailable tight box asks the host to show the stretch
     * dialog.
     */
    public interface PergolaListener {
        public void showStretchDialog();
    }

    public PositionableAndStretchablePergolaScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public PositionableAndStretchablePergolaScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    /**
     * Fixes the view at 231 by 250 dp through LinearLayout params and loads every bitmap once;
     * initRect reads their sizes, so they must exist before the first measure.
     */
    private void init() {

        setLayoutParams(new LinearLayout.LayoutParams((int) (WIDHT_DP * getResources().getDisplayMetrics().density),
                (int) (HEIGHT_DP * getResources().getDisplayMetrics().density)));

        CHOICE_2 = getResources().getString(R.string.vendor_lorvivik_io_pergola_pergola_js_labels_loose);
        CHOICE_1 = getResources().getString(R.string.vendor_lorvivik_io_pergola_pergola_js_labels_tight);
        currentState = PergolaScreenState.UNKNOWN;

        mBackground = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_pergola_screen_structure);
        mVoletMiddle = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_pergola_screen);
        mVoletClose = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_pergola_screen_closed);
        mLockers = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_pergola_screen_locker);

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);


        mPuceOn = DeviceImageHelper.getBitmapForResourceId(R.drawable.button_selector_green_on);

        mPuceOff = DeviceImageHelper.getBitmapForResourceId(R.drawable.button_selector_green_off);

    }

    /**
     * Derives every drawing rectangle from the bitmap sizes and screen density. It runs on each
     * onMeasure and resets mY from initialPercPos, so a re-measure moves the screen back to that
     * percentage.
     */
    private void initRect(int w, int h) {

        density = this.getResources().getDisplayMetrics().density;

        mPadding = PADDING_DP * density;
        mTextSize = TEXT_SIZE_DP * density;
        mButtonLeftPadding = (int) (BUTTON_PADDING_LEFT * density);
        mButtonTopMargin = (int) (BUTTON_SEPARATION_HEIGHT * density);

        mFullRect = new Rect(0, 0, w, h);

        mFlecheHeight = 0;

        mBackgroundRect = new Rect(0, 0, mBackground.getWidth(), mBackground.getHeight());
        mVoletCloseRect = new Rect(0, 0, mVoletClose.getWidth(), mVoletClose.getHeight());
        // One source rectangle serves both screen bitmaps in onDraw: width of the middle bitmap,
        // height of the closed one.
        mVoletSourceRect = new Rect(0, 0, mVoletMiddle.getWidth(), mVoletClose.getHeight());
        mLockersSourceRect = new Rect(0, 0, mLockers.getWidth(), mLockers.getHeight());

        // Fixed dp offsets place the screen and the lockers inside the structure bitmap.
        int voletLeft = (int) (64 * density);
        int voletTop = (int) (36 * density);

        int lockersTop = (int) (152 * density);
        int lockersLeft = (int) (75 * density);

        mVoletDestRect = new Rect(voletLeft, voletTop, voletLeft + mVoletMiddle.getWidth(), voletTop
                + mVoletMiddle.getHeight());
        mLockersDestRect = new Rect(lockersLeft, lockersTop, lockersLeft + mLockers.getWidth(), lockersTop
                + mLockers.getHeight());

        mPaintOn = new Paint();
        mPaintOn.setColor(TEXT_COLOR_ON);
        mPaintOn.setTextSize(mTextSize);
        mPaintOn.setTypeface(Typeface.SANS_SERIF);

        mPaintOff = new Paint();
        mPaintOff.setColor(TEXT_COLOR_OFF);
        mPaintOff.setTextSize(mTextSize);
        mPaintOff.setTypeface(Typeface.SANS_SERIF);

        mPaintText = new Paint();
        mPaintText.setColor(TEXT_COLOR_ON);
        mPaintText.setTextSize(mTextSize);
        mPaintText.setTypeface(Typeface.SANS_SERIF);

        mPaintOn.measureText(CHOICE_1);
        mPaintOn.measureText(CHOICE_2);

        mTendreButtonRect = new Rect(w/2,
                mBackground.getHeight(),
                w/2 + mPuceOn.getWidth(),
                mBackground.getHeight() + mPuceOn.getHeight());

        mReleaseButtonRect = new Rect(w/2,
                mBackground.getHeight() + mPuceOff.getHeight() + mButtonTopMargin,
                w/2 + mPuceOff.getWidth(),
                mBackground.getHeight() + mPuceOff.getHeight() + mPuceOff.getHeight() + mButtonTopMargin);

        float padding = density*20;

        // The loose box takes the left half and the tight box the right, each 10 dp from the
        // centre, 25 dp high and 20 dp below the background; with density 2 and a 400 px wide
        // background the loose box spans x 0 to 180 and the tight one 220 to 400.
        mRelaxOuterRect = new RectF(0, mBackgroundRect.bottom+padding, (mBackgroundRect.width()/2)-(density*10), mBackgroundRect.bottom+padding+(boxSize*density));

        // Inner rectangles are inset by BOX_STROKE dp on each side so the outline stays visible
        // around the fill.
        mRelaxRect = new RectF(BOX_STROKE*density, mBackgroundRect.bottom+padding+(BOX_STROKE*density), (mBackgroundRect.width()/2)-(density*10)-(BOX_STROKE*density), mBackgroundRect.bottom+padding+(boxSize*density)-(BOX_STROKE*density));

        mTightOuterRect = new RectF(mBackgroundRect.width()/2+(density*10),mBackgroundRect.bottom+padding,mBackgroundRect.width(),mBackgroundRect.bottom+padding+(boxSize*density));

        mTightRect = new RectF(mBackgroundRect.width()/2+(density*10)+(BOX_STROKE*density), mBackgroundRect.bottom+padding+(BOX_STROKE*density), (mBackgroundRect.width())-(BOX_STROKE*density), mBackgroundRect.bottom+padding+(boxSize*density)-(BOX_STROKE*density));


        // mY must be set before updatePosition, which clamps it and positions the screen's
        // destination rectangle.
        mY = getYforPosition(initialPercPos);

        updatePosition();

    }

    /**
     * Clamps mY into the travel range. The top 36 percent of the background is the fully open
     * limit; with a 200 px background, mY 50 becomes 72, and anything from 194 (97 percent) upward
     * snaps to 200 and marks the screen closed.
     */
    private void updatePosition() {
        float threshold = .36f;

        if (mY <= mBackgroundRect.bottom * threshold) {
            mY = mBackgroundRect.bottom * threshold;
        }
        if (mY >= (mBackgroundRect.bottom * (1 - END_BEGING_TOLERANCE)) + mFlecheHeight) {
            mY = mBackgroundRect.bottom + mFlecheHeight;
            drawVoletClose = true;
        } else {
            drawVoletClose = false;
        }

        if (mY <= mFlecheHeight + (mBackgroundRect.bottom * END_BEGING_TOLERANCE)) {
            mY = mFlecheHeight;
        }

        // The top follows from the bottom, so the bitmap keeps its own height while sliding.
        mVoletDestRect.bottom = (int) mY;
        mVoletDestRect.top = ((int) mY) - mVoletMiddle.getHeight();

        // Leaving fully closed drops any tight or loose choice back to UNKNOWN; getPosition
        // depends on drawVoletClose, which was set just above.
        if (getPosition() != 100) {
            currentState = PergolaScreenState.UNKNOWN;
        }

    }

    @Override
    public void initialize(Device device) {
        initializeWithAction(device,null);
    }

    @Override
    public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType type) {

        // Records the steer type, then follows the two-argument path.
        mSteerType = type;

        initializeWithAction(device,action);
    }

    @Override
    public void initializeWithAction(Device epostDevice, Action action) {
        PositionableAndStretchablePergolaScreen device = (PositionableAndStretchablePergolaScreen) epostDevice;
        int mClosePosition;
        if (action == null) {
            tightPosition = device.getCurrentTightPosition();
            mClosePosition = device.getCurrentClosurePosition();
        }else {
            isFromAction = true;
            tightPosition = device.getTightPositionFromAction(action);
            mClosePosition = device.getClosurePositionFromAction(action);
        }

        // A tight position of -1 means already stretched: loosening is offered and the state
        // starts as STRETCHED. Stretching is offered only when the screen is fully closed (100)
        // and not already stretched.
        if (tightPosition == -1) {
            canUseLoosen = true;
            canUseStrech = false;
            currentState = EPOSDevicesStates.PergolaScreenState.STRETCHED;
        } else {
            currentState = EPOSDevicesStates.PergolaScreenState.UNKNOWN;
        }

        if (mClosePosition == 100 && currentState != PergolaScreenState.STRETCHED) {
            canUseStrech = true;
        }

        initialPercPos = mClosePosition;

        mDefaultScreenState = currentState;

        // Boxes are active only for a live device that is fully closed; e.g. closure 80, or any
        // action, draws both boxes greyed and skips detectButtonTouch.
        if (mClosePosition == 100 && !isFromAction) {
            mDisableButtons = false;
        } else {
            mDisableButtons = true;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(getPosition() == 100 ? mVoletClose : mVoletMiddle, mVoletSourceRect, mVoletDestRect,
                mBitmapPaint);

        canvas.drawBitmap(mBackground, null, mBackgroundRect, mBitmapPaint);

        if (currentState == PergolaScreenState.STRETCHED) {
            canvas.drawBitmap(mLockers, mLockersSourceRect, mLockersDestRect, mBitmapPaint);
        }

        // box1 fills unselected boxes white; box outlines the loose box and strokeBox the tight
        // box, both grey unless turned green below.
        Paint box1 = new Paint();
        box1.setColor(Color.WHITE);
        box1.setStyle(Paint.Style.FILL);

        Paint box = new Paint();
        box.setColor(Color.parseColor(mDisableDColor));
        box.setStyle(Paint.Style.STROKE);
        box.setStrokeWidth(density * 1f);

        Paint strokeBox = new Paint();
        strokeBox.setColor(Color.parseColor(mDisableDColor));
        strokeBox.setStyle(Paint.Style.STROKE);
        strokeBox.setStrokeWidth(density*1f);

        Rect textBounds1 = new Rect();
        mPaintText.getTextBounds(CHOICE_1, 0, CHOICE_1.length(), textBounds1);

        Rect textBounds2 = new Rect();
        mPaintText.getTextBounds(CHOICE_2, 0, CHOICE_2.length(), textBounds2);

        // Offsets that centre each label in its inner box: half the free width horizontally, and
        // half the box height plus half the text height as the baseline; e.g. a 170 px box and a
        // 70 px label start the text 50 px in.
        float bl1 = (mTightRect.width()/2 - textBounds1.width()/2);
        float bl2 = (mRelaxRect.width()/2 - textBounds2.width()/2);


        float ht1 = mTightRect.height() / 2 + (textBounds1.height()/2);
        float ht2 = mRelaxRect.height() / 2 + (textBounds2.height()/2);


        if(!mDisableButtons) {


            if(canUseStrech) {
                strokeBox.setColor(TEXT_COLOR_ENABLED);
            }

            // The loose outline turns green only when loosening is allowed and the view started
            // out stretched.
            if(canUseLoosen) {
                if(mDefaultScreenState == PergolaScreenState.STRETCHED) {
                    box.setColor(TEXT_COLOR_ENABLED);
                }
            }

            canvas.drawRect(mTightOuterRect, strokeBox);
            canvas.drawRect(mRelaxOuterRect, box);


            // A selected box is filled green with white text; otherwise it is white with green
            // text when usable and grey when not. mPaintText is shared, so its colour is set
            // before each drawText.
            if (currentState == PergolaScreenState.STRETCHED) {
                canvas.drawRect(mTightRect,mPaintOn);
                mPaintText.setColor(Color.WHITE);
            }
            else {
                canvas.drawRect(mTightRect,box1);
                if(canUseStrech) {
                    mPaintText.setColor(TEXT_COLOR_ENABLED);
                } else {
                    mPaintText.setColor(Color.parseColor(mDisableDColor));
                }
            }

            canvas.drawText(CHOICE_1, mTightRect.left+bl1, mTightRect.top+ht1, mPaintText);


            if (currentState == PergolaScreenState.LOOSENED) {
                canvas.drawRect(mRelaxRect, mPaintOn);
                mPaintText.setColor(Color.WHITE);
            } else {
                canvas.drawRect(mRelaxRect, box1);
                if (canUseLoosen) {
                    mPaintText.setColor(TEXT_COLOR_ENABLED);
                } else {
                    mPaintText.setColor(Color.parseColor(mDisableDColor));
                }
            }

            canvas.drawText(CHOICE_2, mRelaxRect.left+ bl2, mRelaxRect.top+ht2, mPaintText);

        } else {

            // Disabled: both boxes get grey outlines, white fill and grey labels whatever the
            // state.
            Paint disableBox = new Paint();
            disableBox.setColor(Color.parseColor(mDisableDColor));
            disableBox.setStyle(Paint.Style.FILL);
            disableBox.setStrokeWidth(4f);

            canvas.drawRect(mRelaxOuterRect,box);
            canvas.drawRect(mTightOuterRect,strokeBox);
            disableBox.setColor(Color.WHITE);

            canvas.drawRect(mRelaxRect,disableBox);
            canvas.drawRect(mTightRect,disableBox);

            disableBox.setColor(Color.parseColor(mDisableDColor));
            disableBox.setStyle(Paint.Style.FILL);
            disableBox.setTextSize(mTextSize);

            mPaintText.setColor(Color.parseColor(mDisableDColor));

            canvas.drawText(CHOICE_1, mTightRect.left+ bl1, mTightRect.top+ht1, mPaintText);
            canvas.drawText(CHOICE_2, mRelaxRect.left + bl2, mRelaxRect.top + ht2,mPaintText);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        initRect(w, h);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float mH = event.getY();
        if(mH >= (density * 20) +  mBackgroundRect.bottom + mFlecheHeight) {

            if(!mDisableButtons) {

                if (detectButtonTouch(event)) {
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                    return true;
                }
            }

            // A tap on an unavailable tight box asks the listener for the stretch dialog, unless
            // the screen is already stretched.
            if (isStretchClicked(event) && tightPosition != -1) {
                notifyListClicked();
                return true;
            }
        } else {
            mY = event.getY();
            updatePosition();
        }

        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        invalidate();
        return true;

    }

    /**
     * True only for an ACTION_DOWN inside the inner tight box while stretching is not available;
     * when it is available, the tap belongs to detectButtonTouch instead.
     */
    public boolean isStretchClicked(MotionEvent event) {

        if (mTightRect.contains((int) event.getX(), (int) event.getY())) {
            if (canUseStrech) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
        }
        return false;

    }

    /**
     * Works as a press-release pair: ACTION_DOWN on an available box records it in mClickedButton,
     * and the next ACTION_UP commits the matching state. A true result makes onTouchEvent return
     * without invalidating, so this method invalidates itself on commit.
     */
    public boolean detectButtonTouch(MotionEvent event) {

        if (mRelaxRect.contains((int) event.getX(), (int) event.getY())) {
            // A touch inside a box that cannot be used returns false at once, before the release
            // checks below.
            if (!canUseLoosen) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mClickedButton = 1;
                return true;
            }
        }

        if (mTightRect.contains((int) event.getX(), (int) event.getY())) {
            if (!canUseStrech) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mClickedButton = 2;
                return true;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP && mClickedButton == 1) {
            mClickedButton = -1;
            currentState = EPOSDevicesStates.PergolaScreenState.LOOSENED;
            invalidate();
            return true;

        }
        if (event.getAction() == MotionEvent.ACTION_UP && mClickedButton == 2) {
            mClickedButton = -1;
            drawVoletClose = false;
            currentState = EPOSDevicesStates.PergolaScreenState.STRETCHED;
            // If the device was closed but the screen was dragged away, stretching snaps it back;
            // initialPercPos is set first because getYforPosition reads it, giving y equal to the
            // background bottom, which updatePosition keeps at 100 so STRETCHED is not reset.
            if (initialPercPos == 100 && getPosition() != 100) {
                initialPercPos = 100;
                mY = getYforPosition(100);
                updatePosition();
            }
            invalidate();
            return true;

        }
        // Any other release, including one after a press outside the boxes, clears the pending
        // press.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mClickedButton = -1;
            return false;
        }
        // Moves between press and release report true only while a press is pending.
        return mClickedButton != -1;
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> pergolaStrechCommands = new ArrayList<Command>();
        pergolaStrechCommands
                .add(DeviceCommandUtils.getCommandForPositionableAndStretchablePergolaScreen(currentState, getPosition()));
        return pergolaStrechCommands;
    }

    @Override
    public String getLabelActionGroup() {
        String lState = "";

        if (currentState == PergolaScreenState.STRETCHED) {
            lState = this.getResources().getString(R.string.vendor_lorvivik_io_pergola_pergola_js_commands_tight);
        } else if (getPosition() == 100) {
            lState = this.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else if (getPosition() == 0) {
            lState = this.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else {
            lState = this.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat)
                    .replace("${pos}", getPosition() + "");
        }
        return lState;
    }

    /**
     * Maps mY back to a percentage over the lower 64 percent of the background; with a 200 px
     * background, mY 136 gives 100 * (136 - 72) / 128 = 50. Fractions are truncated by the int
     * cast.
     */
    public int getPosition() {

        float threshold = .36f;

        int height = mBackgroundRect.bottom;

        float realH = mY;

        if (realH <= height * threshold) {
            return 0;
        }

        if (drawVoletClose) {
            return 100;
        }

        return (int) (100 * (realH - (mBackgroundRect.bottom * threshold) - mFlecheHeight) / (mBackgroundRect.bottom - (mBackgroundRect.bottom * threshold)));
    }

    public PergolaScreenState getCurrentState() {
        return currentState;
    }

    /**
     * Inverse of getPosition, built from initialPercPos: with a 200 px background, 50 gives 72 +
     * 64 = 136 and 100 gives 200.
     */
    private float getYforPosition(int position) {

        float threshold = .36f;

        return ((initialPercPos * (mBackgroundRect.bottom - (mBackgroundRect.bottom * threshold))) / 100)
                + (mBackgroundRect.bottom * threshold) + mFlecheHeight;

    }

    @Override
    public void clear() {
        mBackground = null;
        mLockers = null;
        mVoletMiddle = null;
        mVoletClose = null;
        mPuceOn = null;
        mPuceOff = null;
    }

    @Override
    public void consumeFirstTouch(boolean state) {
    }

    @Override
    public boolean isDirectAction() {
        return false;
    }

    @Override
    public void setDirectAction(boolean DIRECT) {

    }
}

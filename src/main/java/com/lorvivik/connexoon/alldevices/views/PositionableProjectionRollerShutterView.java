/*
 * Renders an interactive roller shutter that can be shown flat or projected. The user drags a
 * vertical position and taps a lower-left button area to switch between the two states, and the
 * result becomes device commands and a label. initializeWithAction reads closure and projection
 * from the device or an action into initialPercPos and currentProjectionState. onMeasure then
 * calls initRect, which builds the drawing rectangles and turns initialPercPos into the pixel
 * heights mY and projectedMY. Touches either toggle the state through detectButtonTouch or set
 * both heights, clamp them and write the derived percentage back into initialPercPos.
 * Initialization and a measure pass must therefore come before drawing or touching.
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
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableProjectionRollerShutter;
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

public class PositionableProjectionRollerShutterView extends View implements DeviceView
{
    private static final String TAG = PositionableProjectionRollerShutterView.class.getCanonicalName();
    /**
     * When true, drags near either end snap to fully open or fully closed, and the orientation
     * button is checked before a touch is treated as a drag.
     */
    private static final boolean TOUCH_SENSITIVE = true;
    /**
     * Requested view size in dp, turned into pixels in init; at density 2 this gives 508 by 564
     * px.
     */
    private static final int HEIGHT_DP = 282;
    private static final int WIDHT_DP = 254;
    /**
     * Height of the flat travel range; initRect turns it into mFullRect.bottom, for example
     * ceil(226 * 2) = 452 px at density 2.
     */
    private static int BACKGROUND_HEIGHT_DP = 226;
    private static int FLECHE_HEIGHT_DP = 30;
    private static int PROJECTED_FLECHE_HEIGHT_DP = 30;

    /**
     * Offset in dp added to the projected shutter's x, so a fully lowered projected shutter still
     * starts this far from the left.
     */
    private static int LEFT_OFFSET_BACKGROUND_DP = 25;
    /**
     * Fraction of the projected travel near the bottom that snaps the projected shutter fully
     * down.
     */
    private static final float TOLERANCE = 0.04f;
    /**
     * Fraction of mFullRect.bottom near each end of the flat travel that snaps the flat shutter
     * fully open or fully closed.
     */
    private static final float END_BEGING_TOLERANCE = 0.03f;

    private final float ANGLE = 10.1f;
    /**
     * Slope of the projected shutter's edge, with ANGLE converted from degrees to radians;
     * tan(10.1°) is about 0.178 px of horizontal shift per px of height.
     */
    double tangente = Math.tan(ANGLE * Math.PI/180);


    /**
     * Starts null and is set only by initializeWithAction, then flipped by the orientation button.
     */
    private ProjectionState currentProjectionState;
    /**
     * Projection state captured at initialization, compared in hasSameProjectionState to tell
     * whether the user toggled it.
     */
    private ProjectionState oldProjState;

    private Rect mBackgroundRect;

    private Paint mBitmapPaint;

    /**
     * True when the flat shutter is at or snapped to fully closed; it switches drawing to the
     * closed bitmap and makes getPosition report 100.
     */
    private boolean drawVoletClose = false;


    private Bitmap mProjectionBackgroundFlat;
    /**
     * Pixel y of the flat shutter's bottom edge, which sets the height of mVoletDestRect;
     * projectedMY plays the same part for the projected shutter.
     */
    private float mY = 0;
    private float projectedMY = 0;

    private Bitmap mTop;
    private Bitmap mVoletMiddle;
    private Bitmap mVoletClose;

    private Rect mTopRect; //mTop destination rect

    //variables projectionne
    private Bitmap mProjectedTop;
    private Bitmap mProjectedVoletMiddle;
    private Rect mProjectedVoletDestRect;//mProjectedVoletMiddle destination rect
    private Bitmap mProjectionBackgroundProjected;
    private Rect mTopProjREct;//mProjectedTop destination rect

    private Rect mVoletDestRect;
    private Rect mVoletSourceRect;
    private Rect mVoletCloseRect;

    /**
     * Touch area of the orientation button, 100 dp square, whose top sits 45 dp above the
     * background's bottom edge.
     */
    private Rect mButtonOrientationRect;
    private boolean isPressingButton = false;
    private Rect mFullRect;
    private int mFlecheHeight;
    private int mProjectedArrowHeight;
    private int mLeftOffset;

    /**
     * Closure percentage, 0 open and 100 closed, that seeds initRect and is refreshed after every
     * drag.
     */
    private int initialPercPos = 0;
    /**
     * Projection value from the device or action; exactly 100 means flat and any other value means
     * projected.
     */
    private int initialProjection = 100;
    /**
     * Left pixel of the projected shutter, recomputed from projectedMY whenever that height
     * changes.
     */
    private int x = 0;

    private final int TEXT_WARNING_COLOR = getResources().getColor(R.color.lorvivik_device_gray);
    private final int TEXT_WARNING_SIZE_DP = 12;
    private StaticLayout mWarningLayout;
    private RectF mWarningTextRect;
    private TextPaint mTextwarningPaint;
    private boolean showWarning = false;
    float density = 1;
    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;
    private boolean hasAction;

    /**
     * Consumes a press that starts inside the button, and keeps consuming moves while it lasts so
     * the shutter does not follow the finger. On release after such a press it toggles the
     * projection state, even if the finger left the button. A release without a press, or any
     * touch that did not start in the button, returns false and counts as a drag.
     */
    public boolean detectButtonTouch(MotionEvent event)
    {
        if (mButtonOrientationRect.contains((int) event.getX(), (int) event.getY()) && event.getAction() == MotionEvent.ACTION_DOWN)
        {

            isPressingButton = true;
            return true;
        }
        else if (event.getAction() == MotionEvent.ACTION_UP && isPressingButton)
        {
            isPressingButton = false;
            if(currentProjectionState == ProjectionState.ProjectionStateFlat)
            {
                currentProjectionState = ProjectionState.ProjectionStateProjected;
            }
            else
            {
                currentProjectionState = ProjectionState.ProjectionStateFlat;
            }
            invalidate();
            return true;
        }
        else if ( event.getAction() == MotionEvent.ACTION_UP )
        {
            isPressingButton = false;
            return false;
        }
        else if (isPressingButton)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * The base View draws first, so the shutter images are painted over anything it renders.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawBoth(canvas);
    }


    private enum ProjectionState
    {
        ProjectionStateFlat, ProjectionStateProjected
    }


    @Override
    public boolean isDirectAction() {
        return false;
    }

    @Override
    public void setDirectAction(boolean directAction) {

    }

    /**
     * Two stroke paints of the same color and 2 dp width, the second at alpha 128 of 255, used for
     * the projected guide lines.
     */
    Paint p;
    Paint pAlpha;
    /**
     * Picks one of two layers by projection state: background, then shutter, then top bitmap last
     * so it covers the shutter's upper end. The density is reread on each draw for the line
     * offsets.
     */
    private void drawBoth(Canvas canvas)
    {
        density = getResources().getDisplayMetrics().density;
        if(currentProjectionState == ProjectionState.ProjectionStateFlat)
        {

            //le background
            canvas.drawBitmap(mProjectionBackgroundFlat, null, mBackgroundRect, mBitmapPaint);

            //le volet
            if(! drawVoletClose)
            {
                // Copies only the bottom mY pixels of the shutter bitmap at 1:1 scale, so the
                // shutter's lower edge follows mY.
                canvas.drawBitmap(mVoletMiddle, mVoletSourceRect, mVoletDestRect, mBitmapPaint);
            }
            else
            {
                // Stretches the whole closed bitmap over the same destination, from 0 down to mY.
                canvas.drawBitmap(mVoletClose, mVoletCloseRect, mVoletDestRect, mBitmapPaint);

            }
            //le haut
            canvas.drawBitmap(mTop, null, mTopRect, mBitmapPaint);


        }
        else
        {
            //le background
            canvas.drawBitmap(mProjectionBackgroundProjected, null, mBackgroundRect, mBitmapPaint);

            // Guide lines are placed from the projected shutter bitmap's size plus dp offsets; the
            // second is horizontal at the bitmap's height plus 7 dp.
            canvas.drawLine( density * 33+mProjectedVoletMiddle.getWidth(), 0, mProjectedVoletMiddle.getWidth()-density*9,+ mProjectedVoletMiddle.getHeight() + density*7, p);

            canvas.drawLine( density * 28, mProjectedVoletMiddle.getHeight() + density*7, mProjectedVoletMiddle.getWidth() -density*8, mProjectedVoletMiddle.getHeight() + density*7, p);
            // The half-transparent third line is the first slanted line moved left by half the
            // bitmap width plus 17 dp. The shutter drawn next is placed unscaled with its top-left
            // at x and its bottom edge at projectedMY.
            canvas.drawLine( density * 33+mProjectedVoletMiddle.getWidth()-mProjectedVoletMiddle.getWidth()/2 + density*17, 0, + mProjectedVoletMiddle.getWidth() -density*7-mProjectedVoletMiddle.getWidth()/2 + density*17, mProjectedVoletMiddle.getHeight() + density*7, pAlpha);
            //le volet
            canvas.drawBitmap(mProjectedVoletMiddle, x, projectedMY - mProjectedVoletMiddle.getHeight(), mBitmapPaint);

            //le haut
            canvas.drawBitmap(mProjectedTop, null, mTopProjREct, mBitmapPaint);

        }
    }

    /**
     * True while the projection state still matches the one set by the last initializeWithAction.
     */
    public boolean hasSameProjectionState()
    {
        return oldProjState == currentProjectionState;
    }


    @Override
    public ArrayList<Command> getCommand()
    {
        ArrayList<Command> commandList = new ArrayList<>();
        Command cmd = new Command();
        // Only the closure is sent when the projection is untouched and no existing action is
        // being edited; otherwise closure and projection are sent together.
        if(hasSameProjectionState() && ! hasAction)
        {
            cmd = DeviceCommandUtils.getCommandForClosure(getPosition());
        }
        else
        {
            cmd = DeviceCommandUtils.getCommandForClosureAndProjection(getPosition(), getProjection());
        }
        commandList.add(cmd);

        return commandList;
    }

    @Override
    public void consumeFirstTouch(boolean consume) {

    }

    /**
     * Builds e.g. "open - unfolded": 0 and 100 use the open and close strings, and other values
     * fill ${pos} with the percentage. The projection part uses the folded string when projected
     * and unfolded when flat.
     */
    @Override
    public String getLabelActionGroup()
    {
        String strPos;
        int pos = getPosition();
        if(pos == 0)
        {
            strPos = getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        }
        else if (pos == 100)
        {
            strPos =  getResources().getString(R.string.vendor_common_common_js_commands_motor_close);

        }
        else
        {
            String str = getResources().getString(R.string.vendor_common_common_js_commands_motor_setat);
            str = str.replace("${pos}", ""+ getPosition());
            strPos =  str;
        }

        String projState;
        String separator = " - ";
        if(currentProjectionState == ProjectionState.ProjectionStateProjected)
        {
            projState = getResources().getString(R.string.vendor_common_common_js_commands_motor_folded);
        }
        else
        {
            projState = getResources().getString(R.string.vendor_common_common_js_commands_motor_unfolded);

        }
        strPos += separator + projState;
        return strPos;
    }

    /**
     * Converts the current state's pixel height back to a 0 to 100 percentage by reversing the
     * mapping in initRect. Values at or above the top stop give 0, and the closed flag or bottom
     * stop give 100. The division is in float and the cast truncates.
     */
    public int getPosition()
    {
        if(currentProjectionState == ProjectionState.ProjectionStateFlat)
        {
            if(mY  <= mFlecheHeight + mTop.getHeight() )
            {
                return 0;
            }
            else
            {
                if(this.drawVoletClose)
                {
                    return 100;
                }
                else
                {
                    // Example at density 2 with a 40 px top bitmap: arrow height 60 and range 452
                    // - 40 = 412. mY = 306 gives (306 - 40 - 60) * 100 / 412 = 50.
                    return (int) ((( mY - mTop.getHeight() - mFlecheHeight) * 100) / ( mFullRect.bottom - mTop.getHeight()));
                }
            }
        }
        else
        {
            if(this.projectedMY <= mFlecheHeight + mTop.getHeight() )
            {
                return 0;
            }
            else if(this.projectedMY >= mProjectedVoletMiddle.getHeight( ) + mTop.getHeight() )
            {
                return 100;
            }
            else
            {
                // Same inverse over the projected range, the projected bitmap height minus the top
                // bitmap height.
                return (int) ((( projectedMY - mTop.getHeight() - mProjectedArrowHeight) * 100) / ( mProjectedVoletMiddle.getHeight() - mTop.getHeight()));
            }
        }
    }

    /**
     * Reports 0 when projected and 100 when flat, matching how initializeWithAction reads 100 as
     * flat.
     */
    public int getProjection()
    {
        if(currentProjectionState == ProjectionState.ProjectionStateProjected)
        {
            return 0;
        }
        else
        {
            return 100;
        }
    }

    public PositionableProjectionRollerShutterView(Context context)
    {
        super(context);
        init();
    }

    public PositionableProjectionRollerShutterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public PositionableProjectionRollerShutterView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();

    }


    /**
     * Shared by all three constructors: it loads the bitmaps through ImageCacheHelper and creates
     * the paints. Geometry waits for onMeasure, since it depends on the measured size.
     */
    private void init()
    {
        float density = getResources().getDisplayMetrics().density;
        // Fixes the size in a LinearLayout.LayoutParams, so the view expects a LinearLayout
        // parent.
        this.setLayoutParams(new LinearLayout.LayoutParams((int)( WIDHT_DP * density), (int)(density* HEIGHT_DP)));

        mProjectionBackgroundFlat = ImageCacheHelper.getBitmap(R.drawable.view_projection_background_flat);
        mProjectionBackgroundProjected = ImageCacheHelper.getBitmap(R.drawable.view_projection_background_projected);

        mTop = ImageCacheHelper.getBitmap(R.drawable.view_rs_haut);
        mVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.view_projection_shutter);
        mVoletClose = ImageCacheHelper.getBitmap(R.drawable.view_rs_volet_closed);

        mProjectedTop = ImageCacheHelper.getBitmap(R.drawable.view_positionabletiltedrollershutter_header);
        mProjectedVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.view_projection_tilted_shutter);

        mProjectionBackgroundFlat = ImageCacheHelper.getBitmap(R.drawable.view_projection_background_flat);
        mProjectionBackgroundProjected = ImageCacheHelper.getBitmap(R.drawable.view_projection_background_projected);
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        density = getResources().getDisplayMetrics().density;
        mTextwarningPaint = new TextPaint();
        mTextwarningPaint.setTextSize(TEXT_WARNING_SIZE_DP * density);
        mTextwarningPaint.setColor(TEXT_WARNING_COLOR);
        mTextwarningPaint.setTypeface(Typeface.SANS_SERIF);
        p = new Paint();

        // Stroke width uses the density from the application-wide context rather than this view's
        // resources.
        float px = Connexoon.CONTEXT.getResources().getDisplayMetrics().density;
        p.setColor(Color.parseColor("#FABC6E"));
        p.setStrokeWidth(2.0f * px);

        pAlpha = new Paint();
        pAlpha.setColor(Color.parseColor("#FABC6E"));
        pAlpha.setStrokeWidth(2.0f * px);
        pAlpha.setAlpha(128);



    }

    @Override
    public void initialize(Device device)
    {
        initializeWithAction(device, null);
    }

    @Override
    public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType steerControlViewType)
    {
        this.mSteerType = steerControlViewType;
        initializeWithAction(device, action);
    }

    /**
     * The device must be a PositionableProjectionRollerShutter, or the cast fails. With no action
     * the values come from the device's current state; with an action they come from that action,
     * and hasAction is set.
     */
    @Override
    public void initializeWithAction(Device device, Action action) {
        if(device == null) return;
        initialPercPos = 0;
        initialProjection = 100;
        PositionableProjectionRollerShutter rollerShutter = (PositionableProjectionRollerShutter) device;
        if(action == null )
        {
            initialPercPos = rollerShutter.getCurrentClosurePosition();
            initialProjection = rollerShutter.getCurrentProjection();
            hasAction = false;
        }
        else
        {
            initialPercPos = rollerShutter.getClosurePositionFromAction(action);
            initialProjection = rollerShutter.getProjectionFromAction(action);
            hasAction = true;
            if(initialProjection == 0)
            {
                showWarning = true;
            }
            else
            {
                showWarning = false;
            }
        }
        Log.i(TAG, "initialPercPos " + initialPercPos);
        Log.i(TAG, "initialProjection " + initialProjection);
        // Any projection other than exactly 100 selects the projected state.
        if(initialProjection == 100)
        {
            this.currentProjectionState = ProjectionState.ProjectionStateFlat;
        }
        else
        {
            this.currentProjectionState = ProjectionState.ProjectionStateProjected;
        }

        // Captured after the state is chosen, so a freshly initialized view reports the same
        // projection state until the button is pressed.
        oldProjState = currentProjectionState;
        showWarning = false;
        if(oldProjState == ProjectionState.ProjectionStateProjected)
        {
            showWarning();
        }

    }

    private void showWarning()
    {
    }

    /**
     * Builds all geometry for the measured size and places both shutters from initialPercPos. The
     * flat shutter and its top are right-aligned, so their left edge is parentWidth minus the
     * shutter bitmap width.
     */
    private void initRect(int parentWidth, int parentHeight)
    {
        float density = getResources().getDisplayMetrics().density;

        // mFullRect.bottom is the flat travel length, and every dp size is rounded up to whole
        // pixels.
        mFullRect = new Rect(0, 0, parentWidth, (int)Math.ceil(BACKGROUND_HEIGHT_DP * getResources().getDisplayMetrics().density));
        mFlecheHeight = (int)Math.ceil(FLECHE_HEIGHT_DP * getResources().getDisplayMetrics().density);
        mProjectedArrowHeight = (int)Math.ceil(PROJECTED_FLECHE_HEIGHT_DP * getResources().getDisplayMetrics().density);
        mLeftOffset = (int)Math.ceil(LEFT_OFFSET_BACKGROUND_DP * getResources().getDisplayMetrics().density);

        mBackgroundRect = new Rect(0, 0, parentWidth, parentHeight);
        //le volet
        mVoletDestRect = new Rect(  parentWidth - mVoletMiddle.getWidth(),
                0,
                mVoletMiddle.getWidth() + ( parentWidth - mVoletMiddle.getWidth()),
                (int)mY
        );

        // Takes the bottom mY rows of the shutter bitmap; it must be rebuilt with mVoletDestRect
        // whenever mY changes.
        mVoletSourceRect = new Rect(   0,
                mVoletMiddle.getHeight() - (int)mY,
                mVoletMiddle.getWidth(),
                mVoletMiddle.getHeight()
        );

        mVoletCloseRect = new Rect(   0,
                0,
                mVoletClose.getWidth(),
                mVoletClose.getHeight()
        );

        float buttonMargin = 45 * density;
        int buttonSize = (int) (100 * density);

        // The button starts 45 dp above the background's bottom and reaches 55 dp below it; at
        // density 2 with a 564 px height it spans y 474 to 674.
        mButtonOrientationRect = new Rect(0, (int) (mBackgroundRect.bottom - buttonMargin), buttonSize, (int) (mBackgroundRect.bottom - buttonMargin) + buttonSize);
        //le haut
        mTopRect = new Rect( parentWidth - mVoletMiddle.getWidth(),
                             0,
                             mVoletMiddle.getWidth() + ( parentWidth - mVoletMiddle.getWidth()),
                             mTop.getHeight()
        );

        // The projected top starts 5 dp further left than the flat top and otherwise matches it.
        mTopProjREct = new Rect( (int) (parentWidth - mVoletMiddle.getWidth() - density *5),
                0,
                mVoletMiddle.getWidth() + ( parentWidth - mVoletMiddle.getWidth()),
                mTop.getHeight()
        );

        Log.i(TAG, "initialPercPos "  + initialPercPos);
        // Flat mapping: 100 places the edge past the travel at mFullRect.bottom plus the arrow
        // height and uses the closed bitmap, and 0 places it just below the top bitmap.
        if(initialPercPos == 100)
        {
            mY = mFullRect.bottom + mFlecheHeight;
            drawVoletClose = true;
        }
        else if(initialPercPos == 0)
        {
            drawVoletClose = false;
            mY = mFlecheHeight +  mTop.getHeight();
        }
        else
        {
            // Example at density 2 with a 40 px top bitmap: 50% gives 0.5 * (452 - 40) + 40 + 60 =
            // 306 px.
            mY = ((initialPercPos / 100.0f) * (mFullRect.bottom - mTop.getHeight())  + mTop.getHeight() + mFlecheHeight);
            drawVoletClose = false;
        }
        mVoletDestRect.bottom = (int)mY;
        mVoletSourceRect.top = mVoletMiddle.getHeight() - (int)mY;

        // Projected mapping: 0 sits just below the top bitmap, 100 at the projected bitmap's
        // height plus the top height, and values between scale linearly like the flat case.
        if(initialPercPos == 0)
        {
            projectedMY = mTop.getHeight() + mFlecheHeight;
        }
        else if(initialPercPos == 100)
        {
            projectedMY =  mProjectedVoletMiddle.getHeight() + mTop.getHeight() ;
        }
        else
        {
            projectedMY = ((initialPercPos / 100.0f) * (mProjectedVoletMiddle.getHeight() - mTop.getHeight())  + mTop.getHeight() + mProjectedArrowHeight);
        }

        // The higher the shutter, the further right it shifts along the 10.1 degree slant. A 200
        // px gap to the bottom gives (int)(0.178 * 200) = 35, plus a 50 px offset at density 2, so
        // x = 85.
        x = (int) (tangente * ( mProjectedVoletMiddle.getHeight() - projectedMY+mTop.getHeight())) ;
        x += mLeftOffset;


        mProjectedVoletDestRect = new Rect( x,
                0,
                (int) ( parentWidth  * 1.165),
                (int)projectedMY
        );

    }

    /**
     * Uses the spec sizes directly, whatever the mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        Log.i(TAG, "parentWidth " + parentWidth);
        Log.i(TAG, "parentHeight " + parentHeight);
        // Geometry and the shutter position are rebuilt on every measure pass from
        // initialPercPos, which touches keep in step with the shutter.
        initRect(parentWidth, parentHeight);

    }

    /**
     * The parent must be a TouchLinearLayout, since it is cast and notified after every handled
     * event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);
        if (TOUCH_SENSITIVE && detectButtonTouch(event))
        {
            //on donne l'info selon-quoi le bouton position a été touché
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            return true;
        }
        // Both heights take the same finger y, and each is clamped by its own rules, so switching
        // state later shows the shutter near the same spot.
        this.mY = event.getY();
        this.projectedMY = event.getY();

        updatePosition();
        // The percentage is read in the current state, and the next measure pass rebuilds from it.
        initialPercPos = getPosition();

        invalidate();

        // on dit a la viewgroup de notifier ses listeners
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        return true;
    }

    /**
     * Snaps near either end and keeps drawVoletClose in step with the closed snap. Example at
     * density 2 with a 40 px top: y of 498.44 px or more closes, and y of 113.56 px or less opens
     * to 100 px.
     */
    private void updateFlatPosition()
    {
        if(TOUCH_SENSITIVE)
        {
            if(mY >=  mFlecheHeight + (mFullRect.bottom * (1-END_BEGING_TOLERANCE)))
            {
                mY = mFullRect.bottom + mFlecheHeight;
                drawVoletClose = true;
            }
            else
            {
                drawVoletClose = false;

            }
            if(mY <=  mFlecheHeight + mTop.getHeight() + (mFullRect.bottom * (END_BEGING_TOLERANCE)))
            {
                mY = mFlecheHeight + mTop.getHeight();
            }
        }


        // Both rectangles must follow mY, or the flat shutter would be drawn at its old height.
        mVoletDestRect.bottom = (int)mY;
        mVoletSourceRect.top = mVoletMiddle.getHeight() - (int)mY;
    }

    /**
     * Both modes are updated on every drag, so each stays ready if the button toggles the state.
     */
    private void updatePosition()
    {
        updateProjectedPosition();
        updateFlatPosition();
    }

    /**
     * Clamps the top to the arrow stop, and snaps the bottom within 4% of the projected bitmap
     * height plus the top height.
     */
    private void updateProjectedPosition()
    {
        if(TOUCH_SENSITIVE)
        {
            if(projectedMY <=  mTop.getHeight() + mProjectedArrowHeight )
            {
                projectedMY = mTop.getHeight() + mProjectedArrowHeight;
            }
            else if(projectedMY >= (mProjectedVoletMiddle.getHeight() +  mTop.getHeight() ) * (1 - TOLERANCE))
            {
                projectedMY = mProjectedVoletMiddle.getHeight() + mTop.getHeight();
            }
        }

        // Same slant formula as initRect, so the edge's left point keeps following the angle as
        // the height changes.
        x = (int) (tangente * (  mProjectedVoletMiddle.getHeight() - projectedMY + mTop.getHeight())) ;
        x += mLeftOffset;

        mProjectedVoletDestRect.bottom = (int) projectedMY;
        mProjectedVoletDestRect.left = x;
    }

    /**
     * Drops the view's references to all seven bitmaps; drawing or measuring afterwards would
     * dereference them.
     */
    @Override
    public void clear()
    {
        this.mTop = null;
        this.mVoletMiddle = null;
        this.mVoletClose = null;
        this.mProjectionBackgroundFlat = null;
        this.mProjectionBackgroundProjected = null;
        this.mProjectedTop = null;
        this.mProjectedVoletMiddle = null;
    }

}

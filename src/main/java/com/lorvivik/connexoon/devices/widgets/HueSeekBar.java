/*
 * Draws a custom colour picker made of two horizontal bars, each with a draggable tracker bitmap.
 * The top bar shows either a hue spectrum or a cool-to-warm white ramp. In colour mode only, a
 * lower bar blends from white to the chosen colour. Touches move a tracker, pick a colour from a
 * lookup table and report it to registered listeners. Layout numbers are shared through fields:
 * onMeasure sets the usable width WIDHT_DP and the initial tracker pixels, onDraw derives FACTOR
 * (pixels per table entry) and leftOffset from it, and touch handling and the position getters
 * read those values.
 */
package com.lorvivik.connexoon.devices.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvivik.connexoon.R;

import java.util.HashMap;
import java.util.Map;

public class HueSeekBar extends View {

    public static int TYPE_COLOR = 1;
    public static int TYPE_TEMPERATURE = 2;
    public static int TYPE_LIGHTRECEIPTS = 3;

    private Paint mPaint;
    /**
     * Used as a set, with each listener as its own key, so registering the same listener twice
     * leaves one entry; notification order follows HashMap iteration.
     */
    private Map<OnColorChangedListener, OnColorChangedListener> mListeners = new HashMap<OnColorChangedListener, OnColorChangedListener>();
    private final int[] mHueBarColors = new int[258];
    private int[] mHueBarTemperatureColors = new int[258];
    /**
     * Only the first 256 entries are written by customMainColor and read by drawing and
     * notifySaturationBar.
     */
    private int[] mMainColors = new int[256 * 256];
    private int mInitialColor;
    private Bitmap mTracker;
    /**
     * Percentages (0..100) along the bar, turned into pixel offsets only in onMeasure.
     */
    private float mInitTracker;
    private float mInitSecondTracker;
    private int mCurrentColor;
    private final int HEIGHT_DP = 100;
    private int WIDHT_DP = 580;
    /**
     * Pixel offsets of each tracker's left edge; the stripe a tracker points at sits half a
     * tracker width further right.
     */
    private float mTracker1Left = 0, mTracker2Left = 0;

    boolean isTypeTemperature = false;
    private float BAR_HEIGHT = 50;
    boolean selectorVisible = true;

    private boolean lightReceiptsShown;

    private float FACTOR = 0;

    private float leftOffset = 0; // = trackerHalfeWidth

    private boolean isLandscape = false;
    private boolean touchedTop = false;
    private RectF barRect;

    public HueSeekBar(Context context, String seekBarName, int leftSelector, int rightSelector, boolean type) {
        super(context);
        this.mInitialColor = leftSelector;
        this.isTypeTemperature = type;

        init(context);
    }

    public HueSeekBar(Context context) {
        super(context);
        init(context);

    }

    public HueSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public static interface OnColorChangedListener {
        void  colorChanged(String key, int color);
    }

    /**
     * Integer arithmetic per channel: a channel of 0 gives 255 at i=0, 128 at i=127 (255 -
     * 255*127/255) and 0 at i=255.
     */
    private void customMainColor(int col) {
        // gradient from white (i = 0) to the given color (i = 255)
        for (int i = 0; i < 256; i++) {

            // for each position, calculate the difference between r and 255 (255-r)
            // scale it by i / 255
            // and take this away from 255
            mMainColors[i] = Color.rgb(  (255 - ( (255 - Color.red(col)) * (i) / 255)) ,  (255 - ( (255 - Color.green(col)) * (i) / 255)) , (255 - ( (255 - Color.blue(col)) * (i) / 255)));
        }
    }

    /**
     * Worked example: 4250K gives 256 - 128 = 128, the middle of the table. Values below 2000K or
     * above 6500K clamp to the warm end 256 or the cool end 0.
     */
    public int getColorForTemperature(int temp) {
        int pos = 256 - (int) (((temp - 2000) / 4500f) * 256); // maps a temperature of 2000K-6500K onto the lookup table index.

        if (pos < 0)
            pos = 0;
        else if (pos > 256)
            pos = 256;

        return mHueBarTemperatureColors[pos]; // index position for color in the lookup table
    }

    /**
     * Convert the progress of bar to hue
     *
     * @return hue value
     */
    public int getHue() {
        float left = mTracker1Left;
        if (left <= 0) {
            return 0;
        }
        if (left >= (FACTOR * 256) + leftOffset) {
            return 100;
        }
        // Inside the bar, the hue is the tracker's fraction of the 256*FACTOR bar width times 360;
        // FACTOR 2 and left 256 give 180.
        float val = ((left / (FACTOR * 256)) * 360);
        return (int) val;
    }

    /**
     * Return the progress percentage, the hue as percentage of the bar
     *
     * @return int, hue percentage
     */
    public int getPositionBarOne() {
        float left = mTracker1Left;
        if (left <= 0) {
            return 0;
        }
        if (left >= (FACTOR * 256) + leftOffset) {
            return 100;
        }
        // Same scaling as getHue but to 0..100; FACTOR 2 and left 128 give 25.
        float val = ((left / (FACTOR * 256)) * 100);
        return (int) val;
    }

    /**
     * Get the position of the tracker, based on color for temperature bar
     */
    public int getPositionForBarTemperature(int temp) {
        int array = 258;

        // Looks for two neighbouring entries whose packed int values strictly bracket temp and
        // returns that index as a percentage of 258, so i = 129 gives 50. A value equal to an
        // entry, or outside every pair, yields 0.
        for (int i = 1; i < array; i++) {
            if (mHueBarTemperatureColors[i - 1] < temp && temp < mHueBarTemperatureColors[i]) {

                int percentage = getPercentageForRange(mHueBarTemperatureColors[i - 1], mHueBarTemperatureColors[i], temp);

                float position = percentage > 50 ? (float) i / array : (float) i / array;

                return (int) (position * 100);
            }
        }

        return 0;
    }

    /**
     * Maps a touch x to 0..256: with tracker width 40 and WIDHT_DP 532, x 276 is (276-20)/(532-20)
     * = 50%, which becomes 128. The percentage is truncated first, so only 101 distinct results
     * are possible.
     */
    private int getPositionin256(float pos) {
        return (int) ((getPercentageForRange(mTracker.getWidth() / 2, WIDHT_DP, pos) / 100.0f) * 256);
    }

    public int getSaturation() {
        float left = this.mTracker2Left;

        if (left <= 0) {
            return 0;
        }
        if (left >= (FACTOR * 256) + leftOffset) {
            return 100;
        }
        // Reads the lower tracker and scales like getPositionBarOne, giving 0..100.
        float val = (100 * (left / (FACTOR * 256)));
        return (int) val;
    }


    private void init(Context context) {

        float screenDensity = getResources().getDisplayMetrics().density;

        // Sizes the view from the default 580x100 dp; onMeasure later replaces WIDHT_DP with the
        // measured width in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (WIDHT_DP * screenDensity), (int) (HEIGHT_DP * screenDensity));

        setLayoutParams(params);

        isLandscape = false;

        // The bitmap must exist before any measure, draw or touch, since all of them offset by its
        // width or height.
        mTracker = BitmapFactory.decodeResource(getResources(),
                R.drawable.view_dimming_track_l);

        float[] hsv = new float[3];
        Color.colorToHSV(mInitialColor, hsv);
        // With the constructors that take no colour, mInitialColor is still 0 here, until
        // setCurrentColor or setTopbarForHue runs.
        mCurrentColor = mInitialColor;

        // The colour tables are filled here; mHueBarTemperatureColors is filled first by
        // initTemperatureColors so the temperature bar can copy it.
        initTemperatureColors();
        setHueColorsForType(isTypeTemperature);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12);

        initTemperatureColors();
    }

    /**
     * Entries 0..119 ramp from a pale blue (203,216,254) to (254,254,254), entries 120..140 are
     * pure white, and entries 141..257 fall to a warm tone, reaching (250,208,171) at index 257
     * where j is 117. Through getColorForTemperature, 6500K lands at the cool end and 2000K at the
     * warm end.
     */
    private void initTemperatureColors() {

        int j = 0;
        for (int i = 0; i < 258; i++) {

            if (i < 120) {
                mHueBarTemperatureColors[i] = Color.rgb((int) (203 + (i / 2.3)), (int) (216 + (i / 3.07)), 254);
            } else if (i > 140) {
                j++;
                mHueBarTemperatureColors[i] = Color.rgb((int) (253 - (j / 42.6)), (int) (255 - (j / 2.52)), (int) (255 - (j / 1.4)));
            } else {
                mHueBarTemperatureColors[i] = Color.rgb(255, 255, 255);
            }
        }
    }

    public void notifyListeners(String key, int color) {
        // Iterates the HashMap key set directly, so a listener that registers or unregisters from
        // inside colorChanged makes the loop throw ConcurrentModificationException. Every shown
        // caller passes an empty key.
        for (HueSeekBar.OnColorChangedListener olc : mListeners.keySet()) {
            olc.colorChanged(key, color);
        }
    }

    private void notifySaturationBar(float saturationPosition) {
        // check if we need to change the saturation point
        int i = getPositionin256(saturationPosition);

        // The value is negative only when x is left of half a tracker width, and then nothing is
        // sent. It reaches 256 only at the right end, which is clamped to the gradient's last
        // entry, the full colour.
        if (i < 0) {
            return;
        }

        // pick the color from the white-to-hue gradient

        if ((i >= 256))
            i = 255;

        int k = mMainColors[i];

        notifyListeners("", k);

    }
    @Override
    protected void onDraw(Canvas canvas) {

        // In light receipts mode nothing is drawn, but touches are still processed.
        if (!lightReceiptsShown) {

            // draw the hue bar
            leftOffset = mTracker.getWidth() / 2; // = trackerHalfeWidth
            // Recomputed as a float on each draw, replacing onMeasure's integer value; a width of
            // 600 gives 2.34 here against 2 after onMeasure.
            FACTOR = WIDHT_DP / 256f;
            int startj = 0;

            for (int k = 0; k < 256; k++) {
                int j = k;

                // do whole hue colour spectrum
                mPaint.setColor(mHueBarColors[j]);
                // Each stripe is one pixel wider than the step, so neighbouring stripes overlap
                // and leave no gaps when FACTOR is fractional.
                mPaint.setStrokeWidth(FACTOR + 1);
                canvas.drawLine(startj + (k*FACTOR) + leftOffset, 0, startj + (k*FACTOR) + leftOffset, BAR_HEIGHT, mPaint);

            }

            // draw selector
            if (selectorVisible) {
                mPaint.setColor(0xFF000000);
                mPaint.setStrokeWidth(3);
                canvas.drawLine(mTracker1Left + mTracker.getWidth() / 2, 0, mTracker1Left + mTracker.getWidth() / 2, BAR_HEIGHT, mPaint);
            }

            // The tracker bitmap hangs directly under the bar, starting at BAR_HEIGHT.
            canvas.drawBitmap(mTracker, mTracker1Left, BAR_HEIGHT, new Paint());

            if (!isTypeTemperature) {

                // The lower bar starts one BAR_HEIGHT below the top tracker, leaving a gap; with
                // BAR_HEIGHT 50 and a 40-pixel tracker, it spans 140..190 and its tracker starts
                // at 190.
                float barTwoTopLeft = BAR_HEIGHT * 2 + mTracker.getHeight();

                // draw the main colour bar
                for (int k = 0; k < 256; k++) {
                    int j = k;
                    mPaint.setColor(mMainColors[j]);
                    mPaint.setStrokeWidth(FACTOR + 1);
                    canvas.drawLine(startj + (k*FACTOR) + leftOffset, barTwoTopLeft, startj + (k*FACTOR) + leftOffset, barTwoTopLeft + BAR_HEIGHT, mPaint);
                }

                // draw selector
                if (selectorVisible) {
                    mPaint.setColor(0xFF000000);
                    mPaint.setStrokeWidth(3);
                    canvas.drawLine(mTracker2Left + mTracker.getWidth() / 2, barTwoTopLeft, mTracker2Left + mTracker.getWidth() / 2, barTwoTopLeft + BAR_HEIGHT, mPaint);
                }

                canvas.drawBitmap(mTracker, mTracker2Left, (BAR_HEIGHT + barTwoTopLeft), new Paint());

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int size = MeasureSpec.getSize(widthMeasureSpec);

        if (isLandscape) {
            // Reserves one tracker width so that half a tracker fits at each end of the bar.
            WIDHT_DP = size - mTracker.getWidth();
        } else
            WIDHT_DP = size - mTracker.getWidth() ;

        // Integer division, so FACTOR holds a truncated value until onDraw recomputes it.
        FACTOR = (WIDHT_DP) / 256;

        // Preset percentages become pixels only here, so setTopbarForHue and setTopbarPosition
        // must run before layout to take effect; 50% of 600 is 300.
        mTracker1Left = mInitTracker * WIDHT_DP / 100f;
        mTracker2Left = mInitSecondTracker * WIDHT_DP / 100f;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Super's result is ignored; returning true keeps this view receiving the whole gesture.
        super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        boolean isTouchInRect = false; // true when the top (hue) bar is touched

        // Clamps x to the drawn bar, from half a tracker width up to that plus 256*FACTOR.
        if (x < mTracker.getWidth() / 2) {
            x = mTracker.getWidth() / 2;
        }

        if (x > (FACTOR * 256) + mTracker.getWidth() / 2) {
            x = (FACTOR * 256) + mTracker.getWidth() / 2;
        }

        // Touches above the bottom of the top tracker move it, and touches below the lower bar's
        // top move the second tracker. The gap between them moves neither. In temperature mode the
        // second tracker still moves, though it is not drawn.
        if (y < mTracker.getHeight() + BAR_HEIGHT) {
            mTracker1Left = x - mTracker.getWidth() / 2;
            isTouchInRect = true;
        } else if (y > BAR_HEIGHT * 2 + mTracker.getHeight()) {
            mTracker2Left = x - mTracker.getWidth() / 2;
        }

        // The table index is offset by 10 entries, so FACTOR 2 and x 220 give 100; an index of 0
        // or below leaves the colour unchanged.
        int index = (int) (x / FACTOR - 10);

        if (index > 0 && index < mHueBarColors.length && isTouchInRect) {

            mCurrentColor = mHueBarColors[index];
            notifyListeners("", mCurrentColor);

            // The shifted index only feeds the debug log.
            index -= 4;
            Log.d("index", index + "-" + mHueBarColors.length);

        }

        // Rebuilds the white-to-colour gradient before notifySaturationBar samples it.
        customMainColor(mCurrentColor);

        // Top-bar touches report mCurrentColor even when the index was out of range, which resends
        // the previous colour; lower-bar touches in temperature mode report nothing.
        if (isTouchInRect) {
            notifyListeners("", mCurrentColor);
        } else if (!isTypeTemperature) {
            notifySaturationBar(x);
        }

        invalidate();

        return true;
    }

    /**
     * Add a color change listener to this view
     *
     * @param olcl {@link OnColorChangedListener}
     */
    public void registerListener(OnColorChangedListener olcl) {
        mListeners.put(olcl, olcl);
    }


    /**
     * Updates the colour and gradient but leaves both trackers where they are.
     */
    public void setCurrentColor(int c) {
        mInitialColor = c;
        mCurrentColor = c;
        customMainColor(mCurrentColor);
        invalidate();
    }

    /**
     * Populate mHueBarColors for the current bar type
     */
    private void setHueColorsForType(boolean isTemperature) {
        // Branches on the isTypeTemperature field, not the argument, so the field must be set
        // first, as setType does.
        if (!this.isTypeTemperature) {
            int i = 0;

            // Six ramps of 43 steps (0, 6, ..., 252) fill all 258 entries exactly, going from red
            // to yellow, green, cyan, blue, magenta and back toward red.
            for (float r = 0; r < 256; r += 6) {
                mHueBarColors[i] = Color.rgb(255, (int) r, 0);
                i++;
            }
            for (float g = 0; g < 256; g += 6) {
                mHueBarColors[i] = Color.rgb(255 - (int) g, 255, 0);
                i++;
            }
            for (float b = 0; b < 256; b += 6) {
                mHueBarColors[i] = Color.rgb(0, 255, (int) b);
                i++;
            }
            for (float g = 0; g < 256; g += 6) {
                mHueBarColors[i] = Color.rgb(0, 255 - (int) g, 255);
                i++;
            }
            for (float r = 0; r < 256; r += 6) {
                mHueBarColors[i] = Color.rgb((int) r, 0, 255);
                i++;
            }
            for (float b = 0; b < 256; b += 6) {
                mHueBarColors[i] = Color.rgb(255, 0, 255 - (int) b);
                i++;
            }
            customMainColor(mCurrentColor);
        } else {

            // This copies the temperature table; init fills that table before calling this.
            for (int i = 0; i < mHueBarColors.length; i++) {
                mHueBarColors[i] = mHueBarTemperatureColors[i];
            }

        }
    }

    /**
     * The first argument is a hue in degrees, stored as a percentage (90 gives 25). The second is
     * stored unchanged as the lower tracker's percentage. Nothing is redrawn; positions apply at
     * the next onMeasure.
     */
    public void setTopbarForHue(int mTracker1Left, int mTracker2Left) {
        this.mInitTracker = (int) (mTracker1Left / 360f * 100f);
        this.mInitSecondTracker = mTracker2Left;
        float[] hsv = new float[]{mTracker1Left, 100, 100};
        customMainColor(Color.HSVToColor(hsv));
        mCurrentColor = Color.HSVToColor(hsv);
    }

    public void setTopbarPosition(int mTracker1Left) {
        // A bar percentage, applied at the next onMeasure.
        this.mInitTracker = mTracker1Left;
    }

    public void setType(int lightReceipts) {

        // Unknown values are ignored; TYPE_LIGHTRECEIPTS only hides drawing and keeps the previous
        // bar type.
        if (lightReceipts == TYPE_TEMPERATURE) {
            isTypeTemperature = true;
            lightReceiptsShown = false;
            setHueColorsForType(true);
            invalidate();


        } else if (lightReceipts == TYPE_COLOR) {
            isTypeTemperature = false;
            lightReceiptsShown = false;
            setHueColorsForType(false);
            // Puts the lower tracker at the bar's right end, the full-colour end of the gradient.
            mTracker2Left = FACTOR * 256;
            invalidate();

        } else if (lightReceipts == TYPE_LIGHTRECEIPTS) {
            lightReceiptsShown = true;
            invalidate();
        }
    }


    /**
     * Stops the View from notifying the listener of color changes
     *
     * @param olcl {@link OnColorChangedListener}
     */
    public void unregisterListener(OnColorChangedListener olcl) {
        mListeners.remove(olcl);
    }


    /**
     * Get the percentage value, based on actualValue between min and max
     */
    private int getPercentageForRange(int min, int max, float actualValue) {
        int result = 0;

        // Float division because actualValue is a float, truncated toward zero. Values outside
        // min..max give results below 0 or above 100. When min equals max, the infinity or NaN
        // becomes Integer.MAX_VALUE, Integer.MIN_VALUE or 0 after the cast.
        result = (int) ((actualValue - min) / (max - min) * 100);

        return result;
    }

}

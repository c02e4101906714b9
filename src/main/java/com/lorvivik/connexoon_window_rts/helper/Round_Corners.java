/*
 * Picasso transformation that draws a mask on a new ARGB_8888 bitmap and then paints the source
 * through it with SRC_IN, keeping source pixels only where the mask is. The mask covers the whole
 * image except the chosen corner, where a rounded rectangle supplies the curve. The source is
 * recycled, because a new bitmap is returned.
 */
package com.lorvivik.connexoon_window_rts.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Rounds one corner of an image, chosen by the crop direction, by the specified <strong>radius</strong>
 */
public class Round_Corners implements Transformation {
    /**
     * Margin and radius are used directly as canvas pixel values, without conversion.
     */
    private int margin;
    private int radius;
    private CropDirection direction = CropDirection.LT;
    public Round_Corners(int margin_dp, int radius_dp, CropDirection _direction) {
        margin = margin_dp;
        radius = radius_dp;
        direction = _direction;
    }

    @Override
    public String key() {
        // The cache key holds the radius, margin and direction, so differing instances keep
        // separate cached results.
        return "Round" + radius + "_" + margin + "_" + direction;
    }

    @Override
    public Bitmap transform(Bitmap source) {
       return getRoundedTopLeftCornerBitmap(source);
    }

    /**
     * Applies the mask for whichever direction is set, not only the top-left one.
     */
    public Bitmap getRoundedTopLeftCornerBitmap(Bitmap bitmap)  {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF  rectF = new RectF(rect);

        float roundPx = radius;

        paint.setAntiAlias(true);
        // Transparent background, so pixels outside the mask drop out after SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);


        // Only the alpha of this colour matters, since SRC_IN keeps the source's own colours.
        paint.setColor(0xff424242);

        // A null direction makes this switch throw. Each case draws a rounded rectangle in one
        // quadrant and then two rectangles that cover everything except a small square at that
        // corner. For LT with width 200, height 100, radius 20 and margin 10, the square is 15x15
        // at the top left, because margin/2 is integer division (5).
        switch (direction){
            case RT:
                canvas.drawRoundRect(new RectF(bitmap.getWidth()/2,0,bitmap.getWidth(),bitmap.getHeight()/2), roundPx, roundPx, paint);
                // For RT the rectangles stop at width-radius+margin/2 and start at
                // radius-margin/2, leaving the top-right square open.
                canvas.drawRect(new RectF(0,0,bitmap.getWidth()-roundPx + margin/2,bitmap.getHeight()), paint);
                canvas.drawRect(new RectF(0,roundPx-margin/2,bitmap.getWidth(),bitmap.getHeight()), paint);
                break;
            case LB:
                canvas.drawRoundRect(new RectF(0,bitmap.getHeight()/2,bitmap.getWidth()/2,bitmap.getHeight()), roundPx, roundPx, paint);
                canvas.drawRect(new RectF(roundPx-margin/2,0,bitmap.getWidth(),bitmap.getHeight()), paint);
                canvas.drawRect(new RectF(0,0,bitmap.getWidth(),bitmap.getHeight()-roundPx + margin/2), paint);
                break;
            case RB:
                canvas.drawRoundRect(new RectF(bitmap.getWidth()/2,bitmap.getHeight()/2,bitmap.getWidth(),bitmap.getHeight()), roundPx, roundPx, paint);
                canvas.drawRect(new RectF(0,0,bitmap.getWidth()-roundPx + margin/2,bitmap.getHeight()), paint);
                canvas.drawRect(new RectF(0,0,bitmap.getWidth(),bitmap.getHeight()-roundPx + margin/2), paint);
                break;

            case LT:
                canvas.drawRoundRect(new RectF(0,0,bitmap.getWidth()/2,bitmap.getHeight()/2.0f), roundPx, roundPx, paint);
                    canvas.drawRect(new RectF(roundPx-margin/2,0,bitmap.getWidth(),bitmap.getHeight()), paint);

                    canvas.drawRect(new RectF(0,roundPx-margin/2,bitmap.getWidth(),bitmap.getHeight()), paint);
                break;


            default:
                break;

        }



        // Source and destination use the same rect, so the image is painted without scaling and
        // only inside the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);


        // Picasso expects the source to be recycled when a different bitmap is returned; output is
        // always new here.
        if (bitmap != output){
            bitmap.recycle();
        }
        return output;
    }

    /**
     * Each constant selects one switch case above and thus which corner keeps the rounded curve.
     */
    public enum CropDirection{
        LT,RT,LB,RB
    }
}

/*
 * Makes rounded-corner copies of bitmaps by drawing a rounded mask and then compositing the source
 * through it. The output is always ARGB_8888, so the cut-away corners can hold transparency.
 */
package com.lorvivik.connexoon_window_rts.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class ImageHelper {

    /**
     * Returns a copy of the bitmap with all four corners rounded by pixels; the source is left as
     * it is, since callers keep drawing it.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // Only the alpha of the mask colour matters, because SRC_IN keeps source pixels wherever
        // the mask is opaque, so any opaque colour gives the same result.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // SRC_IN keeps the source only inside the drawn round rect and leaves the corners
        // transparent; with pixels at 0 the corners stay square.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
}

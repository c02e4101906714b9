package com.lorvivik.connexoon.utils;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import com.lorvivik.connexoon.Connexoon;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image helper class.
 * */
public class ImageUtils {

    /**
     * Names the corner passed to getRoundedCornerBitmap.
     */
    public enum ImageCrop {
        LEFT_TOP, RIGHT_TOP, LEFT_BOT, RIGHT_BOT
    }

    public static void setBackgroundCompat(Drawable drawable, ImageView view) {
        // View.setBackground exists only from API 16, so older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Scales the bitmap to the given width and height.
     * @param bm bitmap image
     * @param newHeight new height of the image
     * @param newWidth new width of the image
     * @return scaled bitmap, null if bm is null
     */
    @Deprecated
    public static Bitmap getResizedBitmap(Bitmap bm, float newHeight, float newWidth) {
        if(bm == null){
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        // The scale is per axis, so the aspect ratio is not kept: a 100x50 bitmap asked for
        // 200x200 gets factors 2 and 4.
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }

    /**
     * Returns bitmap with a single rounded corner, chosen by the crop.
     * @param bitmap source bitmap
     * @param pixels how many pixel to round the corner
     * @param imageCrop the corner to round
     * @return cropped bitmap
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels, ImageCrop imageCrop) {
        if(bitmap == null){
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only the alpha of this mask colour matters, because SRC_IN keeps source pixels where the
        // mask is opaque.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        // coordsA and coordsB are the two rectangles drawn square over the rounded rectangle; the
        // one corner they leave uncovered keeps its rounding. The defaults cover the right-top
        // quarter and the bottom half, leaving left-top rounded.
        int[] coordsA = {bitmap.getWidth()/2, 0, bitmap.getWidth(), bitmap.getHeight()/2};
        int[] coordsB = {0, bitmap.getHeight()/2, bitmap.getWidth(), bitmap.getHeight()};
        switch (imageCrop){
            case RIGHT_TOP:
                coordsA[0] = 0;
                coordsA[2] = bitmap.getWidth()/2;
                break;
            case LEFT_BOT:
                coordsA[0] = bitmap.getWidth()/2;
                coordsA[1] = bitmap.getHeight()/2;
                coordsA[2] = bitmap.getWidth();
                coordsA[3] = bitmap.getHeight();
                coordsB[0] = 0;
                coordsB[1] = 0;
                coordsB[2] = bitmap.getWidth();
                coordsB[3] = bitmap.getHeight()/2;
                break;
            case RIGHT_BOT:
                coordsA[0] = 0;
                coordsA[1] = bitmap.getHeight()/2;
                coordsA[2] = bitmap.getWidth()/2;
                coordsA[3] = bitmap.getHeight();
                coordsB[0] = 0;
                coordsB[1] = 0;
                coordsB[2] = bitmap.getWidth();
                coordsB[3] = bitmap.getHeight()/2;
                break;
        }
        // For a 100x80 bitmap with LEFT_TOP, rectA is (50,0)-(100,40) and rectB is
        // (0,40)-(100,80).
        final Rect rectA = new Rect(coordsA[0], coordsA[1], coordsA[2], coordsA[3]);
        final Rect rectB = new Rect(coordsB[0], coordsB[1], coordsB[2], coordsB[3]);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        canvas.drawRect(rectA, paint);
        canvas.drawRect(rectB, paint);

        // Must be set after the mask is drawn, so the source bitmap shows only where the mask is
        // opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Bitmap getThumbnail(Uri uri, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size, without allocating pixels, so the sample
            // size can be worked out before the real decode.
            options.inJustDecodeBounds = true;
            InputStream boundsStream = Connexoon.CONTEXT.getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                if (boundsStream != null) {
                    boundsStream.close();
                }
            }

            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;

            // A second stream is opened because the first was consumed by the bounds pass.
            InputStream imageStream = Connexoon.CONTEXT.getContentResolver().openInputStream(uri);
            Bitmap bmp;
            try {
                bmp = BitmapFactory.decodeStream(imageStream, null, options);
            } finally {
                if (imageStream != null) {
                    imageStream.close();
                }
            }
            // OPTIONS_RECYCLE_INPUT recycles the decoded bitmap, so only the returned thumbnail
            // may be used afterwards.
            bmp = ThumbnailUtils.extractThumbnail(bmp, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            return rotateBitmap(uri, bmp);
        } catch (IOException w) {
            Log.e("Img", "Unable to get thumb");
            w.printStackTrace();
        }
        return null;
    }

    /**
     * Calculate ratio to setup thumbnail correctly.
     * @param options bitmap options
     * @param reqWidth requested width of thumb
     * @param reqHeight requested height of thumb
     * @return ratio to set to option
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Sizes are read crosswise against the requested values: outHeight is compared with
        // reqHeight and outWidth with reqWidth.
        int inSampleSize = 1;
        int width = options.outHeight;
        int height = options.outWidth;

        if (width > reqHeight || height > reqWidth) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;

            // Doubling stops as soon as either half-size divided by the factor falls to the
            // requested size. With a 4000x3000 image and a 500x500 request, the halves are 2000
            // and 1500, giving a factor of 4.
            while ((halfWidth / inSampleSize) > reqHeight && (halfHeight / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Rotates the bitmap by the orientation stored for the uri.
     * @param filePath uri of the source image
     * @param original source bitmap
     * @return rotated bitmap, or the original if no rotation is needed
     */
    private static Bitmap rotateBitmap(Uri filePath, Bitmap original) {
        // The orientation column holds the rotation in degrees.
        String[] orientationColumn = {"orientation"};
        int orientation = 0;
        try {
            Cursor cursor = Connexoon.CONTEXT.getContentResolver().query(filePath, orientationColumn, null, null, null);
            if (cursor.moveToFirst()) {
                orientation = cursor.getInt(0);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure in the query is treated as no rotation, so the original bitmap is
            // returned.
            orientation = 0;
        }
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        }
        return original;
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return the rounded px value equivalent to dp depending on device density
     */
    public static int dpToPx(int dp){
        // The result is rounded, so at density 1.5 a value of 3 dp gives 4.5, which rounds to 5
        // px.
        return Math.round(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, dp, Connexoon.CONTEXT.getResources().getDisplayMetrics()
                )
        );
    }

}

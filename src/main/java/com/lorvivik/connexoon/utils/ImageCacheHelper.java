/*
 * Decodes a drawable resource id into a new Bitmap on each call, using the resources of
 * Connexoon.CONTEXT.
 */
package com.lorvivik.connexoon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvivik.connexoon.Connexoon;

/**
 * Decodes bitmaps from resources.
 */
public class ImageCacheHelper {

    public static Bitmap getBitmap(final int drawable) {
        return BitmapFactory.decodeResource(Connexoon.CONTEXT.getResources(), drawable);
    }
}

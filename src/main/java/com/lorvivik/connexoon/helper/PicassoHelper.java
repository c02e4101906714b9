package com.lorvivik.connexoon.helper;

import android.widget.ImageView;

import com.lorvivik.connexoon.R;

public class PicassoHelper
{

    /**
     * Flag to use Picasso or not
     */
    private static final boolean USE_PICASSO = false;


    /**
     * <p>
     * load device image directly from its resource.
     * </p>
     *
     * @param imageView
     *            a {@link android.widget.ImageView} object.
     * @param drawableResId
     *            resource id of the image, ignored if not positive
     */
    public static void load(ImageView imageView, int drawableResId)
    {
        // try with the Resource directly
        if(drawableResId <= 0)
        {
            return;
        }

        imageView.setImageResource(drawableResId);
    }


    /**
     * <p>
     * load device state image directly from its resource.
     * </p>
     *
     * @param imageView
     *            a {@link android.widget.ImageView} object.
     * @param drawableResId
     *            resource id of the image, -1 for the unknown device image
     * @param placeHolder
     *            unused
     * @param fadeTime
     *            unused
     */
    public static void loadDeviceStateImage(ImageView imageView, int drawableResId, int placeHolder, int fadeTime)
    {

        // Only -1 is mapped to the unknown device image; other non-positive ids are passed through
        // unchanged.
        if(drawableResId == -1)
        {
            drawableResId = R.drawable.device_unknown;
        }

        imageView.setImageResource(drawableResId);
    }

    /**
     * <p>
     * load device image directly from its resource.
     * </p>
     *
     * @param imageView
     *            a {@link android.widget.ImageView} object.
     * @param drawableId
     *            resource id of the image, ignored if not positive
     * @param placeHolder
     *            unused
     * @param fadeTime
     *            unused
     */
    public static void load(ImageView imageView, int drawableId, int placeHolder, int fadeTime)
    {
        if(drawableId > 0)
        {
            imageView.setImageResource(drawableId);
        }
    }

}

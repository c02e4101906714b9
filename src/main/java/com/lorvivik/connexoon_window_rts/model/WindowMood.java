package com.lorvivik.connexoon_window_rts.model;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.utils.ImageUtils;
import com.lorvivik.connexoon_window_rts.R;

/**
 * Holds what a widget mood shows: either a jpg uri or a drawable resource id, plus a cropped
 * bitmap cached per crop position. With no uri, refreshCropped does nothing.
 */
public class WindowMood {

    /** Action Group OID */
    private String actionGroupOID = null;

    /** Resource drawable id (only if the uri of the jpg is null) */
    private int iconRes = -1;

    /** Uri of the jpg */
    private Uri uri = null;

    /** Cropped bitmap */
    private Bitmap croppedBitmap = null;

    /** Previous cropped position */
    private int prevCropPosition = -1;

    /**
     * Constructor using a uri as resource
     * @param actionGroupOID action group OID
     * @param path uri of the jpg
     */
    public WindowMood(String actionGroupOID, Uri path) {
        // iconRes stays -1 here, which marks that the jpg uri is the image source.
        this.actionGroupOID = actionGroupOID;
        this.uri = path;
    }

    /**
     * Constructor using a resource drawable id
     * @param actionGroupOID action group OID
     * @param iconRes resource drawable id
     */
    public WindowMood(String actionGroupOID, int iconRes) {
        // uri stays null, so refreshCropped returns at once and never builds a cropped bitmap for
        // this mood.
        this.actionGroupOID = actionGroupOID;
        this.iconRes = iconRes;
    }

    /**
     * Constructor without resource
     * @param	actionGroupOID action group OID
     */
    public WindowMood(String actionGroupOID) {
        // With neither uri nor iconRes set (-1), the mood has no image of its own.
        this.actionGroupOID = actionGroupOID;
    }

    public String getActionGroupOID() {
        return actionGroupOID;
    }

    public void setActionGroupOID(String actionGroupOID) {
        this.actionGroupOID = actionGroupOID;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Bitmap getCroppedBitmap(){
        return croppedBitmap;
    }

    public void setCroppedBitmap(Bitmap bitmap){
        this.croppedBitmap = bitmap;
    }

    /** Refreshes cropped bitmap image
     * @param position crop position:  0 <=> left top, 1 <=> right top, 2 <=> left bot, 3 <=> right bot
     */
    public void refreshCropped(int position){

        // If no image or same position, return
        if(uri == null
                || ((prevCropPosition != -1) && (prevCropPosition == position)))
            return;

        // Set previous position
        prevCropPosition = position;

        // Crop position
        ImageUtils.ImageCrop crop = ImageUtils.ImageCrop.LEFT_TOP;
        // Any position outside 0..3 falls through with crop left at LEFT_TOP, but it is still
        // stored as the previous position.
        switch (position) {
            case 0:
                crop = ImageUtils.ImageCrop.LEFT_TOP;
                break;
            case 1:
                crop = ImageUtils.ImageCrop.RIGHT_TOP;
                break;
            case 2:
                crop = ImageUtils.ImageCrop.LEFT_BOT;
                break;
            case 3:
                crop = ImageUtils.ImageCrop.RIGHT_BOT;
                break;
        }

        // Width and height
        int twidth = Math.round(Connexoon.CONTEXT.getResources().getDimension(R.dimen.width_widget_element));
        int theight = Math.round(Connexoon.CONTEXT.getResources().getDimension(R.dimen.height_widget_element));

        // Create thumbnail
        Bitmap tmp = ImageUtils.getThumbnail(uri, twidth, theight);
        // When the thumbnail cannot be built, the launcher icon is stored instead of clearing the
        // bitmap, so callers always get a non-null image here.
        if(tmp == null){
            setCroppedBitmap(DeviceImageHelper.getBitmap(R.drawable.ic_launcher));
            return;
        }

        // Set rounded corners bitmap
        setCroppedBitmap(ImageUtils.getRoundedCornerBitmap(tmp, 25, crop));
    }//refreshCropped
}

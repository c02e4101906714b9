/*
 * Collects the content URIs of all images in the device's external media store on a background
 * task that starts as soon as the manager is built. The list is filled only when write access to
 * external storage is granted. Until the task finishes, getUri returns whatever has been added so
 * far, possibly nothing. clear empties the lists without starting a new load; only initialize
 * starts one.
 */
package com.lorvivik.connexoon_window_rts.manager;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.drarefen.epos.manager.EPOSManager;
import com.lorvivik.connexoon.Connexoon;

import java.util.ArrayList;
import java.util.List;

public class CameraImageManager implements EPOSManager {

    private int count;
    private String[] arrPath;
    private List<Bitmap> thumbnails = new ArrayList<Bitmap>();
    private List<Uri> Uris = new ArrayList<Uri>();
    private Cursor imagecursor;
    public static final String TAG = "CameraImageManager";
    private static CameraImageManager sInstance;

    public CameraImageManager() {
        initialize();
    }

    public static CameraImageManager getInstance() {
        if (sInstance == null) {
            sInstance = new CameraImageManager();
        }
        return sInstance;
    }

    @Override
    public void initialize() {
        LoadGalleryImages loadGalleryImages = new LoadGalleryImages();
        loadGalleryImages.execute();
    }

    @Override
    public void clear() {
        thumbnails.clear();
        Uris.clear();
    }

    public List<Uri> getUri() {
        // Returns the live list rather than a copy, so later loads and clear change what the
        // caller holds.
        return Uris;
    }

    private void setGallery() {
        if (ContextCompat.checkSelfPermission(Connexoon.CONTEXT, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Emptied first so that a repeated load does not list each image twice.
            thumbnails.clear();
            Uris.clear();
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};

            // Rows are sorted by _ID, so the URIs are collected in ascending id order.
            imagecursor = Connexoon.CONTEXT.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media._ID);

            int image_column_index = imagecursor.getColumnIndex(MediaStore.Images.Media._ID);
            count = imagecursor.getCount();
            arrPath = new String[count];

            for (int i = 0; i < count; i++) {
                imagecursor.moveToPosition(i);
                int id = imagecursor.getInt(image_column_index);

                // Each URI is the external images URI with the row id appended, so id 42 gives
                // that base followed by /42.
                Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI +
                        "/" + id);

                Uris.add(uri);

            }
            imagecursor.close();
        }
    }

    class LoadGalleryImages extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // A task cancelled before it runs skips the query entirely.
            if (isCancelled()) {
                return null;
            }
            setGallery();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

}

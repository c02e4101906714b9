/*
 * Builds a directory path once, when the class loads: the external storage root plus
 * "/Android/data/" plus the application package name.
 */
package com.lorvivik.connexoon;

import android.os.Environment;

/**
 * Paths helper.
 */
public class ConnexoonPaths
{

    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + Connexoon.PACKAGE_NAME + "/";

}

/*
 * File helpers for text and directories on storage, each gated on external storage being mounted
 * read-write, plus a loader for JSON assets. Reads, saves, deletes and renames do nothing or
 * return null when that check fails. Most I/O errors are swallowed, so callers learn of a failure
 * only through a null or missing result.
 */
package com.lorvivik.connexoon.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {

    public static String getStringFromFile(File file) {
        // The mount check gates this read as well, so storage mounted read-only yields null.
        if (file == null || !isExternalStorageWritable() || !file.exists()) {
            return null;
        }
        String result = "";
        try {
            FileInputStream fis = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            // lines are concatenated without separators
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                result += mLine;
            }
            reader.close();
        } catch (IOException e) {
        }
        // After an IOException the text read so far is returned, possibly empty.
        return result;
    }

    public static void removeFile(File file) {
        if (file == null || !isExternalStorageWritable() || !file.exists()) {
            return;
        } else {
            DeleteRecursive(file);
        }
    }

    public static void renameDirectory(String scenario_path, String old, String newName) {
        if (isExternalStorageWritable()) {
            // Paths are joined by plain concatenation, so scenario_path must end with a separator:
            // base "s/" and name "a" give "s/a/".
            File oldDir = new File(scenario_path + old + "/");
            if (oldDir.exists()) {
                File newDir = new File(scenario_path + newName + "/");
                oldDir.renameTo(newDir);
            }
        }

    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // MEDIA_MOUNTED_READ_ONLY and every other state return false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    private static void DeleteRecursive(File file) {

        // Children are deleted first because File.delete does not remove a non-empty directory.
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                DeleteRecursive(child);
            }
        }
        file.delete();
    }

    public static void saveToMemeory(String path, String json) {
        if (isExternalStorageWritable()) {
            File file = new File(path);
            // Any existing file or directory at the path is removed first, so the new content
            // replaces the old instead of being appended.
            if (file.exists()) {
                DeleteRecursive(file);
            }
            try {
                if (!file.exists()) {
                    // Missing parent directories are created; if creation fails, the exists check
                    // below skips writing.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
            } catch (IOException e) {
            }

            if (file.exists()) {
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    OutputStreamWriter myOutWriter =
                            new OutputStreamWriter(fos);
                    myOutWriter.append(json);
                    myOutWriter.close();
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

    }

    public static String loadJSONFromAsset(Context context, String name) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(name + ".json");
            // The name gets ".json" appended, the buffer is sized from available() and filled by a
            // single read, then decoded as UTF-8; a missing asset or read error returns null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

}

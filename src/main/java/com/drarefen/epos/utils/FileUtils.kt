package com.drarefen.epos.utils

import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.JvmStatic

object FileUtils {

  /**
   * @return the path of the external storage, ending with a separator
   */
  @JvmStatic
  fun getExternalStoragePath(): String {
    return Environment.getExternalStorageDirectory().absolutePath + File.separator
  }

  /**
   * Creates the directories of the path if they don't exist.
   */
  @JvmStatic
  fun ensurePath(path: String) {
    File(path).mkdirs()
  }

  @JvmStatic
  fun deleteFile(path: String) {
    File(path).delete()
  }

  /**
   * Writes the data to the file, replacing its content.
   */
  @JvmStatic
  @Throws(IOException::class)
  fun saveFile(path: String, data: ByteArray) {
    FileOutputStream(path).use { it.write(data) }
  }
}

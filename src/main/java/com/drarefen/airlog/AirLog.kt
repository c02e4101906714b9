package com.drarefen.airlog

import android.content.Context
import com.drarefen.airlog.internal.AirLogPref
import com.drarefen.airlog.internal.work.Uploader

object AirLog {
    /**
     * Manually uploads the saved log.
     *
     * Call this method only if you are using [UploadType.Manual].
     *
     * If you provide a username or a reference, it will replace the last setUserName or setReference value
     */
    fun uploadLog(
        context: Context,
        userName: String = AirLogPref.pUserName,
        reference: String = AirLogPref.pReference
    ) {
        // The name and reference are written to preferences before the upload starts. Passing
        // neither keeps the stored values, because the defaults read them back.
        AirLogPref.pUserName = userName
        AirLogPref.pReference = reference
        Uploader.upload(context = context)
    }

    /**
     * Sets the user name to store with the logs, helps to identify the reported logs
     */
    fun setUserName(userName: String) {
        // The stored name is kept and reused by every later upload until replaced.
        AirLogPref.pUserName = userName
    }

    /**
     * Sets the reference to store with the logs, helps to identify the reported logs
     */
    fun setReference(reference: String) {
        AirLogPref.pReference = reference
    }

}

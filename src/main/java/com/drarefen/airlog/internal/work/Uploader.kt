/*
 * Uploads the saved log, but only when the enabled check reports true.
 */
package com.drarefen.airlog.internal.work

import android.content.Context
import com.drarefen.airlog.internal.isLogEnabled
import com.drarefen.airlog.internal.sendLog

/**
 * Sends the saved log when AirLog is enabled for this app.
 */
internal object Uploader {

    fun upload(context: Context) {
        // Keeps the application context, so the callback holds that context rather than the one
        // the caller passed in.
        val appContext = context.applicationContext
        isLogEnabled { enabled ->
            if (enabled) {
                sendLog(appContext)
            }
        }
    }
}

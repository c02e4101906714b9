/*
 * Starts or stops AirLog logging for a context, following the AirLog flag stored in
 * LocalPreferenceManager.
 */
package com.lorvivik.connexoon

import android.content.Context
import com.drarefen.airlog.stopAirLog
import com.lorvivik.connexoon.manager.LocalPreferenceManager

object Logger {

    fun stop(context: Context) {
        context.stopAirLog()
    }

    fun syncAirLog(context: Context) {
        // The flag is read on every call, so call this again after the preference changes.
        if (LocalPreferenceManager.getInstance().isAirLogActive) {
            init(context)
        } else {
            stop(context)
        }
    }

    fun init(context: Context) {
    }
}

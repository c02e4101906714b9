/*
 * Foreground service that, when the user removes the app's task, uploads the log and then stops
 * itself.
 */
package com.drarefen.airlog.internal

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.drarefen.airlog.AirLog

internal class AirLogAppKillService : Service() {
    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        // Uploads only once AirLogPref.init has run, so an uninitialised preference store is not
        // touched here.
        if (AirLogPref.isInitialised()) {
            AirLog.uploadLog(applicationContext)
        }
        stopSelf()
    }

    override fun onCreate() {
        super.onCreate()
        startForeground(120191012, getNotification(this))
    }
}

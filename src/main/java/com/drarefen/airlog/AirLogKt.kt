/*
 * Sets up and tears down AirLog for an application. startAirLog applies the caller's block to a
 * LoggerDeclaration full of defaults, copies the resulting settings into AirLogPref, and then
 * decides whether to start AirLogAppKillService. Activity lifecycle logging is registered last.
 * stopAirLog stops that same service. The default lifecycle listeners are top-level values, so
 * every startup shares one instance of each.
 */
@file:JvmName("AirLogKt")

package com.drarefen.airlog

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.ContextCompat
import com.drarefen.airlog.internal.AirLogAppKillService
import com.drarefen.airlog.internal.AirLogPref
import com.drarefen.airlog.internal.isLogEnabled
import com.drarefen.airlog.internal.lifecycle.DefaultActivityLifecycleListener
import com.drarefen.airlog.internal.lifecycle.DefaultFragmentLifecycleListener

const val DEFAULT_LOGCAT_COMMAND = "logcat -d"

/**
 * Automatically log fragment lifecycle
 */
val DEFAULT_FRAGMENT_LIFECYCLE = DefaultFragmentLifecycleListener

/**
 * DefaultLifecycleListener to auto log activity lifecycle and auto register it with the Fragment
 * lifecycle listener
 */

val DEFAULT_ACTIVITY_LIFECYCLE = DefaultActivityLifecycleListener(
    fragmentLifecycleListener = DEFAULT_FRAGMENT_LIFECYCLE
)

/**
 * Initialize and start the logger
 */
fun Application.startAirLog(block: LoggerDeclaration.() -> Unit) {
    // AirLogPref is initialized with this Application before any of its values are written below.
    AirLogPref.init(this)
    // The block runs on a fresh declaration, so any field it leaves unset keeps its default. For
    // example, userName stays "unknown".
    val decl = LoggerDeclaration().apply(block)

    AirLogPref.pToken = decl.appToken
    AirLogPref.pUserName = decl.userName
    AirLogPref.pReference = decl.reference
    AirLogPref.pEnvironment = decl.environment
    AirLogPref.pLogcatCommand = decl.logcatCommand
    // Only the simple class name is stored, such as "AppKill" or "Manual".
    AirLogPref.pUploadType = decl.uploadType::class.java.simpleName
    // The flag is stored as a string, which is "log" when the flag is true.
    AirLogPref.pLogOnDebug = if (decl.logOnDebugMode) "log" else ""

    Log.i(AirTag.AIRLOG, "Upload type: ${decl.uploadType}")

    when (decl.uploadType) {
        // For AppKill, the foreground service starts only when the isLogEnabled callback passes
        // true.
        UploadType.AppKill -> isLogEnabled {
            if (it) {
                val service = Intent(this, AirLogAppKillService::class.java)
                ContextCompat.startForegroundService(this, service)
            }
        }
        UploadType.Manual -> Unit
    }

    // This runs for both upload types, after the service decision.
    registerActivityLifecycleCallbacks(decl.activityLifecycleLogger)
}

/**
 * To stop AirLog service, only needed if you use [UploadType.AppKill]
 */
fun Context.stopAirLog() {
    // This targets the same service class that startAirLog starts for AppKill.
    val service = Intent(this, AirLogAppKillService::class.java)
    stopService(service)
}

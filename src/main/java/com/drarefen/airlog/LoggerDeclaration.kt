/*
 * Holds the settings that the startAirLog block fills in. Each var has a default, so a block can
 * set only the values it needs.
 */
package com.drarefen.airlog

import android.app.Application

data class LoggerDeclaration(
    var appToken: String = "",
    var environment: String = "default",
    var reference: String = "default",
    var userName: String = "unknown",
    var logcatCommand: String = DEFAULT_LOGCAT_COMMAND,
    var uploadType: UploadType = UploadType.Manual,
    var logOnDebugMode: Boolean = false,
    var activityLifecycleLogger: Application.ActivityLifecycleCallbacks = DEFAULT_ACTIVITY_LIFECYCLE
)

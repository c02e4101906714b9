/*
 * Holds the Logcat tag constants used by AirLog's click, service and startup logging.
 */
package com.drarefen.airlog

object AirTag {
    const val AIRLOG = "AirLog"
    const val CLICK = "UserClick"
    const val LIFECYCLE_ACTIVITY = "Lifecycle-Activity"
    const val LIFECYCLE_FRAGMENT = "Lifecycle-Fragment"
    const val SERVICE = "Service"
}

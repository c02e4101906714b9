/*
 * Fields shared by the dashboard entries, defaulting to empty or zero; the label may also be set
 * to null.
 */
package com.drarefen.epos.models

/**
 * An entry of the dashboard: an execution, a device event or a notification.
 */
abstract class DashBoardEntry {
    var id: String = ""
    var time: Long = 0
    var label: String? = ""
}

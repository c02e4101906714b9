package com.drarefen.airlog

import android.app.Service
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

/**
 * Logs a user click on this view, described by its type and text, content description or id.
 */
fun View.logClick(extraInfo: String = "") {
    // Button is checked before TextView because Button is a TextView subclass. Reversing the order
    // would label buttons as "Text".
    val objectLog: String = when (this) {
        is Button -> "Button - " + this.text
        is TextView -> "Text - " + this.text
        is ImageView -> "Image - " + this.contentDescription
        else -> "View - " + this.id
    }
    // The message has the form "Button - OK | extra". An empty extraInfo still leaves the trailing
    // separator.
    Log.d(AirTag.CLICK, "$objectLog | $extraInfo")
}

/**
 * Logs the given data received by this service.
 */
fun <T> Service.logOnMessageReceived(data: T?) {
    // A null payload is logged as the text "null".
    Log.d(AirTag.SERVICE, data.toString())
}

/*
 * Singleton ILog that passes tag and message unchanged to android.util.Log, with d, i, w and e
 * going to Log.d, Log.i, Log.w and Log.e.
 */
package com.drarefen.epos.logger

import android.util.Log

/**
 * Logger writing to the Android log.
 */
object DefaultLogger : ILog {
    override fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    override fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    override fun w(tag: String, message: String) {
        Log.w(tag, message)
    }

    override fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}

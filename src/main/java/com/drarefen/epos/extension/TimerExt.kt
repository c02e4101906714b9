/*
 * Runs a task after a delay on the main thread, from any calling thread.
 */
package com.drarefen.epos.extension

import android.os.Handler
import android.os.Looper

/**
 * Runs [task] on the main thread once [delay] milliseconds have passed.
 */
fun scheduleTimerTask(delay: Long, task: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(task, delay)
}

package com.drarefen.epos.requests.init.monitor

import com.drarefen.epos.requests.init.EPInitThreadPoolExecutor

/**
 * Checks the init pool every [delaySeconds] seconds and tells the listener once no task runs or
 * waits in it any more; ends early when its thread is interrupted.
 */
class EPInitMonitorRunnable(
    private val executor: EPInitThreadPoolExecutor,
    private val delaySeconds: Int,
    private val listener: EPInitMonitorListener
) : Runnable {

    override fun run() {
        try {
            while (!Thread.currentThread().isInterrupted) {
                if (executor.activeCount == 0 && executor.queue.isEmpty()) {
                    listener.onTasksCompleted()
                    return
                }
                Thread.sleep(delaySeconds * 1000L)
            }
        } catch (e: InterruptedException) {
            // Stopped.
        }
    }
}

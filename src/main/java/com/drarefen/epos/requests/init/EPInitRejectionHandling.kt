package com.drarefen.epos.requests.init

import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor

/**
 * A task the full pool refuses runs on the calling thread, so no init step is lost; after
 * shutdown it is dropped.
 */
class EPInitRejectionHandling : RejectedExecutionHandler {
    override fun rejectedExecution(runnable: Runnable, executor: ThreadPoolExecutor) {
        if (!executor.isShutdown) {
            runnable.run()
        }
    }
}

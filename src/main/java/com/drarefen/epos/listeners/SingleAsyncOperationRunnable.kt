package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

/**
 * Run once an asynchronous operation on a single object has ended.
 */
interface SingleAsyncOperationRunnable {
    /**
     * @param success whether the operation succeeded
     * @param result the object the operation produced, if any
     * @param error the error when it failed, if any
     */
    fun run(success: Boolean, result: Any?, error: EPError?)
}

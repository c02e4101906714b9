package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

/**
 * Run once an operation that fetches a single object has ended.
 */
interface SingleObjectOperationRunnable<T> {
    /**
     * @param success whether the operation succeeded
     * @param result the object received, if any
     * @param error the error when it failed, if any
     */
    fun run(success: Boolean, result: T?, error: EPError?)
}

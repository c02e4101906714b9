package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.asyncOperation.EPAsyncSingleOperation

/**
 * Listener told by an [EPAsyncSingleOperation] when it has ended.
 */
interface EPAsyncSingleOperationListener {
    /**
     * @param result the object the operation produced, if any.
     */
    fun onOperationSuccess(operation: EPAsyncSingleOperation, result: Any?)

    fun onOperationError(operation: EPAsyncSingleOperation, error: EPError?)
}

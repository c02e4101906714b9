package com.drarefen.epos.listeners

import com.drarefen.epos.models.asyncOperation.EPAsyncSingleOperation

/**
 * Listener told by an [EPAsyncSingleOperation] when it has succeeded.
 */
interface EPAsyncSingleOperationListener {
    /**
     * @param result the object the operation produced, if any.
     */
    fun onSingleOperationSuccess(operation: EPAsyncSingleOperation, result: Any?)
}

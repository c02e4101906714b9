package com.drarefen.epos.manager

import com.drarefen.epos.listeners.EPAsyncSingleOperationListener
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.asyncOperation.EPAsyncSingleOperation
import java.util.concurrent.ConcurrentHashMap

/**
 * Base of the managers that run asynchronous operations on single objects: each operation is
 * started at once and its runnable is run when it ends.
 */
abstract class EPAsyncManager : EPAsyncSingleOperationListener {

    /**
     * Operations in progress, with the runnable to run when each ends.
     */
    private val mOperations = ConcurrentHashMap<EPAsyncSingleOperation, SingleAsyncOperationRunnable>()

    fun addOperation(operation: EPAsyncSingleOperation, runnable: SingleAsyncOperationRunnable) {
        mOperations[operation] = runnable
        operation.startOperation()
    }

    /**
     * An object that an operation in progress handles is left to that operation.
     *
     * @return false when an operation in progress handles the object of this oid.
     */
    fun canHandleObjectOID(oid: String?): Boolean {
        return mOperations.keys.none { it.currentObjectId == oid }
    }

    override fun onOperationSuccess(operation: EPAsyncSingleOperation, result: Any?) {
        mOperations.remove(operation)?.run(true, result, null)
    }

    override fun onOperationError(operation: EPAsyncSingleOperation, error: EPError?) {
        mOperations.remove(operation)?.run(false, null, error)
    }
}

/*
 * Tracks the operations in progress in a concurrent map from each operation to its runnable. The
 * poll listener and the request listener are registered only while the map holds at least one
 * operation: they are added with the first and removed when the last one ends. Each operation ends
 * at most once, through endOperation, which removes it from the map. A later success or error for
 * that operation finds no runnable and runs nothing.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.toEPError
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable
import com.drarefen.epos.models.EposError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.asyncOperation.EPAsyncSingleOperation
import com.drarefen.epos.requests.EPRequestManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Base of the managers that run asynchronous operations on single objects. An operation sends its
 * request when added; when one of its awaited events about its object comes, it fetches the object
 * again, and the answer to that fetch ends it. Its runnable is then run.
 */
abstract class EPAsyncManager : EPAsyncSingleOperationListener {

    /**
     * Operations in progress, with the runnable to run when each ends.
     */
    private val mOperations = ConcurrentHashMap<EPAsyncSingleOperation, SingleAsyncOperationRunnable>()

    /**
     * Follows the events awaited by the operations in progress.
     */
    private val mEventListener = object : EventListener {
        // An event restarts the fetch only for operations that await its name and whose object id,
        // as each operation reads it from the event, matches their current object.
        override fun onEventReceived(eventPoll: EventPoll) {
            mOperations.keys
                .filter { eventPoll.eventName in it.getWaitingEvents() && it.getObjectId(eventPoll) == it.currentObjectId }
                .forEach { it.getOperation() }
        }

        override fun onEventReceived(event: Event) {}
    }

    /**
     * Follows the answers to the requests of the operations in progress.
     */
    private val mRequestListener = object : EPRequestManager.EPRequestManagerListener {
        override fun onRequestStarted(requestId: Int, path: String?) {}

        override fun onRequestComplete(requestId: Int, data: ByteArray, path: String?, headers: MutableMap<String?, String?>?) {
            // Only an answer to an operation's fetch request is matched here. The answer to the
            // create request is not, and the operation waits for its events instead.
            mOperations.keys
                .filter { it.getObjectReqId == requestId }
                .forEach { it.notifySuccess(it.parseObject(data)) }
        }

        override fun onRequestError(eposError: EposError.Network) {
            // An error on either the create request or the fetch request ends the operation with
            // false, no result and the converted error.
            mOperations.keys
                .filter { it.createObjectReqId == eposError.requestId || it.getObjectReqId == eposError.requestId }
                .forEach { endOperation(it)?.run(false, null, eposError.content.toEPError()) }
        }
    }

    fun addOperation(operation: EPAsyncSingleOperation, runnable: SingleAsyncOperationRunnable) {
        // Listeners are registered before the operation is put in the map and started, so an
        // answer or event that comes back quickly is already heard.
        if (mOperations.isEmpty()) {
            PollManager.getInstance().registerEventListener(mEventListener)
            EPRequestManager.getInstance().registerListener(mRequestListener)
        }
        mOperations[operation] = runnable
        operation.startOperation()
    }

    /**
     * An object that an operation in progress handles is left to that operation.
     *
     * @return false when an operation in progress handles the object of this oid.
     */
    fun canHandleObjectOID(oid: String?): Boolean {
        // A null oid matches any operation whose current object id is null.
        return mOperations.keys.none { it.currentObjectId == oid }
    }

    override fun onSingleOperationSuccess(operation: EPAsyncSingleOperation, result: Any?) {
        endOperation(operation)?.run(true, result, null)
    }

    /**
     * @return the runnable of the operation, or null when it had already ended.
     */
    private fun endOperation(operation: EPAsyncSingleOperation): SingleAsyncOperationRunnable? {
        val runnable = mOperations.remove(operation)
        // Emptying the map drops both listeners, and the next addOperation registers them again.
        if (mOperations.isEmpty()) {
            PollManager.getInstance().unregisterEventListener(mEventListener)
            EPRequestManager.getInstance().unregisterListener(mRequestListener)
        }
        return runnable
    }
}

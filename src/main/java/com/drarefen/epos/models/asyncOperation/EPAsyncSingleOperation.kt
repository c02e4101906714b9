/*
 * Base of the async operations that send one request, wait for a matching event and then fetch the
 * changed object. Subclasses fill the id fields in startOperation, and the listener gets the
 * result through notifySuccess.
 */
package com.drarefen.epos.models.asyncOperation

import com.drarefen.epos.listeners.EPAsyncSingleOperationListener
import com.drarefen.epos.models.EventPoll

/**
 * One asynchronous operation on one server object: startOperation sends the request, then the
 * operation waits for one of getWaitingEvents about its object (getObjectId of the event equals
 * currentObjectId), getOperation fetches the object again and parseObject reads it from the
 * answer. The request ids let the manager match the answers to the operation.
 */
abstract class EPAsyncSingleOperation(
    val uuid: String,
    protected val objectToHandle: Any,
    private val listener: EPAsyncSingleOperationListener
) {
    /**
     * These stay null and -1 until a subclass's startOperation sets them.
     */
    var currentObjectId: String? = null
    var createObjectReqId: Int = -1
    var getObjectReqId: Int = -1

    open fun startOperation() {}

    abstract fun getObjectId(event: EventPoll?): String?

    abstract fun getWaitingEvents(): List<String>

    abstract fun getOperation()

    abstract fun parseObject(data: ByteArray): Any?

    fun notifySuccess(result: Any?) {
        // Passes this, so the listener can tell which operation finished.
        listener.onSingleOperationSuccess(this, result)
    }
}

/*
 * Sends a create request for a discrete trigger and plugs it into the inherited async
 * single-operation flow. startOperation stores the trigger's oid and the request id, and the
 * operation waits for a SetupTriggerCreatedEvent, whose setupTriggerOID getObjectId reads.
 * getOperation then requests all setup triggers so the parent's parseObject can pick out the
 * stored oid.
 */
package com.drarefen.epos.models.asyncOperation

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest

class EPAsyncDiscreteTriggerCreateOperation(uuid: String, objectToHandle: Any,
                                            listener: EPAsyncSingleOperationListener) : EPAsyncDiscreteTriggerOperation(uuid, listener, objectToHandle) {

    override fun startOperation() {
        super.startOperation()
        // Any other object type leaves currentObjectId and the request id unset, and no request is
        // sent.
        if(objectToHandle is DiscreteTrigger) {
            (objectToHandle as DiscreteTrigger).let { disTrig ->
                currentObjectId = disTrig.oid
                createObjectReqId = EPSetupTriggersRequest.createSetupTrigger(disTrig)
                // When offline, success is reported at once with no object.
                if (EPOSAgent.isOffLine()) {
                    notifySuccess(null)
                }
            }
        }
    }

    override fun getObjectId(event: EventPoll?): String? {
        return event?.setupTriggerOID
    }

    override fun getWaitingEvents(): List<String> {
        return listOf("SetupTriggerCreatedEvent")
    }

    override fun getOperation() {
        getObjectReqId = EPSetupTriggersRequest.getSetupTriggers()
    }
}

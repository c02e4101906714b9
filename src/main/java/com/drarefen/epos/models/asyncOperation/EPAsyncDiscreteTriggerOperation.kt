/*
 * Parses a setup-trigger response and returns the discrete trigger whose oid matches
 * currentObjectId, which the create and update subclasses set in startOperation. A found trigger
 * is also added to SetupTriggerManager before it is returned.
 */
package com.drarefen.epos.models.asyncOperation

import com.drarefen.epos.listeners.EPAsyncSingleOperationListener
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.parsers.JSONSetupTriggerParser
import java.io.ByteArrayInputStream

abstract class EPAsyncDiscreteTriggerOperation(uuid: String,
                                               listener: EPAsyncSingleOperationListener,
                                               objectToHandle: Any)
    : EPAsyncSingleOperation(uuid, objectToHandle, listener) {

    override fun parseObject(data: ByteArray): Any? {
        val parser = JSONSetupTriggerParser()
        if (parser.parse(ByteArrayInputStream(data))) {
            // If the parser reports an error, its error object is returned in place of a trigger.
            return if (parser.hasError()) {
                parser.error
            } else {
                // find returns the first trigger with a matching oid.
                val disTrig: DiscreteTrigger? = parser.allDiscreteTriggers.find { it.oid == currentObjectId }

                // With no match the result is null and the manager is left unchanged.
                if(disTrig == null) {
                    null
                } else {
                    //Add the DisTrig into the Manager
                    SetupTriggerManager.getInstance().addDiscreteTrigger(disTrig)
                    return disTrig
                }
            }
        }
        // Input the parser cannot parse also yields null.
        return null
    }
}

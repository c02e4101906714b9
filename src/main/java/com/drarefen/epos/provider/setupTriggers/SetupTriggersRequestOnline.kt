/*
 * Sends each trigger operation as a request built with EPRequestBuilder under the triggers path
 * and returns the value of send(). The typed create and update overloads serialize their trigger
 * and pass the result to one private POST helper or one private PUT helper, so headers and path
 * are set in a single place. Fetch, test, mode change and delete each build their own request.
 */
package com.drarefen.epos.provider.setupTriggers

import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.models.GenericCommandSchedulingTrigger
import com.drarefen.epos.models.SetupTrigger
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

import org.json.JSONException
import org.json.JSONObject

object SetupTriggersRequestOnline : ISetupTriggersRequest {
    override fun getSetupTriggers(): Int {
        // No method is set, so the request uses the builder's default method and carries no body.
        val epRequest = EPRequestBuilder.create().setUrl("triggers")
        return epRequest.send()
    }

    override fun testDiscreteTrigger(triggerOID: String, targetValue: String): Int {
        val jsonObject = JSONObject()
        // A JSONException is only printed; the request is still sent with whatever the object then
        // holds.
        try {
            jsonObject.put("targetValue", targetValue)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // PUT to triggers, test, discrete and the trigger OID, carrying {"targetValue": value}.
        val epRequest = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("triggers", "test", "discrete", triggerOID)
            .setPostData(jsonObject)
        return epRequest.send()
    }

    override fun testSetupTrigger(trigger: SetupTrigger): Int {
        // Unlike the discrete test, this POSTs the whole trigger JSON to the test path.
        val epRequest = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("triggers", "test")
            .setPostData(trigger.toJSON())
        return epRequest.send()
    }

    override fun createSetupTrigger(trigger: SetupTrigger): Int {
        val jsonString = trigger.toJSON()
        return createSetupTrigger(jsonString)
    }

    override fun createSetupTrigger(trigger: DiscreteTrigger): Int {
        val jsonString = trigger.toJSON()
        return createSetupTrigger(jsonString)
    }

    override fun createSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int {
        val jsonString = trigger.toJSON()
        return createSetupTrigger(jsonString)
    }

    override fun createSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int {
        val jsonString = trigger.toJSON()
        return createSetupTrigger(jsonString)
    }

    /**
     * Shared by all four create overloads; a null string is passed on unchanged as the body.
     */
    private fun createSetupTrigger(trigger: String?): Int {
        val epRequest = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("triggers")
            .setPostData(trigger)
        return epRequest.send()
    }

    override fun updateSetupTrigger(trigger: SetupTrigger, updateByTempString: Boolean): Int {
        var jsonString: String?
        if (updateByTempString) {
            jsonString = trigger.objectStringToJson
        } else {
            jsonString = trigger.toJSON()
        }
        return updateSetupTrigger(jsonString!!)
    }

    override fun updateSetupTrigger(trigger: DiscreteTrigger): Int {
        val jsonString = trigger.toJSON()
        return updateSetupTrigger(jsonString)
    }

    override fun updateSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int {
        val jsonString = trigger.toJSON()
        return updateSetupTrigger(jsonString)
    }

    override fun updateSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int {
        val jsonString = trigger.toJSON()
        return updateSetupTrigger(jsonString)
    }

    /**
     * Shared by the update overloads; it sets the same headers and path as create but uses PUT
     * instead of POST.
     */
    private fun updateSetupTrigger(trigger: String): Int {
        val epRequest = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("triggers")
            .setPostData(trigger)
        return epRequest.send()
    }

    override fun updateSetupTriggerMode(type: String, triggerOID: String, mode: String): Int {
        // There is no body and no Content-Type header; the mode is the last path part, after
        // activation.
        val epRequest = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("triggers", type, triggerOID, "activation", mode)
        return epRequest.send()
    }

    override fun deleteSetupTrigger(type: String, triggerOID: String): Int {
        val epRequest = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .setUrl("triggers", type, triggerOID)
            .setPostData(null as String?)
        return epRequest.send()
    }
}

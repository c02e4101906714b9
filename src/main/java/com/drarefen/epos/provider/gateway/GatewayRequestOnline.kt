/*
 * Sends the gateway setup calls to the backend, one method per endpoint, with no state kept
 * between calls, so the methods can be called in any order. Each method starts a fresh
 * EPRequestBuilder and sets the HTTP method where it names one. Most also set the JSON UTF-8
 * content type. Each builds a URL from path segments that always begin with "setup", may attach a
 * JSON body, and returns the Int that send() gives back. For example, getBoxVersion("g1") sends
 * the segments "setup", "gateways", "g1", "version".
 */
package com.drarefen.epos.provider.gateway

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * Overrides all 21 methods of IGatewayRequest, so none of its calls fall back to the interface's
 * -1 default.
 */
internal object GatewayRequestOnline : IGatewayRequest {
    override fun getGateways(): Int {
        return EPRequestBuilder.create()
            .setUrl("setup", "gateways")
            .send()
    }

    override fun getGateway(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setUrl("setup", "gateways", gatewayId)
            .send()
    }

    override fun getBoxVersion(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setUrl("setup", "gateways", gatewayId, "version")
            .send()
    }

    /**
     * Sends a PUT with the JSON content type but never attaches a body; the gateway id in the path
     * is the only input.
     */
    override fun updateGateway(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "gateways", gatewayId, "update")
            .send()
    }

    /**
     * Targets the same "availableProtocols" segments as getAvailableProtocols, but this version
     * names GET explicitly.
     */
    override fun getAvailableProtocol(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "gateways", gatewayId, "availableProtocols")
            .send()

    }

    override fun attachGatewayWithId(gatewayId: String, applicationId: String?): Int {
        val builder = EPRequestBuilder.create().setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "gateways", gatewayId, "attach")
        // The body is only set when applicationId is non-null. For null the PUT goes out without
        // post data; for "app1" the body is {"applicationId":"app1"}.
        applicationId?.let {
            val json = JSONObject()
            json.put("applicationId", applicationId)
            builder.setPostData(json)
        }
        return builder.send()
    }

    override fun detachGatewayWithId(gatewayId: String, purgeDependencies: Boolean): Int {
        // The flag is always sent, including when it is false, so the body is
        // {"purgeDependencies":false} or {"purgeDependencies":true}.
        val json = JSONObject()
        json.put("purgeDependencies", purgeDependencies)
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "gateways", gatewayId, "detach")
            .setPostData(json)
            .send()
    }

    override fun getAvailableProtocols(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "gateways", gatewayId, "availableProtocols")
            .send()
    }

    override fun getActiveProtocols(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .headerContentTypeJsonUtf8()
            .setMethod(EPRequest.Method.get)
            .setUrl("setup", "gateways", gatewayId, "activeProtocols")
            .send()
    }

    override fun getPartnerOffers(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "gateways", gatewayId, "partnerOffers")
            .send()
    }

    override fun activatePartnerOffer(gatewayId: String, partnerOffer: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "gateways", gatewayId, "partnerOffers", partnerOffer, "activate")
            .send()
    }

    override fun deactivatePartnerOffer(gatewayId: String, partnerOffer: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "gateways", gatewayId, "partnerOffers", partnerOffer, "deactivate")
            .send()
    }

    /**
     * The protocol number becomes a path segment and no content type is set. For example,
     * protocolType 5 gives "setup/gateways/<id>/protocols/5/devices/states/refresh" as segments.
     */
    override fun refreshStateForGateway(gateway_id: String, protocolType: Int): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "setup",
                "gateways",
                gateway_id,
                "protocols",
                protocolType.toString(),
                "devices",
                "states",
                "refresh"
            ).send()
    }

    override fun activationMylinkModuleForGateway(gatewayId: String): Int {
       return EPRequestBuilder.create()
           .setMethod(EPRequest.Method.post)
           .headerContentTypeJsonUtf8()
           .setUrl("setup", "gateways", gatewayId, "modules", "mylink")
           .setPostData(null as String?)
           .send()
    }

    override fun updateSensorTriggersActivation(active: Boolean, gatewayId: String): Int {
        val json = JSONObject()
        // The flag is stored as text, not as a JSON boolean, so active = true sends
        // {"enabled":"true"}.
        json.put("enabled", active.toString())
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "gateways", gatewayId, "functions", "TRIGGERS_SENSORS")
            .setPostData(json)
            .send()
    }

    override fun updateCalendarActivation(active: Boolean, gatewayId: String): Int {
        val json = JSONObject()
        json.put("enabled", active.toString())
        // "calendar" contains no 'i', so uppercasing gives "CALENDAR" under any default locale.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "gateways", gatewayId, "functions", "calendar".uppercase(Locale.getDefault()))
            .setPostData(json)
            .send()
    }

    /**
     * Sends the same {"enabled":"true"/"false"} text body as the other toggles, under the function
     * segment "SCENARIO_AUTO_LAUNCHING".
     */
    override fun updateWeekPlanningActivation(active: Boolean, gatewayId: String): Int {
        val json = JSONObject()
        json.put("enabled", active.toString())
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "gateways", gatewayId, "functions", "SCENARIO_AUTO_LAUNCHING")
            .setPostData(json)
            .send()
    }

    override fun getDisconnectionAlert(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "gateways", gatewayId, "disconnectionAlert", "configuration")
            .send()
    }

    /**
     * The annotation exposes the checked JSONException that org.json's put may throw to Java
     * callers.
     */
    @Throws(JSONException::class)
    override fun updateDisconnectionAlert(gatewayId: String, timeout: Int): Int {
        val json = JSONObject()
        // The timeout is sent as a JSON number, unlike the text flags above.
        json.put("timeout", timeout)
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "gateways", gatewayId, "disconnectionAlert", "configuration")
            .setPostData(json)
            .send()
    }

    @Throws(JSONException::class)
    override fun updateDisconnectionConfiguration(
        notificationTitle: String,
        notificationText: String,
        targetPushSubscriptions: Array<String>,
        notificationType: String
    ): Int {
        val json = JSONObject()
        // Empty title or text is left out of the body rather than sent as "".
        if (notificationTitle.isNotEmpty()) {
            json.put("notificationTitle", notificationTitle)
        }
        if (notificationText.isNotEmpty()) {
            json.put("notificationText", notificationText)
        }

        // The array is always added, so an empty input array still sends
        // "targetPushSubscriptions":[]. For example, title "", text "Lost", subscriptions ["a"]
        // and type "PUSH" give
        // {"notificationText":"Lost","targetPushSubscriptions":["a"],"notificationType":"PUSH"}.
        val array = JSONArray()
        targetPushSubscriptions.forEach { subscription ->
            array.put(subscription)
        }
        json.put("targetPushSubscriptions", array)
        json.put("notificationType", notificationType)
        // Unlike the other disconnection calls, this URL has no gateway id, so the configuration
        // is sent under "setup/disconnectionAlert/configuration".
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "disconnectionAlert", "configuration")
            .setPostData(json)
            .send()

    }

    /**
     * POSTs to the protocol's keepAlive segment with no body. The protocol number is turned into
     * text the same way as in refreshStateForGateway.
     */
    override fun keepAlive(gatewayId: String, protocolType: Int): Int {
        return EPRequestBuilder.create()
            .headerContentTypeJsonUtf8()
            .setMethod(EPRequest.Method.post)
            .setUrl("setup", "gateways",gatewayId, "protocols", protocolType.toString(), "keepAlive")
            .send()
    }

}

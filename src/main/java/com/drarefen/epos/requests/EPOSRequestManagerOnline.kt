/*
 * Maps each server operation of EPOSRequestManager to an HTTP method, a list of path segments and,
 * where needed, a JSON body, and starts it through EPRequestBuilder. Every start method returns
 * the id that EPRequestManager gives the request. The answer reaches that manager's listeners
 * later under the same id, so a caller must keep the id to match its result. URL handling and
 * clearing go straight to the EPRequestManager singleton, which must already exist through
 * createInstance. One shared instance is built on the first getInstance call.
 */
package com.drarefen.epos.requests

import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.models.UserLocation
import com.drarefen.epos.requests.EPRequest.Method
import org.json.JSONObject

/**
 * The requests sent to the server the app chose (the web-service URL of EPRequestManager).
 */
class EPOSRequestManagerOnline private constructor() : EPOSRequestManager {

    /**
     * EPRequestManager turns a null url into the empty string and strips trailing slashes, so the
     * paths built later follow exactly one "/".
     */
    override fun setWebServiceUrl(url: String?) {
        EPRequestManager.getInstance().setWebServiceUrl(url)
    }

    override fun getWebServiceUrl(): String = EPRequestManager.getInstance().webServiceUrl

    override fun clear() {
        // The ?. call does nothing when no EPRequestManager exists yet. Otherwise it cancels
        // queued requests and empties the cookie store.
        EPRequestManager.getInstance()?.clear()
    }

    /**
     * Only the segments are set because the builder defaults to GET with no headers or body. For
     * example, get("setup", "gateways") targets <url>/setup/gateways.
     */
    private fun get(vararg segments: String): Int = EPRequestBuilder.create().setUrl(*segments).send()

    /**
     * Every request sent this way carries the JSON UTF-8 content type, even with no body. The body
     * is attached only when json is non-null, serialized by setPostData through toString. For
     * example, send(Method.delete, null, "enduser", "U1") is a bodiless DELETE of enduser/U1.
     */
    private fun send(method: Method, json: JSONObject?, vararg segments: String): Int =
        EPRequestBuilder.create().setMethod(method).setUrl(*segments).headerContentTypeJsonUtf8()
            .apply { json?.let { setPostData(it) } }.send()

    override fun startLogoutRequest(): Int = get("logout")
    override fun startDeleteAccount(userId: String): Int = send(Method.delete, null, "enduser", userId)
    override fun startGetApiVersion(): Int = get("apiVersion")

    override fun startGetSetup(): Int = get("setup")
    override fun startGetGateways(): Int = get("setup", "gateways")
    override fun startGetActionGroups(): Int = get("actionGroups")
    override fun startGetUserLocation(): Int = get("setup", "location")
    /**
     * The result of toJSON is wrapped in a JSONObject so that send can serialize it as the PUT
     * body.
     */
    override fun startUpdateSetupLocation(userLocation: UserLocation): Int =
        send(Method.put, JSONObject(userLocation.toJSON()), "setup", "location")
    override fun startUpdateSetupMetadata(metadata: String): Int =
        send(Method.put, JSONObject().put("metadata", metadata), "setup", "metadata")
    override fun startGetDawnTime(): Int = get("setup", "dawnTime")
    override fun startGetDuskTime(): Int = get("setup", "duskTime")
    override fun startGetSetupOption(): Int = get("setup", "options")
    override fun startGetSetupOptionQuota(): Int = get("setup", "quota")
    override fun startGetExternalCMSService(serviceName: String): Int = get("externalCMS", serviceName)

    override fun startRegisterEventListener(): Int = send(Method.post, null, "events", "register")
    /**
     * The listener id sits between "events" and the action, as in events/L1/fetch. All three event
     * calls are POSTs without a body.
     */
    override fun startFetchEvents(listenerId: String): Int = send(Method.post, null, "events", listenerId, "fetch")
    override fun startUnregisterEventListener(listenerId: String): Int =
        send(Method.post, null, "events", listenerId, "unregister")

    override fun startApply(actionGroup: ActionGroup, force: Boolean, internal: Boolean): Int =
        send(Method.post, JSONObject(actionGroup.toJSON()).put("force", force).put("internal", internal), "exec", "apply")
    override fun startActionGroupRequestWithOID(actionGroupOID: String): Int = send(Method.post, null, "exec", actionGroupOID)
    override fun startCurrentExecutionsRequestWithExecId(execId: String?): Int =
        if (execId == null) get("exec", "current") else get("exec", "current", execId)
    override fun startCancelExecution(execId: String?): Int =
        if (execId == null) send(Method.delete, null, "exec", "current", "setup")
        else send(Method.delete, null, "exec", "current", "setup", execId)

    override fun startCreateDevice(gatewayId: String, deviceAddress: String, protocol: String, deviceType: String, label: String): Int =
        send(Method.post, JSONObject().put("gatewayId", gatewayId).put("deviceAddress", deviceAddress)
            .put("protocol", protocol).put("deviceType", deviceType).put("label", label), "setup", "devices")
    override fun startCreateGroup(gatewayId: String, protocol: String, label: String, controllableName: String): Int =
        send(Method.post, JSONObject().put("protocol", protocol).put("label", label)
            .put("controllableName", controllableName), "config", gatewayId, "groups")
    override fun startGetDevicesFromGroup(gatewayId: String, protocol: String, groupDeviceAddress: String): Int =
        get("config", gatewayId, "groups", protocol, groupDeviceAddress, "devices")
    override fun startEnoceanLearn(gatewayId: String): Int = send(Method.post, null, "config", gatewayId, "enocean", "learn", "start")
    /**
     * Learning is started and stopped by two bodiless POSTs that differ only in their last
     * segment.
     */
    override fun stopEnoceanLearn(gatewayId: String): Int = send(Method.post, null, "config", gatewayId, "enocean", "learn", "stop")
    override fun startLANDiscovery(gatewayId: String, discoveryType: String): Int =
        send(Method.post, null, "config", gatewayId, "discover", "lan", discoveryType)
    override fun startHueBridgeDiscover(gatewayId: String): Int = send(Method.post, null, "config", gatewayId, "hue", "discover")
    override fun startCreateHueBridgeUser(gatewayId: String, bridgeAddress: String): Int =
        send(Method.post, null, "config", gatewayId, "hue", bridgeAddress, "createUser")
    override fun startDiscoverHueBridgeConfiguration(gatewayId: String, bridgeAddress: String): Int =
        send(Method.post, null, "config", gatewayId, "hue", bridgeAddress, "discover")
    override fun authenticateEliot(): Int = send(Method.post, null, "config", "eliot", "authenticate")

    companion object {
        // by lazy synchronizes its first initialization by default, so concurrent first calls to
        // getInstance receive the same object.
        private val sharedInstance by lazy { EPOSRequestManagerOnline() }

        @JvmStatic
        fun getInstance(): EPOSRequestManagerOnline = sharedInstance
    }
}

package com.drarefen.epos.requests

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.models.UserLocation
import org.json.JSONObject
import java.io.IOException
import java.util.UUID

/**
 * Demo mode: no server. A read is answered with the demo data of its first path segment, the
 * asset demo/<segment>.json ("{}" when there is none); a change or a command is answered as
 * accepted (a command with a new execution id).
 */
class EPOSRequestManagerOffline private constructor() : EPOSRequestManager {

    private var webServiceUrl = ""

    override fun setWebServiceUrl(url: String?) {
        webServiceUrl = url ?: ""
    }

    override fun getWebServiceUrl(): String = webServiceUrl

    override fun clear() {}

    private fun read(vararg segments: String): Int {
        val content = try {
            EPOSAgent.getContext().assets.open("demo/${segments.first()}.json").use { it.readBytes() }
        } catch (e: IOException) {
            "{}".toByteArray()
        }
        return EPRequestManager.getInstance().answerLocally(segments.joinToString("/"), content)
    }

    private fun accept(vararg segments: String): Int =
        EPRequestManager.getInstance().answerLocally(segments.joinToString("/"), "{}".toByteArray())

    private fun execute(vararg segments: String): Int = EPRequestManager.getInstance().answerLocally(
        segments.joinToString("/"), JSONObject().put("execId", UUID.randomUUID().toString()).toString().toByteArray()
    )

    override fun startLogoutRequest(): Int = accept("logout")
    override fun startDeleteAccount(userId: String): Int = accept("enduser", userId)
    override fun startGetApiVersion(): Int = read("apiVersion")

    override fun startGetSetup(): Int = read("setup")
    override fun startGetGateways(): Int = read("gateways")
    override fun startGetActionGroups(): Int = read("actionGroups")
    override fun startGetUserLocation(): Int = read("location")
    override fun startUpdateSetupLocation(userLocation: UserLocation): Int = accept("setup", "location")
    override fun startUpdateSetupMetadata(metadata: String): Int = accept("setup", "metadata")
    override fun startGetDawnTime(): Int = read("dawnTime")
    override fun startGetDuskTime(): Int = read("duskTime")
    override fun startGetSetupOption(): Int = read("options")
    override fun startGetSetupOptionQuota(): Int = read("quota")
    override fun startGetExternalCMSService(serviceName: String): Int = read("externalCMS", serviceName)

    override fun startRegisterEventListener(): Int = EPRequestManager.getInstance().answerLocally(
        "events/register", JSONObject().put("id", UUID.randomUUID().toString()).toString().toByteArray()
    )
    override fun startFetchEvents(listenerId: String): Int =
        EPRequestManager.getInstance().answerLocally("events/$listenerId/fetch", "[]".toByteArray())
    override fun startUnregisterEventListener(listenerId: String): Int = accept("events", listenerId, "unregister")

    override fun startApply(actionGroup: ActionGroup, force: Boolean, internal: Boolean): Int = execute("exec", "apply")
    override fun startActionGroupRequestWithOID(actionGroupOID: String): Int = execute("exec", actionGroupOID)
    override fun startCurrentExecutionsRequestWithExecId(execId: String?): Int =
        EPRequestManager.getInstance().answerLocally("exec/current", "[]".toByteArray())
    override fun startCancelExecution(execId: String?): Int = accept("exec", "current", "setup")

    override fun startCreateDevice(gatewayId: String, deviceAddress: String, protocol: String, deviceType: String, label: String): Int =
        execute("setup", "devices")
    override fun startCreateGroup(gatewayId: String, protocol: String, label: String, controllableName: String): Int =
        execute("config", gatewayId, "groups")
    override fun startGetDevicesFromGroup(gatewayId: String, protocol: String, groupDeviceAddress: String): Int =
        EPRequestManager.getInstance().answerLocally("config/$gatewayId/groups", "[]".toByteArray())
    override fun startEnoceanLearn(gatewayId: String): Int = execute("config", gatewayId, "enocean", "learn", "start")
    override fun stopEnoceanLearn(gatewayId: String): Int = execute("config", gatewayId, "enocean", "learn", "stop")
    override fun startLANDiscovery(gatewayId: String, discoveryType: String): Int = execute("config", gatewayId, "discover")
    override fun startHueBridgeDiscover(gatewayId: String): Int = execute("config", gatewayId, "hue", "discover")
    override fun startCreateHueBridgeUser(gatewayId: String, bridgeAddress: String): Int = execute("config", gatewayId, "hue")
    override fun startDiscoverHueBridgeConfiguration(gatewayId: String, bridgeAddress: String): Int =
        execute("config", gatewayId, "hue")
    override fun authenticateEliot(): Int = execute("config", "eliot", "authenticate")

    companion object {
        private val sharedInstance by lazy { EPOSRequestManagerOffline() }

        @JvmStatic
        fun getInstance(): EPOSRequestManagerOffline = sharedInstance
    }
}

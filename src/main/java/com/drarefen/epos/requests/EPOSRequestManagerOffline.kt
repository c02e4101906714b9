/*
 * Answers the SDK's requests without any network: each call answers at once through
 * EPRequestManager.answerLocally and returns the id that call gives. start begins action
 * executions, and end, run inside startFetchEvents, completes them. Their shared state lives in
 * executions, announced and events, guarded by @Synchronized on the single instance, which is made
 * lazily.
 */
package com.drarefen.epos.requests

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.ActionGroupManager
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.models.UserLocation
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.util.UUID

/**
 * Demo mode: no server. A read is answered with the demo data of its first path segment, the
 * asset demo/<segment>.json ("{}" when there is none); a change or a command is answered as
 * accepted (a command with a new execution id). The executions of actions (apply, a group's
 * launch) are kept: the next events fetch tells them registered and in progress, the one after
 * that completed with the states of their devices, and the current-executions answers give those
 * still running.
 */
class EPOSRequestManagerOffline private constructor() : EPOSRequestManager {

    private var webServiceUrl = ""

    /** The executions of actions started and not yet ended, by execution id. */
    private val executions = LinkedHashMap<String, JSONObject>()

    /** Those whose start an events fetch has handed out: the next fetch ends them. */
    private val announced = mutableSetOf<String>()

    /** The execution events the next events fetch answers with. */
    private val events = mutableListOf<JSONObject>()

    /**
     * A null URL is stored as an empty string, so getWebServiceUrl stays non-null; no request here
     * reads the URL.
     */
    override fun setWebServiceUrl(url: String?) {
        webServiceUrl = url ?: ""
    }

    override fun getWebServiceUrl(): String = webServiceUrl

    /**
     * Does nothing; only startRegisterEventListener resets the kept executions and the queued
     * events.
     */
    override fun clear() {}

    /**
     * The first segment names the asset, and all segments together form the answer path. For
     * example, read("enduser", "mainAccount") opens demo/enduser.json and answers under
     * enduser/mainAccount. At least one segment is needed, because first() throws on an empty
     * array.
     */
    private fun read(vararg segments: String): Int {
        val content = try {
            // use closes the stream even when readBytes throws. A missing asset raises an
            // IOException, which the catch turns into an empty JSON object.
            EPOSAgent.getContext().assets.open("demo/${segments.first()}.json").use { it.readBytes() }
        } catch (e: IOException) {
            "{}".toByteArray()
        }
        return EPRequestManager.getInstance().answerLocally(segments.joinToString("/"), content)
    }

    /**
     * Nothing is stored, so a later read still answers the unchanged asset.
     */
    private fun accept(vararg segments: String): Int =
        EPRequestManager.getInstance().answerLocally(segments.joinToString("/"), "{}".toByteArray())

    /**
     * The execId is new on every call and is never kept, so these commands produce no events and
     * never appear among the current executions.
     */
    private fun execute(vararg segments: String): Int = EPRequestManager.getInstance().answerLocally(
        segments.joinToString("/"), JSONObject().put("execId", UUID.randomUUID().toString()).toString().toByteArray()
    )

    override fun startLogoutRequest(): Int = accept("logout")
    override fun startDeleteAccount(userId: String): Int = accept("enduser", userId)
    fun startGetMainAccount(): Int = read("enduser", "mainAccount")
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

    /** A new listener (a new demo session) hears of no execution of an earlier one. */
    @Synchronized
    override fun startRegisterEventListener(): Int {
        // Clearing all three together keeps the queued events of an earlier session away from the
        // new listener, and keeps old executions from being ended by its first fetch.
        executions.clear()
        announced.clear()
        events.clear()
        return EPRequestManager.getInstance().answerLocally(
            "events/register", JSONObject().put("id", UUID.randomUUID().toString()).toString().toByteArray()
        )
    }
    /**
     * Ends what the previous fetch announced, then announces the rest. Example: start A; fetch 1
     * answers A's registered and progress events and announces A. Start B; fetch 2 ends A and
     * announces B, answering B's start events followed by A's device states and completion. An
     * execution therefore completes on the second fetch after its start.
     */
    @Synchronized
    override fun startFetchEvents(listenerId: String): Int {
        val now = System.currentTimeMillis()
        // Must run before announced is cleared. remove gives null for an id that is already gone,
        // and end is then skipped.
        announced.forEach { execId -> executions.remove(execId)?.let { end(execId, it, now) } }
        announced.clear()
        // Only executions not yet announced remain, so all of them become announced now. One
        // started after this fetch is announced by the next fetch, not ended.
        announced.addAll(executions.keys)
        // The answer bytes are built before events is cleared, so the clear cannot empty them.
        val answer = JSONArray(events).toString().toByteArray()
        events.clear()
        return EPRequestManager.getInstance().answerLocally("events/$listenerId/fetch", answer)
    }
    override fun startUnregisterEventListener(listenerId: String): Int = accept("events", listenerId, "unregister")

    /**
     * force and internal do not change the offline answer. The OID is empty because no stored
     * group is named.
     */
    override fun startApply(actionGroup: ActionGroup, force: Boolean, internal: Boolean): Int =
        start("exec/apply", actionGroup.actionGroupName, actionGroup.actions, "")
    override fun startActionGroupRequestWithOID(actionGroupOID: String): Int {
        // An unknown OID gives a null group. An execution still starts, with an empty label and no
        // actions, and later completes with only its state change event.
        val group = ActionGroupManager.getInstance().getActionGroupById(actionGroupOID)
        return start("exec/$actionGroupOID", group?.actionGroupName.orEmpty(), group?.actions.orEmpty(), actionGroupOID)
    }
    /**
     * Null answers all kept executions in start order, since LinkedHashMap keeps insertion order.
     * An id answers its execution, or an empty object if the id is unknown or a fetch has already
     * ended it.
     */
    @Synchronized
    override fun startCurrentExecutionsRequestWithExecId(execId: String?): Int =
        EPRequestManager.getInstance().answerLocally("exec/current",
            (if (execId == null) JSONArray(executions.values) else executions[execId] ?: JSONObject()).toString().toByteArray())
    /**
     * Answers an empty object under exec/current/setup for any execId, null included.
     */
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

    /** Keeps the execution of the actions and queues its registration and progress events. */
    @Synchronized
    private fun start(path: String, label: String, actions: List<Action>, actionGroupOID: String): Int {
        // One execId goes into the kept execution, both queued events and the answer, so callers
        // can match the events to their request.
        val execId = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        // end reads this array back from actionGroup.actions, so those key names must stay as
        // start writes them.
        val actionsJson = JSONArray(actions.map { JSONObject(it.toJSON()) })
        executions[execId] = JSONObject().put("id", execId).put("label", label).put("state", "IN_PROGRESS").put("startTime", now)
            .put("actionGroup", JSONObject().put("label", label).put("actions", actionsJson).put("oid", actionGroupOID))
        events.add(JSONObject().put("name", "ExecutionRegisteredEvent").put("timestamp", now).put("execId", execId)
            .put("label", label).put("actions", actionsJson).put("actionGroupOID", actionGroupOID))
        // Queued after the registered event with the same timestamp, so a fetch delivers
        // registration before progress.
        events.add(stateChange(execId, now, "INITIALIZED", "IN_PROGRESS"))
        return EPRequestManager.getInstance().answerLocally(path, JSONObject().put("execId", execId).toString().toByteArray())
    }

    /**
     * Ends the execution (completed): first, for each device, the states its commands lead to as
     * the device itself tells them.
     */
    private fun end(execId: String, execution: JSONObject, now: Long) {
        val actions = execution.getJSONObject("actionGroup").getJSONArray("actions")
        for (i in 0 until actions.length()) {
            val action = Action(actions.getJSONObject(i))
            // An unknown device URL or null commands yield an empty list, through the safe call
            // and orEmpty.
            val states = DeviceManager.getInstance().getDeviceByUrl(action.deviceUrl)
                ?.getStateFromCommandList(action.commands.orEmpty()).orEmpty()
            if (states.isEmpty()) continue
            val statesJson = JSONArray(states.map { JSONObject().put("name", it.name).put("type", it.type.toString()).put("value", it.value) })
            events.add(JSONObject().put("name", "DeviceStateChangedEvent").put("timestamp", now).put("deviceURL", action.deviceUrl)
                .put("deviceStates", statesJson).put("staticDeviceStateCondition", statesJson))
        }
        // Queued after all device events, so a fetch reports the new states before the completion.
        events.add(stateChange(execId, now, "IN_PROGRESS", "COMPLETED"))
    }

    private fun stateChange(execId: String, time: Long, oldState: String, newState: String): JSONObject =
        JSONObject().put("name", "ExecutionStateChangedEvent").put("timestamp", time).put("execId", execId)
            .put("oldState", oldState).put("newState", newState).put("failureType", "").put("timeToNextState", 0)

    companion object {
        // by lazy initialises under a lock by default, so concurrent first calls share one
        // instance. The private constructor leaves getInstance as the only way to get it.
        private val sharedInstance by lazy { EPOSRequestManagerOffline() }

        @JvmStatic
        fun getInstance(): EPOSRequestManagerOffline = sharedInstance
    }
}

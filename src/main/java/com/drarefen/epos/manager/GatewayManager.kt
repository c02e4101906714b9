/*
 * Holds the gateways by id in insertion order, so the first entry is the current gateway.
 * initGateways replaces the whole map from the gateways request. Each gateway poll event re-reads
 * just that gateway through getGateway and overwrites its entry; both paths then tell the gateway
 * listeners. Update listeners hear only what the notifyGatewayUpdate methods are called with. The
 * map is read and written under its own lock, and initialize must register with the poll for
 * events to arrive.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.events.Event
import com.drarefen.epos.events.GatewayEvent
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.GatewayManagerListener
import com.drarefen.epos.listeners.GatewayUpdateListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EPPartner
import com.drarefen.epos.models.Gateway
import com.drarefen.epos.provider.gateway.EPGatewayRequest
import com.drarefen.epos.requests.EPRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the gateways of the setup (the request manager's gateways request); the first one is the current gateway.
 * A gateway's events re-read that gateway.
 */
class GatewayManager private constructor() : EPOSManager, EventListener {

    /**
     * LinkedHashMap keeps the answer's order, so currentGateWay is the first gateway of the last
     * full read. A re-read gateway keeps its position, since replacing an existing key does not
     * move it.
     */
    private val gateways = LinkedHashMap<String, Gateway>()
    /**
     * Notifications iterate over a copy of these lists, so a listener may unregister itself while
     * being called.
     */
    private val listeners = ArrayList<GatewayManagerListener>()
    private val updateListeners = ArrayList<GatewayUpdateListener>()

    val currentGateWay: Gateway?
        get() = synchronized(gateways) { gateways.values.firstOrNull() }

    fun getGatewayById(gatewayId: String): Gateway? = synchronized(gateways) { gateways[gatewayId] }

    /**
     * A snapshot: later changes to the map do not show in it.
     */
    fun getGateways(): List<Gateway> = synchronized(gateways) { gateways.values.toList() }

    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        PollManager.getInstance().unregisterEventListener(this)
        // The lock is taken because request callbacks also write the map.
        synchronized(gateways) { gateways.clear() }
        listeners.clear()
        updateListeners.clear()
    }

    fun registerListener(listener: GatewayManagerListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unregisterListener(listener: GatewayManagerListener) {
        listeners.remove(listener)
    }

    fun registerListener(listener: GatewayUpdateListener) {
        if (!updateListeners.contains(listener)) updateListeners.add(listener)
    }

    fun unregisterListener(listener: GatewayUpdateListener) {
        updateListeners.remove(listener)
    }

    /**
     * Sends the request and calls success with the response body or error with the request error.
     */
    fun request(request: Int, success: (String) -> Unit, error: (EPRequest.Error?, EPError) -> Unit) {
        // A thin wrapper over the request extension on Int, so any request id can be run through
        // this manager.
        request.request(success, error)
    }

    /**
     * Fetches every gateway of the setup; the list is replaced and the listeners told when the
     * answer arrives. onDone, when given, gets whether the gateways were read.
     */
    @JvmOverloads
    fun initGateways(onDone: ((Boolean, EPError?) -> Unit)? = null) {
        // The map changes only on success. On error the previous gateways stay, and only onDone
        // hears of the failure.
        request(EPOSAgent.requests.startGetGateways(), { content ->
            val list = parseGateways(gatewaysArrayOf(content))
            synchronized(gateways) {
                // Clear and refill happen under one lock, so readers never see a half-replaced
                // list. Gateways missing from the answer disappear.
                gateways.clear()
                list.forEach { gateways[it.gateWayId] = it }
            }
            notifyGatewayEvent()
            onDone?.invoke(true, null)
        }, { _, error ->
            onDone?.invoke(false, error)
        })
    }

    /**
     * Fetches one gateway and replaces it in the list; returns the request id.
     */
    fun getGateway(gatewayId: String): Int {
        // No error callback is passed here, so a failed re-read leaves the stored gateway
        // unchanged.
        val requestId = EPGatewayRequest.getGateway(gatewayId)
        requestId.request({ content ->
            val gateway = parseGateway(JSONObject(content))
            synchronized(gateways) { gateways[gateway.gateWayId] = gateway }
            notifyGatewayEvent()
        })
        return requestId
    }

    /**
     * A gateway event (function changed, down, boot, alive...) re-reads its gateway, whose listeners
     * then see its new state.
     */
    override fun onEventReceived(event: Event) {
        // Events without a gateway id start no request.
        if (event is GatewayEvent && event.gatewayId.isNotEmpty()) getGateway(event.gatewayId)
    }

    /**
     * Only starts the update request and returns its id; nothing here stores the result.
     */
    fun updateGateway(gatewayId: String): Int = EPGatewayRequest.Factory.provide().updateGateway(gatewayId)

    fun notifyGatewayEvent() {
        listeners.toList().forEach { it.onGatewayEvent() }
    }

    fun notifyGatewaySyncFailed() {
        listeners.toList().forEach { it.onGatewaySyncFailedEvent() }
    }

    fun notifyGatewayUpdateSuccess(gatewayId: String) {
        updateListeners.toList().forEach { it.onGatewayUpdateSuccess(gatewayId) }
    }

    fun notifyGatewayUpdateCompleted(gatewayId: String) {
        updateListeners.toList().forEach { it.onGatewayUpdateCompleted(gatewayId) }
    }

    fun notifyGatewayUpdateFailed(error: String) {
        updateListeners.toList().forEach { it.onGatewayUpdateFailed(error) }
    }

    companion object {
        private val INSTANCE: GatewayManager by lazy { GatewayManager() }

        @JvmStatic
        fun getInstance(): GatewayManager = INSTANCE

        /**
         * The gateways array of an answer: the array itself, or the "gateways" of a setup object.
         */
        @JvmStatic
        fun gatewaysArrayOf(content: String): JSONArray = content.trim().let {
            // The body is trimmed first, so whitespace before [ still reads as an array. An empty
            // body becomes an empty object, and so an empty array. Invalid JSON throws
            // JSONException.
            if (it.startsWith("[")) JSONArray(it) else JSONObject(it.ifEmpty { "{}" }).optJSONArray("gateways") ?: JSONArray()
        }

        /**
         * Reads a gateways array.
         */
        @JvmStatic
        fun parseGateways(array: JSONArray): List<Gateway> =
            (0 until array.length()).mapNotNull { array.optJSONObject(it)?.let { json -> parseGateway(json) } }

        /**
         * Keys: gatewayId, type, subType, alive, syncInProgress, updateStatus,
         * updateCriticityLevel, functions (comma separated), partners [{partnerId, status}].
         */
        @JvmStatic
        fun parseGateway(json: JSONObject): Gateway {
            // Partner entries that are not objects are skipped, and a missing partners key gives
            // an empty list.
            val partners = json.optJSONArray("partners")?.let { array ->
                (0 until array.length()).mapNotNull { i ->
                    array.optJSONObject(i)?.let { EPPartner(it.optString("partnerId"), it.optString("status")) }
                }
            } ?: emptyList()
            // Defaults: type and subType are -1, alive is true, syncInProgress is false, and a
            // missing gatewayId is an empty string. The update fields match enum names exactly,
            // case included, or fall back to UNKNOWN. functions is split on commas with blanks
            // dropped, so " a, ,b" gives [a, b] and an absent value gives an empty list.
            return Gateway(
                gateWayId = json.optString("gatewayId"),
                type = json.optInt("type", -1),
                subType = json.optInt("subType", -1),
                isAlive = json.optBoolean("alive", true),
                isSyncInProgress = json.optBoolean("syncInProgress", false),
                updateStatus = enumValues<Gateway.UpdateStatus>()
                    .firstOrNull { it.name == json.optString("updateStatus") } ?: Gateway.UpdateStatus.UNKNOWN,
                updateCriticityLevel = enumValues<Gateway.UpdateCriticityLevel>()
                    .firstOrNull { it.name == json.optString("updateCriticityLevel") }
                    ?: Gateway.UpdateCriticityLevel.UNKNOWN,
                functions = json.optString("functions").split(",").map { it.trim() }.filter { it.isNotEmpty() },
                partners = partners
            )
        }
    }
}

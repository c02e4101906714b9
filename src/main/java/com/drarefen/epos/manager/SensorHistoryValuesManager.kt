/*
 * Each start method sends a request and records its id, together with what was asked, in
 * pendingRequests. When EPRequestManager reports a completion to this listener, the matching entry
 * is removed, the body is parsed, and the result is stored under a key built from the device URL,
 * state and granularity. initialize() must run first; otherwise answers are never seen and pending
 * entries are never removed. An error only removes the entry, so previously stored values are
 * kept.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.models.DeviceStateHistory
import com.drarefen.epos.models.DeviceStateHistoryValue
import com.drarefen.epos.models.EposError
import com.drarefen.epos.provider.historyValue.EPHistoryValueRequest
import com.drarefen.epos.requests.EPRequestManager
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the history values of the sensors, by device, state and granularity, for the graphs.
 * The requests go through EPHistoryValueRequest (the plain history has no granularity: it is kept
 * as the hourly list); the demo provider hands its assets straight to [parseHistoryValues].
 * Two lists are kept per key: the values of every answer received (cumulated, one value per
 * date) and the values of the last answer alone.
 */
class SensorHistoryValuesManager private constructor() : EPOSManager, EPRequestManager.EPRequestManagerListener {

    companion object {
        private val sharedInstance: SensorHistoryValuesManager by lazy { SensorHistoryValuesManager() }

        @JvmStatic
        fun getInstance() = sharedInstance

        /**
         * A property alias for getInstance(), named so that Java code sees instance() as its
         * accessor.
         */
        @get:JvmName("instance")
        val instance: SensorHistoryValuesManager
            get() = sharedInstance
    }

    enum class HistoryType {
        HOURLY,
        DAILY,
        MONTHLY,
        ANNUALLY
    }

    /**
     * What an answer is about: the device, the state (null when the answer holds every state,
     * each named in it) and the granularity.
     */
    class HistoryRequest {
        var deviceUrl: String = ""
        var stateName: String? = null
        var type: HistoryType = HistoryType.HOURLY
    }

    /**
     * Maps a request id to what it asked for; only ids above zero are recorded (see track).
     */
    private val pendingRequests = ConcurrentHashMap<Int, HistoryRequest>()
    /**
     * Each answer replaces the whole list under its key, so a list a caller already holds is not
     * changed by a later answer.
     */
    private val cumulatedValues = ConcurrentHashMap<String, List<DeviceStateHistoryValue>>()
    private val lastValues = ConcurrentHashMap<String, List<DeviceStateHistoryValue>>()

    override fun initialize() {
        EPRequestManager.getInstance().registerListener(this)
    }

    override fun clear() {
        EPRequestManager.getInstance().unregisterListener(this)
        pendingRequests.clear()
        cumulatedValues.clear()
        lastValues.clear()
    }

    fun startGetHistoryValues(deviceUrl: String, from: Long, to: Long, stateName: String) {
        // The plain history is requested with the UNKNOWN type but filed as HOURLY, so
        // getHourlyListForDevice returns it.
        track(EPHistoryValueRequest.getHistoryValuesForPeriod(deviceUrl, EPHistoryValuesManager.Type.UNKNOWN, from, to, stateName), deviceUrl, stateName, HistoryType.HOURLY)
    }

    fun startGetDailyHistoryValues(deviceUrl: String, from: Long, to: Long, stateName: String) {
        track(EPHistoryValueRequest.getHistoryValuesForPeriod(deviceUrl, EPHistoryValuesManager.Type.DAILY, from, to, stateName), deviceUrl, stateName, HistoryType.DAILY)
    }

    fun startGetMonthlyHistoryValues(deviceUrl: String, from: Long, to: Long, stateName: String) {
        track(EPHistoryValueRequest.getHistoryValuesForPeriod(deviceUrl, EPHistoryValuesManager.Type.MONTHLY, from, to, stateName), deviceUrl, stateName, HistoryType.MONTHLY)
    }

    fun startGetStackedHistoryValues(deviceUrl: String, from: Long, to: Long, stateName: String) {
        // Stacked requests share the keys of their unstacked counterparts, so both kinds of answer
        // merge into the same lists.
        track(EPHistoryValueRequest.getStackHistoryValuesForPeriod(deviceUrl, EPHistoryValuesManager.Type.UNKNOWN, from, to, stateName), deviceUrl, stateName, HistoryType.HOURLY)
    }

    fun startGetDailyStackedHistoryValues(deviceUrl: String, from: Long, to: Long, stateName: String) {
        track(EPHistoryValueRequest.getStackHistoryValuesForPeriod(deviceUrl, EPHistoryValuesManager.Type.DAILY, from, to, stateName), deviceUrl, stateName, HistoryType.DAILY)
    }

    fun startGetMonthlyStackedHistoryValues(deviceUrl: String, from: Long, to: Long, stateName: String) {
        track(EPHistoryValueRequest.getStackHistoryValuesForPeriod(deviceUrl, EPHistoryValuesManager.Type.MONTHLY, from, to, stateName), deviceUrl, stateName, HistoryType.MONTHLY)
    }

    /**
     * Every state of the device; the answer names the state of each of its histories.
     */
    fun startGetStatesHistoryValues(deviceUrl: String, from: Long, to: Long) {
        // A null state makes store take each state's name from the answer; entries without a
        // stateName are then dropped.
        track(EPHistoryValueRequest.getAllStateHistoryValuesForPeriod(deviceUrl, EPHistoryValuesManager.Type.UNKNOWN, from, to), deviceUrl, null, HistoryType.HOURLY)
    }

    /**
     * An unknown key gives an empty list rather than null.
     */
    fun getHourlyListForDevice(deviceUrl: String, stateName: String) = cumulatedValues[key(deviceUrl, stateName, HistoryType.HOURLY)] ?: listOf()

    fun getDailyListForDevice(deviceUrl: String, stateName: String) = cumulatedValues[key(deviceUrl, stateName, HistoryType.DAILY)] ?: listOf()

    fun getMonthlyListForDevice(deviceUrl: String, stateName: String) = cumulatedValues[key(deviceUrl, stateName, HistoryType.MONTHLY)] ?: listOf()

    fun getHourlyListForDeviceNoCumulate(deviceUrl: String, stateName: String) = lastValues[key(deviceUrl, stateName, HistoryType.HOURLY)] ?: listOf()

    fun getDailyListForDeviceNoCumulate(deviceUrl: String, stateName: String) = lastValues[key(deviceUrl, stateName, HistoryType.DAILY)] ?: listOf()

    fun getMonthlyListForDeviceNoCumulate(deviceUrl: String, stateName: String) = lastValues[key(deviceUrl, stateName, HistoryType.MONTHLY)] ?: listOf()

    /**
     * Reads one history (an object) or the histories of several states (an array). A stacked
     * history gives, per date, the sum of its stack levels. Unreadable content is dropped.
     */
    fun parseHistoryValues(inputStream: InputStream, headers: Map<String, String>?, request: HistoryRequest) {
        // The whole stream is read and closed here; any read or JSON error returns without
        // touching the stored values.
        val json = try {
            JSONTokener(inputStream.bufferedReader().use { it.readText() }).nextValue()
        } catch (e: Exception) {
            return
        }
        // Top-level values other than an object or an array, such as a bare number, are ignored.
        when (json) {
            is JSONObject -> store(request, json)
            is JSONArray -> (0 until json.length()).mapNotNull { json.optJSONObject(it) }.forEach { store(request, it) }
        }
    }

    private fun store(request: HistoryRequest, json: JSONObject) {
        // The answer's stateName takes precedence over the requested one, and with neither nothing
        // is stored; for example, a requested null with an answer lacking stateName returns here.
        val stateName = json.optString("stateName").ifEmpty { request.stateName } ?: return
        val history = DeviceStateHistory(json)
        val values = history.historyValue.toMutableList()
        json.optJSONArray("stackedHistoryValues")?.let { stacked ->
            for (i in 0 until stacked.length()) {
                val entry = stacked.optJSONObject(i) ?: continue
                val levels = entry.optJSONArray("values") ?: JSONArray()
                // Missing or non-numeric levels count as 0; for example, levels [1.5, "x", 2] give
                // 3.5.
                val sum = (0 until levels.length()).sumOf { levels.optDouble(it, 0.0) }
                // Each stack becomes one ordinary value appended after the plain values; a missing
                // when gives 0.
                values.add(DeviceStateHistoryValue(JSONObject().put("value", sum).put("when", entry.optLong("when"))))
            }
        }
        // Every value, including the summed ones, takes the unit of the history.
        values.forEach { it.deviceUnit = history.deviceUnit }
        val key = key(request.deviceUrl, stateName, request.type)
        lastValues[key] = values
        // Old values come first, then new ones, keyed by when; associateBy keeps the last value
        // per date, so new values replace old ones, and the result is sorted by date. Example: old
        // (1:5, 2:6) plus new (2:7, 3:8) gives (1:5, 2:7, 3:8). lastValues keeps any duplicate
        // dates within one answer, while this list keeps only the last of them.
        cumulatedValues[key] = ((cumulatedValues[key] ?: listOf()) + values).associateBy { it.`when` }.values.sortedBy { it.`when` }
    }

    private fun track(requestId: Int, deviceUrl: String, stateName: String?, type: HistoryType) {
        // Ids of zero or below are not recorded, so onRequestComplete ignores any answer under
        // them.
        if (requestId <= 0) return
        pendingRequests[requestId] = HistoryRequest().also {
            it.deviceUrl = deviceUrl
            it.stateName = stateName
            it.type = type
        }
    }

    /**
     * Example: ("dev/1", "temp", DAILY) gives "dev/1#temp#DAILY".
     */
    private fun key(deviceUrl: String, stateName: String, type: HistoryType) = "$deviceUrl#$stateName#$type"

    override fun onRequestStarted(requestId: Int, path: String) {}

    override fun onRequestComplete(requestId: Int, content: ByteArray, path: String, headers: Map<String, String>?) {
        // Answers to requests not tracked here are ignored, and removing the entry makes a
        // repeated completion for the same id a no-op.
        val request = pendingRequests.remove(requestId) ?: return
        parseHistoryValues(content.inputStream(), headers, request)
    }

    override fun onRequestError(eposError: EposError.Network) {
        // Only forgets the request; the stored lists stay as they were.
        pendingRequests.remove(eposError.requestId)
    }
}

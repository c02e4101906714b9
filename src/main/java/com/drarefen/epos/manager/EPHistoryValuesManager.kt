package com.drarefen.epos.manager

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Pair
import com.drarefen.epos.models.EPBaseHistoryValue
import com.drarefen.epos.models.EPHistoryValues
import com.drarefen.epos.models.EPMultipleHistoryValues
import com.drarefen.epos.models.EPMultipleStackedHistoryValues
import com.drarefen.epos.models.EPStackedHistoryValues
import com.drarefen.epos.models.EposError
import com.drarefen.epos.provider.historyValue.EPHistoryValueRequest
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import java.util.Calendar
import java.util.Objects

/**
 * Manage async actions for obtaining sensor history values
 */
class EPHistoryValuesManager : EPOSManager, EPRequestManager.EPRequestManagerListener {

    companion object {

        private const val RESPONSE: Int = 100

        @Volatile
        @Suppress("ktlint:standard:property-naming")
        private var sharedInstance: EPHistoryValuesManager? = null

        @JvmStatic
        fun getInstance(): EPHistoryValuesManager = sharedInstance ?: synchronized(this) { EPHistoryValuesManager().also { sharedInstance = it } } // <- storing the value
    }

    /**
     * Class that stores request values
     */
    class Request<T : EPBaseHistoryValue> {
        lateinit var history: HistoryRequest
        var cache = false
        /**
         * Id returned by the request provider; compared with the request id in the completion and
         * error callbacks. Stays 0 when the result came from the cache.
         */
        var id: Long = 0
        lateinit var type: ResponseType
        var listener: SensorHistoryListener<T>? = null
    }

    /**
     * Enum to determine action when response is received
     */
    enum class ResponseType {
        ALL_STATE,
        ALL_STATE_STACKED,
        NORMAL,
        NORMAL_STACKED
    }

    /**
     * Pending requests, cached values and the main thread handler delivering results
     */
    internal val requests = mutableListOf<Request<*>>()
    /**
     * Keyed by HistoryRequest, so keys rely on its field-by-field equals and hashCode; a key
     * mutated after insertion can no longer be found.
     */
    internal val cache = mutableMapOf<HistoryRequest, EPBaseHistoryValue>()
    internal val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == RESPONSE) {
                // Unchecked cast: the sender must post a Pair of a Request and its result with
                // what set to RESPONSE, or this throws at delivery.
                val pair = msg.obj as Pair<Request<EPBaseHistoryValue>, EPBaseHistoryValue>
                val request = pair.first
                val result = pair.second
                // Runs on the main looper, so listeners receive network results on the UI thread.
                request.listener?.onSuccess(result, request.history)
            }
        }
    }

    /**
     * Class to store history request information for caching
     */
    class HistoryRequest {
        var deviceURL: String? = null
        var state: String? = null
        var type: Type? = null
        var from: Long = 0
        var to: Long = 0
        var stack = false
        /**
         * Two requests are equal only when device URL, state, type, period bounds and the stack
         * flag all match; this defines cache hits.
         */
        override fun equals(other: Any?): Boolean {
            if (other !is HistoryRequest) {
                return false
            }
            val request = other
            if (request.deviceURL != deviceURL) {
                return false
            }
            if (request.state != state) {
                return false
            }
            if (request.type != type) {
                return false
            }
            if (request.from != from) {
                return false
            }
            return if (request.to != to) {
                false
            } else request.stack == stack
        }

        /**
         * Hashes the same six fields compared in equals, keeping equal requests in the same cache
         * bucket.
         */
        override fun hashCode(): Int = Objects.hash(deviceURL, state, type, from, to, stack)
    }

    /**
     * Time intervals for requesting history values
     */
    enum class Type {
        HOURLY,
        DAILY,
        MONTHLY,
        ANNUALLY,
        UNKNOWN
    }

    /**
     * SensorHistoryListener interface is for callback method that used when value received
     *
     * @param T value type
     */
    interface SensorHistoryListener<T : EPBaseHistoryValue> {
        /**
         * Trigger when value fully received
         *
         * @param history request value
         */
        fun onSuccess(history: T?, request: HistoryRequest?)

        /**
         * Trigger when error occur while receiving data
         *
         * @param error request error type
         */
        fun onError(error: EPRequest.Error?)
    }

    override fun initialize() {
        EPRequestManager.getInstance()?.registerListener(this)
    }

    override fun clear() {
        requests.clear()
        cache.clear()
        // Drops results already posted but not yet delivered, so no listener is called after
        // clearing.
        handler.removeCallbacksAndMessages(null)
        EPRequestManager.getInstance().unregisterListener(this)
    }

    /**
     * Generate pair of start time [Pair.first] and end time [Pair.second] for specific date
     *
     * @param type request interval type
     * @param day  date to query values
     * @return from/to time pair
     */
    fun formatDate(type: Type, day: Calendar): kotlin.Pair<Long, Long> {
        // Works on a copy so the caller's calendar is left unchanged.
        val from = day.clone() as Calendar
        from[Calendar.MILLISECOND] = 0
        from[Calendar.SECOND] = 0
        from[Calendar.MINUTE] = 0
        // HOURLY keeps the hour and only drops minutes and smaller fields; UNKNOWN is handled the
        // same way here.
        when (type) {
            Type.ANNUALLY -> {
                from[Calendar.MONTH] = 0
                from[Calendar.DAY_OF_MONTH] = 1
                from[Calendar.HOUR_OF_DAY] = 0
            }

            Type.MONTHLY -> {
                from[Calendar.DAY_OF_MONTH] = 1
                from[Calendar.HOUR_OF_DAY] = 0
            }

            Type.DAILY -> from[Calendar.HOUR_OF_DAY] = 0
            else -> {}
        }
        // End is start plus one period minus one millisecond, making the range inclusive; for
        // DAILY on 10:30 this gives 00:00:00.000 to 23:59:59.999 of that day.
        val to = from.clone() as Calendar
        when (type) {
            Type.HOURLY -> to.add(Calendar.HOUR_OF_DAY, 1)
            Type.ANNUALLY -> to.add(Calendar.YEAR, 1)
            Type.MONTHLY -> to.add(Calendar.MONTH, 1)
            Type.DAILY -> to.add(Calendar.DAY_OF_MONTH, 1)
            else -> {}
        }
        // For UNKNOWN nothing is added, so to ends up one millisecond before from.
        to.add(Calendar.MILLISECOND, -1)
        return kotlin.Pair(from.timeInMillis, to.timeInMillis)
    }

    /**
     * Start obtain all consumption state history values
     *
     * @param deviceURL device URL
     * @param type      interval period
     * @param from      period start time in milliseconds
     * @param to        period end time in milliseconds
     * @param cache     is history values will be cached
     * @param listener  request listener
     */
    fun startGetHistoryAllStates(
        deviceURL: String, type: Type, from: Long, to: Long, cache: Boolean,
        listener: SensorHistoryListener<EPMultipleHistoryValues>
    ) {
        val request = initRequest<EPMultipleHistoryValues>(deviceURL, type, ResponseType.ALL_STATE, from, to, "core:ConsumptionAllStates", cache, listener)
        // A cache hit answers synchronously on the caller's thread, unlike network results
        // delivered through the handler.
        if (this.cache.containsKey(request.history)) {
            listener.onSuccess(this.cache[request.history] as EPMultipleHistoryValues, request.history)
        } else {
            request.id = EPHistoryValueRequest.getAllStateHistoryValuesForPeriod(deviceURL, type, from, to).toLong()
        }
        // Added even on a cache hit, where its id stays 0, so the list keeps every started
        // request.
        requests.add(request)
    }

    /**
     * Start obtain all consumption stacked state history values
     *
     * @param deviceURL device URL
     * @param type      interval period
     * @param from      period start time in milliseconds
     * @param to        period end time in milliseconds
     * @param cache     is history values will be cached
     * @param listener  request listener
     */
    fun startGetStackedHistoryAllStates(
        deviceURL: String,
        type: Type,
        from: Long,
        to: Long,
        cache: Boolean,
        listener: SensorHistoryListener<EPMultipleStackedHistoryValues>
    ) {
        val request = initRequest<EPMultipleStackedHistoryValues>(
            deviceURL,
            type,
            ResponseType.ALL_STATE_STACKED,
            from,
            to,
            "core:ConsumptionAllStates",
            cache,
            listener
        )
        if (this.cache.containsKey(request.history)) {
            listener.onSuccess(
                this.cache[request.history] as EPMultipleStackedHistoryValues,
                request.history
            )
        } else {
            request.id = EPHistoryValueRequest.getAllStateStackedHistoryValuesForPeriod(
                deviceURL,
                type,
                from,
                to
            ).toLong()
        }
        requests.add(request)
    }

    /**
     * Start obtain state history values
     *
     * @param deviceURL device URL
     * @param type      interval period
     * @param from      period start time in milliseconds
     * @param to        period end time in milliseconds
     * @param state     state key for obtain history values
     * @param cache     is history values will be cached
     * @param listener  request listener
     */
    fun startGetHistory(deviceURL: String, type: Type, from: Long, to: Long, state: String, cache: Boolean, listener: SensorHistoryListener<EPHistoryValues>) {
        val request = initRequest<EPHistoryValues>(deviceURL, type, ResponseType.NORMAL, from, to, state, cache, listener)
        if (this.cache.containsKey(request.history)) {
            listener.onSuccess(this.cache[request.history] as EPHistoryValues, request.history)
        } else {
            request.id = EPHistoryValueRequest.getHistoryValuesForPeriod(deviceURL, type, from, to, state).toLong()
        }
        requests.add(request)
    }

    /**
     * Start obtain stacked state history values
     *
     * @param deviceURL device URL
     * @param type      interval period
     * @param from      period start time in milliseconds
     * @param to        period end time in milliseconds
     * @param state     state key for obtain history values
     * @param cache     is history values will be cached
     * @param listener  request listener
     */
    fun startGetStackedHistory(deviceURL: String, type: Type, from: Long, to: Long, state: String, cache: Boolean, listener: SensorHistoryListener<EPStackedHistoryValues>) {
        val request = initRequest<EPStackedHistoryValues>(deviceURL, type, ResponseType.NORMAL_STACKED, from, to, state, cache, listener)
        if (this.cache.containsKey(request.history)) {
            listener.onSuccess(this.cache[request.history] as EPStackedHistoryValues, request.history)
        } else {
            request.id = EPHistoryValueRequest.getStackHistoryValuesForPeriod(deviceURL, type, from, to, state).toLong()
        }
        requests.add(request)
    }

    /**
     * Clear all cached history values
     * Cache is also cleared in [clear]
     */
    fun clearCache() {
        cache.clear()
    }

    /**
     * Clear all cached history values for device
     *
     * @param deviceUrl device URL
     */
    fun clearCacheForDevice(deviceUrl: String) {
        // Iterates keys of a copy so removing from cache inside the loop does not modify the
        // collection being iterated.
        val devices: MutableSet<HistoryRequest> = HashMap<HistoryRequest, EPBaseHistoryValue>(cache).keys
        for (request in devices) {
            if (request.deviceURL == deviceUrl) {
                cache.remove(request)
            }
        }
    }

    /**
     * The stack flag of HistoryRequest is set from the response type, so stacked and
     * non-stacked calls with the same arguments use separate cache keys.
     */
    private fun <T : EPBaseHistoryValue> initRequest(
        deviceURL: String,
        type: Type?,
        responseType: ResponseType,
        from: Long,
        to: Long,
        state: String?,
        cache: Boolean,
        listener: SensorHistoryListener<T>
    ): Request<T> {
        val request = HistoryRequest()
        request.deviceURL = deviceURL
        request.state = state
        request.type = type
        request.from = from
        request.to = to
        request.stack = responseType == ResponseType.ALL_STATE_STACKED || responseType == ResponseType.NORMAL_STACKED
        val result = Request<T>()
        result.history = request
        result.listener = listener
        result.cache = cache
        result.type = responseType
        return result
    }

    override fun onRequestStarted(requestId: Int, path: String) {
        /* not used */
    }

    override fun onRequestComplete(requestId: Int, content: ByteArray, path: String, headers: Map<String, String>?) {
        // Only the first request whose id matches is handled; processing moves to a separate task
        // that receives this manager.
        for (request in requests) {
            if (request.id == requestId.toLong()) {
                HistoryRequestCompleteTask(request, content, this).start()
                break
            }
        }
    }

    override fun onRequestError(eposError: EposError.Network) {
        for (request in requests) {
            // The error goes to the first matching request only; the request stays in the list.
            if (request.id != eposError.requestId.toLong()) {
                continue
            }
            request.listener?.onError(eposError.errorType)
            break
        }
    }
}

/*
 * Keeps an in-memory list of execution and device histories, filled by history fetches and by poll
 * events, and tells registered listeners when entries are created, replaced or wiped. Fetch
 * methods parse the server JSON into history objects and pass them to addExecution, which replaces
 * an entry with the same id or appends a new one. Execution histories also update device and
 * action-group state first. Poll events for finished executions trigger a fresh fetch, and a
 * history-deleted event empties the list; in both addExecution and onHistoryDeleted the listener
 * monitor is taken while mLock is held.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.EPDeviceHistory
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EPExecutionHistory
import com.drarefen.epos.models.EPHistory
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.provider.history.EPHistoryRequest
import com.drarefen.epos.requests.EPRequest
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.LinkedHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stores a list of EPHistory which is needed to display history actions information.
 */
class EPHistoryManager private constructor(): EPOSManager, EventListener
{
    companion object {
        /**
         * The constructor is private, so this lazily built singleton is the only instance;
         * Kotlin's default lazy initialises it once even under concurrent first access.
         */
        @JvmStatic
        val instance: EPHistoryManager by lazy { EPHistoryManager() }

        private val OBJECT_NOT_PRESENT = EPError("OBJECT_NOT_PRESENT", "Object not present inside JSON")
    }

    interface EPHistoryListener
    {
        fun onHistoryCreated(history: EPHistory)
        fun onHistoryUpdated(history: EPHistory)
        fun onHistoriesDeleted()
    }

    // A set, so registering the same listener twice keeps one entry.
    private val _historyListeners = Collections.synchronizedSet(mutableSetOf<EPHistoryListener>())
    private val mLock = Any()

    private val _histories = mutableListOf<EPHistory>()

    // Returns the backing list itself, not a snapshot, so readers see later additions and clears.
    val histories: List<EPHistory>
        get() = _histories

    // Builds a new filtered list on each call.
    val executionHistories: List<EPExecutionHistory>
        get() = _histories.filterIsInstance(EPExecutionHistory::class.java)

    val deviceHistories: List<EPDeviceHistory>
        get() = _histories.filterIsInstance(EPDeviceHistory::class.java)

    override fun initialize()
    {
        // Must be called before poll events reach onEventReceived; clear undoes it.
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear()
    {
        // Listeners are dropped together with the histories, so no onHistoriesDeleted callback is
        // sent for this clear.
        synchronized(mLock) {
            _historyListeners.clear()
            _histories.clear()
        }
        PollManager.getInstance().unregisterEventListener(this)
    }

    override fun onFetchError(error: EPRequest.Error, code: Int, message: String, epError: EPError) {
        super.onFetchError(error, code, message, epError)
    }

    fun registerListener(listener: EPHistoryListener)
    {
        synchronized(_historyListeners) {
            _historyListeners.add(listener)
        }
    }

    fun unregisterListener(listener: EPHistoryListener)
    {
        synchronized(_historyListeners) {
            _historyListeners.remove(listener)
        }
    }

    internal fun notifyHistoryCreated(history: EPHistory)
    {
        // A synchronizedSet has to be iterated while holding the set's own monitor, which is why
        // each notify loop locks _historyListeners.
        synchronized(_historyListeners) {
            _historyListeners.forEach {
                it.onHistoryCreated(history)
            }
        }
    }


    internal fun notifyHistoryUpdated(history: EPHistory)
    {
        synchronized(_historyListeners) {
            _historyListeners.forEach {
                it.onHistoryUpdated(history)
            }
        }
    }

    internal fun notifyHistoriesDeleted()
    {
        synchronized(_historyListeners) {
            _historyListeners.forEach {
                it.onHistoriesDeleted()
            }
        }
    }

    /**
     *
     * Groups the histories by day
     *
     */
    fun getHistoryByDay(): Map<Date, List<EPHistory>>
    {
        // LinkedHashMap keeps days in the order each day is first met in the list, not sorted by
        // date.
        val map = LinkedHashMap<Date, MutableList<EPHistory>>()
        synchronized(mLock) {
            histories.forEach { history ->
                val cal = Calendar.getInstance()
                cal.timeInMillis = history.eventTime
                // Each event time is cut to 01:00:00.000 local time on its day, so 09:10 and 22:45
                // on the same date give the same key and share one list.
                cal.set(Calendar.HOUR_OF_DAY, 1)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)
                val day = Date(cal.timeInMillis)
                var histories: MutableList<EPHistory>? = map[day]
                if(histories == null) {
                    histories = mutableListOf()
                    map[day] = histories
                }
                histories.add(history)
            }
        }
        return map
    }

    fun requestDeviceEventHistory(eventId: String, onSuccess: (EPDeviceHistory) -> Unit = {}, onError: (error: EPError) -> Unit = {}): Int
    {
        return request(EPHistoryRequest.getDeviceHistory(eventId), {
            val json = JSONObject(it)
            // When the key is missing, nothing is stored and onError gets OBJECT_NOT_PRESENT.
            if (json.has("deviceEvent")) {
                val deviceHistory = EPDeviceHistory(json.getJSONObject("deviceEvent"))

                // A device history skips processExecutionHistory and is only stored and announced.
                addExecution(deviceHistory)
                onSuccess(deviceHistory)
            } else {
                onError(OBJECT_NOT_PRESENT)
            }
        }, { request, error ->
            onError(error)
        })
    }

    fun requestExecutionHistory(execId: String, onSuccess: (EPExecutionHistory) -> Unit, onError: (error: EPError) -> Unit = {}): Int
    {
        return request(EPHistoryRequest.getHistoryExecution(execId), {

            val json = JSONObject(it)
            if (json.has("execution")) {
                val history = EPExecutionHistory(json.getJSONObject("execution"))

                addExecution(history)
                onSuccess(history)
            } else {
                onError(OBJECT_NOT_PRESENT)
            }
        }, { request, error ->
            onError(error)
        })
    }

    fun requestExecutionHistories(onSuccess: (List<EPExecutionHistory>) -> Unit, onError: (error: EPError) -> Unit): Int
    {
        return request(EPHistoryRequest.getExecutionsHistory(), {
            val jsonArray = JSONArray(it)

            // Builds each history through its JSONObject constructor
            val histories = (0 until jsonArray.length()).mapNotNull { index ->
                try {
                    // Entries are built by reflection; only a missing JSONObject constructor is
                    // caught and turned into a skipped entry.
                    EPExecutionHistory::class.java.getConstructor(JSONObject::class.java).newInstance(jsonArray.optJSONObject(index))
                } catch (e: NoSuchMethodException) {
                    null
                }
            }

            // Each stored entry fires its own created or updated callback before onSuccess gets
            // the whole list; an empty array gives onSuccess an empty list and no callbacks.
            histories.forEach { history ->
                addExecution(history)
            }
            onSuccess(histories)
        }, { request, error ->
            onError(error)
        })
    }

    override fun onEventReceived(eventPoll: EventPoll)
    {
        when(eventPoll.eventName) {
            "ExecutionStateChangedEvent" -> {
                onExecutionStateChanged(eventPoll)
            }

            "HistoryDeletedEvent" -> {
                onHistoryDeleted(eventPoll)
            }
        }
    }

    override fun onEventReceived(event: Event)
    {
    }

    private fun addExecution(history: EPHistory)
    {
        synchronized(mLock) {
            var index = -1
            // Matching is by id only, so a new fetch of the same execution replaces the old entry
            // in place.
            for((i, eHistory) in _histories.withIndex())
                if (eHistory.id == history.id) {
                    index = i
                    break
                }


            // Device and action-group side effects run before the list changes and before
            // listeners are told.
            if(history is EPExecutionHistory) {
                processExecutionHistory(history)
            }

            if (index != -1) {
                _histories[index] = history
                notifyHistoryUpdated(history)
            }
            else {
                _histories.add(history)
                notifyHistoryCreated(history)
            }
        }
    }

    private fun processExecutionHistory(history: EPExecutionHistory)
    {
        // Collects the URLs of devices that were marked as no longer executing; for commands on A,
        // A and B with nothing running, this gives A, A, B.
        var deviceUrls = history.commands.mapNotNull { failedCommand ->
            ActionGroupManager.getInstance().setActionGroupStopExecuting(history.id, history.eventTime)

            // Marks the device as no longer executing when no execution is running on it
            var deviceUrl: String? = null
            if (EPExecutionManager.instance.getExecutionForDeviceUrl(failedCommand.deviceUrl).isEmpty()) {
                DeviceManager.getInstance().setDevicesExecuting(failedCommand.deviceUrl, false, history.eventTime, history.id, null)
                deviceUrl = failedCommand.deviceUrl
            }

            // Passes the command's result on to the device: a real failure, or NO_FAILURE
            if (failedCommand.failureType.isNotEmpty()) {
                // Devices not found by URL are skipped by the safe call.
                DeviceManager.getInstance().getDeviceByUrl(failedCommand.deviceUrl)?.setFailure(failedCommand.failureType, history.eventTime)
            }

            deviceUrl
        }

        // The two managers are notified once after the loop, the device manager with duplicates
        // removed, A and B in the example above.
        ActionGroupManager.getInstance().notifyListeners()
        DeviceManager.getInstance().notifyDeviceEvent(deviceUrls.distinct())
    }

    private fun processDeviceHistory(history: List<EPDeviceHistory>)
    {
    }

    private fun removeExecutionAndGetHistory(execId: String)
    {
        // requestExecutionHistory stores the fetched history itself (addExecution) and tells the
        // listeners.
        requestExecutionHistory(execId, {})
    }

    private fun onExecutionStateChanged(event: EventPoll)
    {
        val state = event.eventNewState

        // Any other state is ignored.
        when(state)
        {
            // COMPLETED and FAILED count as finished here, so a history
            // is fetched for each of these two states.
            EPExecutionState.COMPLETED,
            EPExecutionState.FAILED -> {
                removeExecutionAndGetHistory(event.execId)
            }
            else -> {}
        }
    }

    private fun onHistoryDeleted(event: EventPoll)
    {
        synchronized(mLock) {
            // The whole list is emptied whatever the event holds, and listeners are told while
            // mLock is still held.
            _histories.clear()
            notifyHistoriesDeleted()
        }
    }
}

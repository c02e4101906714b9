/*
 * Turns the event answer into two lists. parse first lets JSONDefaultParser read the body into
 * mResponseArray. Each object in that array then always becomes an EventPoll, and becomes an Event
 * as well when its "name" is a key of eventClasses and the class can be built from it. The lists
 * keep growing across parse calls until clearHandler empties them. eventClasses is built once, on
 * first use, from families: each sealed family is walked down to its leaf classes.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.events.*
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.FailedCommand
import org.json.JSONArray
import org.json.JSONObject
import java.io.InputStream
import kotlin.reflect.KClass

/**
 * Reads the answer of an event fetch (a JSON array of events, each with its "name" and
 * "timestamp") into [eventPolls] (the flat holders of the older listeners) and [events] (the
 * event classes, found by name: "DeviceStateChangedEvent" is DeviceEvent.StateChanged, a
 * top-level class is named after itself). An event of an unknown name still gives an EventPoll.
 */
class JSONEventPollParser : JSONDefaultParser() {

    /**
     * One entry per JSON object of the array, in array order.
     */
    val eventPolls = mutableListOf<EventPoll>()
    /**
     * Only names found in eventClasses get an entry here, so this list can be shorter than
     * eventPolls and its indexes need not match.
     */
    val events = mutableListOf<Event>()

    /**
     * Returns false only when the base parse fails. An error answer or a missing array still
     * returns true, with nothing added.
     */
    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) return false
        // An error answer counts as parsed, so callers see true and must look at hasError
        // themselves.
        if (hasError()) return true
        // With no array, for example when the body was a single object, parsing ends with empty
        // lists.
        val array = mResponseArray ?: return true
        for (i in 0 until array.length()) {
            // An entry that isn't a JSON object gives neither an EventPoll nor an Event.
            val json = array.optJSONObject(i) ?: continue
            eventPolls.add(toEventPoll(json))
            // optString gives "" when "name" is absent, and "" is never a key, so such an event
            // becomes only an EventPoll.
            eventClasses[json.optString("name")]?.let { eventClass ->
                try {
                    // The mapped class needs a public constructor taking a JSONObject. If it has
                    // none, getConstructor throws NoSuchMethodException. If the constructor
                    // throws, the exception comes wrapped in InvocationTargetException. Both are
                    // ReflectiveOperationExceptions, so both are caught below.
                    events.add(eventClass.getConstructor(JSONObject::class.java).newInstance(json) as Event)
                } catch (e: ReflectiveOperationException) {
                    // An event whose payload its class can't read is only given as EventPoll.
                }
            }
        }
        return true
    }

    /**
     * A missing string field becomes "" through optString, so every String field gets a value. The
     * three lists are set only when their array is present.
     */
    private fun toEventPoll(json: JSONObject): EventPoll = EventPoll().apply {
        eventName = json.optString("name")
        // -1 marks a timestamp that is absent or can't be read as a number.
        eventTime = json.optLong("timestamp", -1)
        deviceUrl = json.optString("deviceURL")
        gatewayId = json.optString("gatewayId")
        execId = json.optString("execId")
        eventOldState = EPExecutionState.fromString(json.optString("oldState"))
        eventNewState = EPExecutionState.fromString(json.optString("newState"))
        failureType = json.optString("failureType")
        actionGroupOID = json.optString("actionGroupOID")
        triggerID = json.optString("triggerId")
        placeOID = json.optString("placeOID")
        setupOID = json.optString("setupOID")
        preferenceOID = json.optString("preferenceOID")
        preferenceName = json.optString("preferenceName")
        preferenceValue = json.optString("preferenceValue")
        calendarDayOid = json.optString("calendarDayOID")
        // Entries of these arrays that aren't objects are dropped by objects() before the model
        // classes see them.
        json.optJSONArray("deviceStates")?.let { states = it.objects().map { state -> DeviceState(state) } }
        json.optJSONArray("actions")?.let { actions = it.objects().map { action -> Action(action) } }
        json.optJSONArray("failedCommands")?.let { failedCommands = it.objects().map { command -> FailedCommand(command) } }
    }

    /**
     * Keeps array order and drops non-object entries: [{"a":1}, 5, {}] gives two objects.
     */
    private fun JSONArray.objects(): List<JSONObject> = (0 until length()).mapNotNull { optJSONObject(it) }

    /**
     * The base handler is cleared first. Then both lists are emptied, so the next parse doesn't
     * add to the events of the last one.
     */
    override fun clearHandler() {
        super.clearHandler()
        eventPolls.clear()
        events.clear()
    }

    companion object {
        /**
         * A class gets an entry in eventClasses only when it is listed here or is a sealed
         * descendant of a listed class.
         */
        private val families: List<KClass<out Event>> = listOf(
            ActionGroupEvent::class, ActionGroupSequenceEvent::class, AugustEvent::class, BFTEvent::class,
            CalendarDayEvent::class, CalendarRuleEvent::class, CameraUploadPhotoEvent::class, CloudEvent::class,
            CommandExecutionStateChangedEvent::class, CommissioningUpdatedEvent::class, ConditionGroupEvent::class,
            DelayedTriggerEvent::class, DeltadoreEvent::class, DeviceEvent::class, DeviceProtocolEvent::class,
            DiscoverEvent::class, DownloadRecordedFileEvent::class, EmailNotificationEvent::class, EnOceanEvent::class,
            EndUserEvent::class, ExecutionEvent::class, ExternalServiceEvent::class, GatewayEvent::class,
            GlobalEvent::class, GroupTriggeredEvent::class, HistoryDeletedEvent::class, ListRecordedFilesEvent::class,
            LocationUpdatedEvent::class, LorvivikEvent::class, MainAccountUpdatedEvent::class,
            NewDeviceFoundEvent::class, NotificationEvent::class, NotificationEventLogEvent::class, OGPEvent::class,
            OpenDoorEvent::class, PlaceEvent::class, PurgePartialRawDevicesEvent::class,
            RealTimeSetupNotificationEvent::class, RefreshAllDevicesStatesEvent::class, ResellerDelegationEvent::class,
            SecondaryAccountUpdatedEvent::class, SetupQuotaUpdatedEvent::class, SetupTriggerEvent::class,
            SmsNotificationEvent::class, SonosEvent::class, TokenEvent::class, TriggerExpiredEvent::class,
            UpnpDiscoverEvent::class, UpnpEvent::class, ZoneEvent::class
        )

        /** Event name to event class, built once from the families above. */
        private val eventClasses: Map<String, Class<*>> by lazy {
            // Example: for the sealed DeviceEvent, the prefix is "Device" and its leaf
            // StateChanged gives the key "DeviceStateChangedEvent".
            val map = mutableMapOf<String, Class<*>>()
            families.forEach { family ->
                if (family.isSealed) {
                    val prefix = family.simpleName.orEmpty().removeSuffix("Event")
                    // Only the leaf's simple name is used. Names of sealed classes in between are
                    // dropped, and a later family with the same key overwrites an earlier one.
                    leaves(family).forEach { map[prefix + it.simpleName + "Event"] = it.java }
                } else {
                    // A family that isn't sealed is keyed by its own simple name, unchanged.
                    map[family.simpleName.orEmpty()] = family.java
                }
            }
            map
        }

        /**
         * Recurses through sealed subclasses. A sealed class with no subclasses gives an empty
         * list.
         */
        private fun leaves(family: KClass<*>): List<KClass<*>> =
            family.sealedSubclasses.flatMap { if (it.isSealed) leaves(it) else listOf(it) }
    }
}

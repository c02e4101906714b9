/*
 * Turns JSON objects into a sealed family of device events that all carry a timestamp, name,
 * setupOID and device URL, with extra fields for some kinds. Each subclass has a secondary
 * constructor that reads its keys with org.json's opt getters, so a missing key gives 0, an empty
 * string or false instead of an exception. StateChanged and AttributeChanged pass nested arrays to
 * two private companion helpers that build their lists. No state is shared between instances, and
 * each event is built in one constructor call with no required order.
 */
package com.drarefen.epos.events

import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.DeviceStateHistory
import org.json.JSONArray
import org.json.JSONObject

/**
 * Device events triggered by a device.
 */
sealed class DeviceEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val deviceUrl: String
) : com.drarefen.epos.events.Event(timestamp, name) {

    /**
     * Its helpers are private, but the nested subclasses below can still call them because they
     * are declared inside DeviceEvent.
     */
    companion object {

        /**
         * Builds the DeviceState list for StateChanged by looking up a DeviceState constructor
         * that takes a JSONObject and calling it once per array element, in array order.
         */
        private fun parseStates(array: JSONArray?): List<DeviceState> {
            // An absent or non-array "staticDeviceStateCondition" key reaches here as null and
            // gives an empty list, not an error.
            return if (array == null) {
                emptyList()
            } else {
                val list = mutableListOf<DeviceState>()
                for (i in 0 until array.length()) {
                    // The constructor is looked up again on every pass of the loop. An element
                    // that is not a JSON object is passed to it as null.
                    val state: DeviceState? = try {
                        DeviceState::class.java
                            .getConstructor(JSONObject::class.java)
                            .newInstance(array.optJSONObject(i))
                    } catch (ignored: NoSuchMethodException) {
                        // Only a missing constructor is caught, and it yields null. Exceptions
                        // thrown inside the constructor, or by failed access, are not caught and
                        // leave the calling event constructor.
                        null
                    }
                    // Null results are dropped, so the list can be shorter than the array. If the
                    // constructor is missing, every element is dropped and a 3-element array gives
                    // an empty list.
                    state?.run { list.add(this) }
                }
                list
            }
        }

        /**
         * Builds the DeviceAttribute list for AttributeChanged, with one attribute for each array
         * element, in order.
         */
        private fun parseAttributes(array: JSONArray?): List<DeviceAttribute> {
            return if (array == null) emptyList()
            else {
                val list = mutableListOf<DeviceAttribute>()
                for (i in 0 until array.length()) {
                    // A null or non-object element is replaced by an empty JSONObject, so the
                    // output length always equals the array length: 3 elements, one of them a
                    // string, still give 3 attributes.
                    list.add(DeviceAttribute(array.optJSONObject(i) ?: JSONObject()))
                }
                list
            }
        }
    }

    /**
     * Device is available.
     */
    class Available(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * The JSON key is "deviceURL" with upper-case URL, mapped to the deviceUrl property. The
         * other subclasses use the same key.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceUrl = json.optString("deviceURL")
        )
    }

    /**
     * Device is created.
     */
    class Created(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String,
        val controllableName: String,
        val label: String,
        val placeOID: String,
        val metadata: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * Metadata is read as a plain string. A missing key gives an empty string, like the other
         * optString fields.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceUrl = json.optString("deviceURL"),
            controllableName = json.optString("controllableName"),
            label = json.optString("label"),
            placeOID = json.optString("placeOID"),
            metadata = json.optString("metadata")
        )
    }

    /**
     * Device deletion attempt resulted in failure.
     */
    class DeletionFailed(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String,
        val failureType: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * failureType stays the raw string from the JSON, with no check against any known set of
         * values.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceUrl = json.optString("deviceURL"),
            failureType = json.optString("failureType")
        )
    }

    /**
     * Device is disabled.
     */
    class Disabled(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * Reads the same four base keys as Available, with no extra fields.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceUrl = json.optString("deviceURL")
        )
    }

    /**
     * Device-specific event.
     */
    class Event(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String,
        val eventId: String,
        val eventTime: Int,
        val type: Int,
        val subType: Int
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * eventTime, type and subType are read with optInt, so each defaults to 0 when missing,
         * while the base timestamp is read as a Long.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceUrl = json.optString("deviceURL"),
            eventId = json.optString("eventId"),
            eventTime = json.optInt("eventTime"),
            type = json.optInt("type"),
            subType = json.optInt("subType")
        )
    }

    /**
     * Firmware update is completed.
     */
    class FirmwareUpdateCompleted(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * Holds only the base fields, read from the same keys as the other simple events.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceUrl = json.optString("deviceURL")
        )
    }

    /**
     * Device removed.
     */
    class Removed(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * Holds only the base fields. A missing timestamp gives 0.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceUrl = json.optString("deviceURL")
        )
    }

    /**
     * Device shortcut event.
     */
    class Shortcut(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String,
        val shortcut: Boolean
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * A missing or unreadable "shortcut" key gives false, so absent data looks the same as an
         * explicit false.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceUrl = json.optString("deviceURL"),
            shortcut = json.optBoolean("shortcut")
        )
    }

    /**
     * Device state changed.
     */
    class StateChanged(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String,
        val states: List<DeviceState>
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * The states come from the "staticDeviceStateCondition" array. Whether that array is
         * missing or every element is skipped, the result is an empty list.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceUrl = json.optString("deviceURL"),
            states = parseStates(json.optJSONArray("staticDeviceStateCondition"))
        )
    }

    /**
     * Device attribute changed.
     */
    class AttributeChanged(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String,
        val deviceAttributes: List<DeviceAttribute>
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * The attributes come from the "deviceAttributes" array. If it is missing, the list is
         * empty.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceUrl = json.optString("deviceURL"),
            deviceAttributes = parseAttributes(json.optJSONArray("deviceAttributes"))
        )
    }

    /**
     * Device state history.
     */
    class StateHistoryResult(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String,
        val stateHistory: DeviceStateHistory,
        val execId: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * A missing "deviceStateHistory" object is replaced with an empty JSONObject, so
         * DeviceStateHistory is always built and stateHistory is never null.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceUrl = json.optString("deviceURL"),
            stateHistory = DeviceStateHistory(
                json.optJSONObject("deviceStateHistory") ?: JSONObject()
            ),
            execId = json.optString("execId")
        )
    }

    /**
     * Device is unavailable.
     */
    class Unavailable(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * Holds only the base fields, read with the same defaults as Available.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceUrl = json.optString("deviceURL")
        )
    }

    /**
     * Device updated.
     */
    class Updated(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceUrl: String,
        val controllableName: String,
        val label: String,
        val placeOID: String,
        val metadata: String
    ) : DeviceEvent(timestamp, name, setupOID, deviceUrl) {

        /**
         * Reads the same keys, with the same defaults, as Created, so the two events differ only
         * in their type.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceUrl = json.optString("deviceURL"),
            controllableName = json.optString("controllableName"),
            label = json.optString("label"),
            placeOID = json.optString("placeOID"),
            metadata = json.optString("metadata")
        )
    }
}

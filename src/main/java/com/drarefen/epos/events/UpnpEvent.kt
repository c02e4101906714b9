/*
 * Defines a sealed family of UPnP events that are decoded from org.json objects. Each subclass
 * carries the shared timestamp, name, setupOID and deviceURL plus its own payload. Each subclass
 * has a secondary constructor that reads keys with opt* getters and passes them to the primary
 * constructor, so missing keys become defaults (empty string, 0, false) rather than exceptions.
 * List payloads are built either by the companion's reflective parseList or by the asStringList
 * extension. Because the class is sealed, a `when` over UpnpEvent can cover every subclass without
 * an else branch.
 */
package com.drarefen.epos.events

import com.drarefen.epos.extension.asStringList
import com.drarefen.epos.models.MediaRendererFavourite
import com.drarefen.epos.models.PlayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * Only setupOID and deviceURL become properties here; timestamp and name are passed straight to
 * the Event constructor.
 */
sealed class UpnpEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val deviceURL: String
) : Event(timestamp, name) {

    companion object {
        // Builds each element through T's JSONObject constructor; a type without one yields no elements.
        private inline fun <reified T> parseList(array: JSONArray?): List<T> =
            array?.run {
                (0 until length()).mapNotNull {
                    // Only a missing JSONObject constructor is turned into null, which mapNotNull
                    // then drops; any other exception thrown while building the element passes out
                    // of parseList.
                    try {
                        // The reified T makes the class object available at runtime, and
                        // getConstructor finds only a public constructor whose single parameter is
                        // JSONObject. optJSONObject(it) gives null for an element that is not an
                        // object, and that null is passed to the constructor as it is.
                        T::class.java.getConstructor(JSONObject::class.java).newInstance(optJSONObject(it))
                    } catch (e: NoSuchMethodException) {
                        null
                    }
                }
            } ?: emptyList()
    }

    class ControlVolume(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceURL: String,
        val volume: String
    ) : UpnpEvent(timestamp, name, setupOID, deviceURL) {

        /**
         * optString turns a non-string value into its text, so {"volume": 25} gives volume "25",
         * and a missing key gives "".
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optString("volume")
        )
    }

    class ControlMuteStatus(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceURL: String,
        val mute: Boolean
    ) : UpnpEvent(timestamp, name, setupOID, deviceURL) {

        /**
         * optBoolean accepts true or the string "true", ignoring case; a missing key or any other
         * value gives false.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optBoolean("mute")
        )
    }

    class ControlPositionInfo(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceURL: String,
        val trackDuration: String,
        val trackURI: String,
        val trackNumber: Int,
        val trackRealTime: String,
        val title: String,
        val albumArtURI: String,
        val creator: String,
        val album: String,
        val streamContent: String
    ) : UpnpEvent(timestamp, name, setupOID, deviceURL) {

        /**
         * optInt gives 0 for a missing key and parses numeric strings, so {"trackNumber": "3"}
         * gives 3.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optString("trackDuration"),
            json.optString("trackURI"),
            json.optInt("trackNumber"),
            json.optString("trackRealTime"),
            json.optString("title"),
            json.optString("albumArtURI"),
            json.optString("creator"),
            json.optString("album"),
            json.optString("streamContent")
        )
    }

    class ControlMediaInfo(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceURL: String,
        val title: String,
        val numberOfTracks: Int,
        val playMedium: String,
        val currentURI: String
    ) : UpnpEvent(timestamp, name, setupOID, deviceURL) {

        /**
         * numberOfTracks is 0 both when the key is missing and when the count really is zero; this
         * constructor cannot tell the two apart.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optString("title"),
            json.optInt("numberOfTracks"),
            json.optString("playMedium"),
            json.optString("currentURI")
        )
    }

    class ControlTransportInfo(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceURL: String,
        val currentTransportState: String
    ) : UpnpEvent(timestamp, name, setupOID, deviceURL) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optString("currentTransportState")
        )
    }

    class ControlSonosPlayList(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceURL: String,
        val playLists: List<PlayList>
    ) : UpnpEvent(timestamp, name, setupOID, deviceURL) {

        /**
         * Missing or non-array "playLists" gives an empty list. Elements are kept only if PlayList
         * has a public JSONObject constructor.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            parseList<PlayList>(json.optJSONArray("playLists"))
        )
    }

    class ControlSonosFavorites(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceURL: String,
        val favorites: List<MediaRendererFavourite>
    ) : UpnpEvent(timestamp, name, setupOID, deviceURL) {

        /**
         * The JSON key is "favorites", while the element type is MediaRendererFavourite.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            parseList<MediaRendererFavourite>(json.optJSONArray("favorites"))
        )
    }

    class ControlCurrentActions(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceURL: String,
        val currentActions: List<String>
    ) : UpnpEvent(timestamp, name, setupOID, deviceURL) {

        /**
         * optJSONArray gives null when "currentActions" is missing or is not an array, so
         * asStringList is called on a nullable receiver.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optJSONArray("currentActions").asStringList()
        )
    }

    class ControlGroupVolume(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceURL: String,
        val volume: String
    ) : UpnpEvent(timestamp, name, setupOID, deviceURL) {

        /**
         * Reads the same keys as ControlVolume. The separate class lets handlers tell group volume
         * apart from device volume by type alone.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optString("volume")
        )
    }

    class ControlGroupMuteStatus(
        timestamp: Long,
        name: String,
        setupOID: String,
        deviceURL: String,
        val mute: Boolean
    ) : UpnpEvent(timestamp, name, setupOID, deviceURL) {

        /**
         * Reads the same keys as ControlMuteStatus; only the subclass type marks this as a group
         * mute change.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optBoolean("mute")
        )
    }
}

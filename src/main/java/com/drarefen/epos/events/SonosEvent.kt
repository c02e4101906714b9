package com.drarefen.epos.events

import com.drarefen.epos.extension.asStringList
import com.drarefen.epos.models.SonosFavorite
import com.drarefen.epos.models.SonosStatus
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException

/**
 * Private constructor limits subclasses to the nested classes below, so a when over these types
 * can list every Sonos event, apart from GetFavorites, which extends Event directly and is not a
 * SonosEvent.
 */
abstract class SonosEvent private constructor(
    timestamp: Long,
    name: String,
) : Event(timestamp, name) {

    /**
     * The event is sent after requesting the system for Sonos favorites list and contains a list
     * of [favorites].
     *
     * @param[gatewayId] OID of the gateway associated to the favorites.
     * @param[favorites] List of Sonos favorites.
     */
    class GetFavorites(
        timestamp: Long,
        name: String,
        val gatewayId: String,
        val favorites: List<SonosFavorite>,
    ) : Event(timestamp, name) {
        /**
         * Only NoSuchMethodException is caught inside parseFavorites, and only per entry; any
         * other reflective failure from a favorite constructor reaches the caller of this
         * constructor.
         */
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            InvocationTargetException::class,
            NoSuchMethodException::class,
        )
        /**
         * Missing keys fall back to optLong and optString defaults, 0 and an empty string, so an
         * incomplete payload still builds an event instead of throwing.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            parseFavorites(json.optJSONArray("favorites")),
        )

        companion object {
            // A missing or non-array "favorites" value gives an empty list rather than null, so
            // callers can iterate without a null check.
            private fun parseFavorites(jsonArray: JSONArray?): List<SonosFavorite> {
                if (jsonArray == null)
                    return emptyList()
                val result = ArrayList<SonosFavorite>()
                for (i in 0 until jsonArray.length()) {
                    // Entries are skipped when SonosFavorite has no JSONObject constructor
                    val favorite = try {
                        // Each entry goes through the JSONObject constructor by reflection;
                        // optJSONObject returns null for an entry that is not an object, and that
                        // null is passed on to the constructor.
                        SonosFavorite::class.java
                            .getConstructor(JSONObject::class.java)
                            .newInstance(jsonArray.optJSONObject(i))
                    } catch (e: NoSuchMethodException) {
                        // Null here means the entry is dropped, so the result can be shorter than
                        // the array, for example 3 entries giving 0 favorites.
                        null
                    }
                    // Adds only entries that were built, keeping the array order of the survivors.
                    favorite?.let(result::add)
                }
                return result
            }
        }
    }

    /**
     * The event is sent after requesting the Sonos device playback status and contains the relevant [status].
     *
     * @param[setupOID] OID of the setup associated to the Sonos device.
     * @param[deviceURL] URL of the Sonos device.
     * @param[status] Playback status of the Sonos device.
     */
    class GetPlaybackStatus(
        timestamp: Long,
        name: String,
        val setupOID: String,
        val deviceURL: String,
        val status: SonosStatus,
    ) : SonosEvent(timestamp, name) {
        /**
         * SonosStatus is always constructed, even when "status" is absent, in which case it
         * receives null.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            SonosStatus(json.optJSONObject("status")),
        )
    }

    /**
     * The event is sent after requesting the Sonos device volume values and contains the relevant [volume], [muted] and [fixed] properties.
     *
     * @param[setupOID] OID of the setup associated to the Sonos device.
     * @param[volume] Volume value from 0 to 100.
     * @param[muted] True if output is muted, false otherwise.
     * @param[fixed] True if volume value is fixed, false otherwise.
     */
    class GetVolume(
        timestamp: Long,
        name: String,
        val setupOID: String,
        val volume: Int,
        val muted: Boolean,
        val fixed: Boolean,
    ) : SonosEvent(timestamp, name) {
        /**
         * Missing values become 0 and false, so an absent volume reads as 0, not muted and not
         * fixed, the same as a real zero reading.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optInt("volume"),
            json.optBoolean("muted"),
            json.optBoolean("fixed"),
        )
    }

    /**
     * The event is sent when Sonos device playback metadata changed.
     *
     * @param[setupOID] OID of the setup associated to the Sonos device.
     * @param[deviceURL] URL of the Sonos device.
     */
    class PlaybackMetadataChanged(
        timestamp: Long,
        name: String,
        val setupOID: String,
        val deviceURL: String,
    ) : SonosEvent(timestamp, name) {
        /**
         * Carries no metadata itself, only which device changed.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
        )
    }

    /**
     * The event is sent if an error occurred while retrieving Sonos device topology.
     *
     * @param[setupOID] OID of the setup associated to the Sonos device.
     * @param[deviceURL] URL of the Sonos device.
     * @param[failureType] Type of error.
     */
    class GetTopologyFailed(
        timestamp: Long,
        name: String,
        val setupOID: String,
        val deviceURL: String,
        val failureType: String,
    ) : SonosEvent(timestamp, name) {
        /**
         * An absent failureType becomes an empty string, not null.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optString("failureType"),
        )
    }

    /**
     * The event is sent after retrieving a Sonos device full topology.
     *
     * @param[setupOID] OID of the setup associated to the Sonos device.
     * @param[deviceURL] URL of the Sonos device.
     */
    class GetTopologySuccess(
        timestamp: Long,
        name: String,
        val setupOID: String,
        val deviceURL: String,
    ) : SonosEvent(timestamp, name) {
        /**
         * Only the setup and device are carried; the topology itself is not in the event.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
        )
    }

    /**
     * The event is sent when Sonos device topology changed and contains a list of action groups which
     * [actionGroupOIDsToUpdate] need to be updated with the new values.
     *
     * @param[setupOID] OID of the setup associated to the Sonos device.
     * @param[actionGroupOIDsToUpdate] List of action groups to update.
     */
    class TopologyChanged(
        timestamp: Long,
        name: String,
        val setupOID: String,
        val actionGroupOIDsToUpdate: List<String>,
    ) : SonosEvent(timestamp, name) {
        /**
         * The array is passed to asStringList even when absent, in which case optJSONArray gives
         * null.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optJSONArray("actionGroupOIDsToUpdate").asStringList(),
        )
    }
}

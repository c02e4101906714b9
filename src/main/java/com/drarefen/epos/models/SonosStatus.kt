/*
 * Holds a player status record read from a JSON message and passes it between Android components
 * as a Parcelable. The JSON constructor fills every field, using empty strings, zero or false for
 * absent keys, and builds the nested PlaybackPolicy from its own sub-object. writeToParcel and the
 * Parcel constructor must walk the fields in the same order. PlaybackPolicy is always written
 * last, straight after the parent's fields, and read back last.
 */
package com.drarefen.epos.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * The declaration order of these properties is not used by the parceling code, which lists every
 * field explicitly, so a new field must be added to both parcel methods at matching positions.
 */
data class SonosStatus(
    val namespace: String,
    val houseHoldId: String,
    val groupId: String,
    val playerId: String,
    val cmdId: String,
    val response: String,
    val success: Boolean,
    val type: String,
    val itemId: String,
    val playbackState: String,
    val positionMillis: Int,
    val previousItemId: String,
    val previousPositionMillis: Int,
    val queueVersion: String,
    val repeat: Boolean,
    val repeatOne: Boolean,
    val crossFade: Boolean,
    val shuffle: Boolean,
    val playbackPolicy: PlaybackPolicy
) : Parcelable {

    /**
     * The opt* getters never throw on a missing key. With an empty object, every string is "",
     * every int is 0 and every flag is false. A missing playbackPolicy becomes an all-false policy
     * rather than null.
     */
    constructor(json: JSONObject) : this(
        json.optString("namespace"),
        json.optString("houseHoldId"),
        json.optString("groupId"),
        json.optString("playerId"),
        json.optString("cmdId"),
        json.optString("response"),
        json.optBoolean("success"),
        json.optString("type"),
        json.optString("itemId"),
        json.optString("playbackState"),
        json.optInt("positionMillis"),
        json.optString("previousItemId"),
        json.optInt("previousPositionMillis"),
        json.optString("queueVersion"),
        json.optBoolean("repeat"),
        json.optBoolean("repeatOne"),
        json.optBoolean("crossFade"),
        json.optBoolean("shuffle"),
        PlaybackPolicy(json.optJSONObject("playbackPolicy") ?: JSONObject())
    )

    /**
     * Reads values in exactly the order writeToParcel writes them. Each readString is asserted
     * non-null, so a parcel holding a null string at one of these positions throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        PlaybackPolicy.createFromParcel(parcel)
    )

    /**
     * Strings, ints and booleans are interleaved in a fixed sequence with no keys. Any reordering
     * here must be mirrored in the Parcel constructor, or later fields are read from the wrong
     * slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(namespace)
        parcel.writeString(houseHoldId)
        parcel.writeString(groupId)
        parcel.writeString(playerId)
        parcel.writeString(cmdId)
        parcel.writeString(response)
        // Booleans travel as ints, 1 for true and 0 for false. The reader treats any non-zero
        // value as true.
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(type)
        parcel.writeString(itemId)
        parcel.writeString(playbackState)
        parcel.writeInt(positionMillis)
        parcel.writeString(previousItemId)
        parcel.writeInt(previousPositionMillis)
        parcel.writeString(queueVersion)
        parcel.writeInt(if (repeat) 1 else 0)
        parcel.writeInt(if (repeatOne) 1 else 0)
        parcel.writeInt(if (crossFade) 1 else 0)
        parcel.writeInt(if (shuffle) 1 else 0)
        // The nested policy adds its eight ints directly to this parcel with no length or marker.
        playbackPolicy.writeToParcel(parcel, flags)
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    data class PlaybackPolicy(
        val allowCrossfade: Boolean,
        val allowResume: Boolean,
        val allowSeek: Boolean,
        val allowSkip: Boolean,
        val allowSkipBack: Boolean,
        val allowShuffle: Boolean,
        val allowRepeat: Boolean,
        val allowRepeatOne: Boolean
    ) : Parcelable {

        /**
         * As with the parent, each absent key yields false.
         */
        constructor(json: JSONObject) : this(
            json.optBoolean("allowCrossfade"),
            json.optBoolean("allowResume"),
            json.optBoolean("allowSeek"),
            json.optBoolean("allowSkip"),
            json.optBoolean("allowSkipBack"),
            json.optBoolean("allowShuffle"),
            json.optBoolean("allowRepeat"),
            json.optBoolean("allowRepeatOne")
        )

        /**
         * Reads the eight flags in the same order writeToParcel emits them.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (allowCrossfade) 1 else 0)
            parcel.writeInt(if (allowResume) 1 else 0)
            parcel.writeInt(if (allowSeek) 1 else 0)
            parcel.writeInt(if (allowSkip) 1 else 0)
            parcel.writeInt(if (allowSkipBack) 1 else 0)
            parcel.writeInt(if (allowShuffle) 1 else 0)
            parcel.writeInt(if (allowRepeat) 1 else 0)
            parcel.writeInt(if (allowRepeatOne) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so Android's Parcelable lookup finds it. SonosStatus also calls it
         * directly to read the nested policy.
         */
        companion object CREATOR : Parcelable.Creator<PlaybackPolicy> {
            override fun createFromParcel(parcel: Parcel): PlaybackPolicy {
                return PlaybackPolicy(parcel)
            }

            override fun newArray(size: Int): Array<PlaybackPolicy?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Android uses this static CREATOR to rebuild SonosStatus objects and arrays from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<SonosStatus> {
        override fun createFromParcel(parcel: Parcel): SonosStatus {
            return SonosStatus(parcel)
        }

        override fun newArray(size: Int): Array<SonosStatus?> {
            return arrayOfNulls(size)
        }
    }
}

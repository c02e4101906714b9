/*
 * Models a media item parsed from a JSON object, with nested artist and metadata objects, and lets
 * it pass between Android components as a Parcelable. The JSON constructors use opt lookups, so
 * missing keys become empty strings or false instead of errors. Writing to a Parcel flattens the
 * outer strings, then the Artists and Metadata fields, into one stream. Each CREATOR must read
 * them back in exactly that order.
 */
package com.drarefen.epos.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class MediaElement(
    val description: String,
    val id: String,
    val imageUrl: String,
    val type: String,
    val album: String,
    val name: String,
    val artists: Artists,
    val metadata: Metadata
) : Parcelable {

    constructor(json: JSONObject) : this(
        description = json.optString("description"),
        id = json.optString("id"),
        imageUrl = (json.optString("imageUrl") ?: "").ifEmpty { json.optString("imageURL") },
        type = json.optString("type"),
        album = json.optString("album"),
        name = json.optString("name"),
        artists = Artists(json.optJSONObject("artists") ?: JSONObject()),
        metadata = Metadata(json.optJSONObject("metadata") ?: JSONObject())
    )

    override fun describeContents() = 0

    /**
     * This order is the wire format: six strings, then Artists, then Metadata. Changing a write
     * without changing the matching read in CREATOR shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(id)
        parcel.writeString(imageUrl)
        parcel.writeString(type)
        parcel.writeString(album)
        parcel.writeString(name)
        artists.writeToParcel(parcel, flags)
        metadata.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaElement> {
            override fun createFromParcel(parcel: Parcel): MediaElement {
                // Arguments are positional, so the six reads fill description, id, imageUrl, type,
                // album and name in the order they were written.
                return MediaElement(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    Artists.CREATOR.createFromParcel(parcel),
                    Metadata.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<MediaElement?> {
                return arrayOfNulls(size)
            }

        }
    }

    data class Metadata(val explicit: Boolean, val service: String, val container: String) : Parcelable {

        constructor(json: JSONObject) : this(
            explicit = json.optBoolean("explicit"),
            service = json.optString("service"),
            container = json.optString("container")
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The Boolean is stored as an int, 1 for true and 0 for false, and the reader treats
            // any non-zero value as true.
            parcel.writeInt(if (explicit) 1 else 0)
            parcel.writeString(service)
            parcel.writeString(container)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Metadata> {
                override fun createFromParcel(parcel: Parcel): Metadata {
                    return Metadata(parcel.readInt() != 0, parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Metadata?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class Artists(val name: String) : Parcelable {

        constructor(json: JSONObject) : this(
            name = json.optString("name")
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Artists> {
                override fun createFromParcel(parcel: Parcel): Artists {
                    return Artists(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Artists?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}

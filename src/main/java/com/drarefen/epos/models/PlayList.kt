/*
 * Playlist model built from a JSONObject and passed between Android components as a Parcelable;
 * the parcel write and read steps must keep the same field order.
 */
package com.drarefen.epos.models

import android.os.Parcel
import android.os.Parcelable
import com.drarefen.epos.extension.asStringList
import org.json.JSONObject

data class PlayList(
    val title: String,
    val streamURI: String,
    val albumArtURIs: List<String>
) : Parcelable {

    constructor(json: JSONObject) : this(
        json.optString("title"),
        json.optString("streamURI"),
        json.optJSONArray("albumArtURIs").asStringList()
    )

    /**
     * Field order here must match createFromParcel: title, streamURI, then the art list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(streamURI)
        parcel.writeStringList(albumArtURIs)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PlayList> {
        /**
         * The !! assertions throw if a parcel lacks a written value.
         */
        override fun createFromParcel(parcel: Parcel): PlayList = PlayList(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.createStringArrayList()!!
        )

        override fun newArray(size: Int): Array<PlayList?> = arrayOfNulls(size)
    }
}

/*
 * Describes a gateway that is read from JSON and can also travel in a Parcel; writeToParcel and
 * CREATOR must keep the same field order.
 */
package com.drarefen.epos.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class BFTGateway(
    val id: String,
    val mac: String,
    val name: String,
    val latitude: Double,
    val longitude: Double) : Parcelable {
    /**
     * Missing coordinates come back from optDouble as NaN rather than throwing.
     */
    constructor(json: JSONObject) : this(json.optString("id"),
        json.optString("mac"), json.optString("name"), json.optDouble("latitude"),
        json.optDouble("longitude")
    ) {
        }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written as id, mac, name, latitude, longitude, and createFromParcel reads them
     * back in this exact order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(mac)
        dest.writeString(name)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    companion object CREATOR : Parcelable.Creator<BFTGateway> {
        override fun createFromParcel(parcel: Parcel): BFTGateway {
            return BFTGateway(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<BFTGateway?> {
            return arrayOfNulls(size)
        }
    }
}

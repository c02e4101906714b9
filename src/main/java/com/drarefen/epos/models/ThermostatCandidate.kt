/*
 * Carries a thermostat's label, gateway id and thermostat id, read from JSON, in Parcelable form;
 * writeToParcel and CREATOR must keep one field order.
 */
package com.drarefen.epos.models

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

data class ThermostatCandidate(
    val thermostatLabel: String,
    val gatewayId: String,
    val thermostatId: String
) : Parcelable {

    constructor(json: JSONObject) : this(json.optString("thermostatLabel"),
            json.optString("gatewayId"), json.optString("thermostatId"))

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(thermostatLabel)
        out.writeString(gatewayId)
        out.writeString(thermostatId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ThermostatCandidate> {
            override fun createFromParcel(parcel: Parcel): ThermostatCandidate {
                // Reads in write order; the fields are non-null, so writeToParcel never writes a
                // null for !! to reject.
                return ThermostatCandidate(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ThermostatCandidate?> {
                return arrayOfNulls(size)
            }
        }
    }
}

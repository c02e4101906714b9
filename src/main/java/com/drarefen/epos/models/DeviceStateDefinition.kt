/*
 * Models a device state definition read from JSON that can also be passed between Android
 * components as a Parcelable. The JSON constructor maps the type string through Type.fromString
 * and collects the "values" array, while the parcel methods store the type by its constant name.
 */
package com.drarefen.epos.models

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

data class DeviceStateDefinition(
    val type: DeviceStateDefinition.Type,
    val value: List<String>,
    val qualifiedName: String
) : Parcelable {

    enum class Type(private val value: String) {
        UNKNOWN(""),
        DATA_STATE("DataState"),
        DISCRETE_STATE("DiscreteState"),
        CONTINUOUS_STATE("ContinuousState");

        override fun toString(): String {
            return value
        }

        companion object {
            fun fromString(value: String): Type {
                // Compares against toString case-insensitively, so "datastate" gives DATA_STATE;
                // any unmatched string falls back to UNKNOWN.
                return enumValues<Type>().firstOrNull { value.equals(it.toString(), ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    constructor(json: JSONObject) : this(
        Type.fromString(json.optString("type")),
        parseValues(json),
        json.optString("qualifiedName")
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the constant name rather than the wire string, because createFromParcel restores
        // it with valueOf, which matches names; the write order must mirror the reads.
        parcel.writeString(type.name)
        parcel.writeStringList(value)
        parcel.writeString(qualifiedName)
    }

    companion object CREATOR : Parcelable.Creator<DeviceStateDefinition> {
        /**
         * Reads in the same order as writeToParcel, and each non-null assertion throws if a field
         * is absent.
         */
        override fun createFromParcel(parcel: Parcel) = DeviceStateDefinition(Type.valueOf(parcel.readString()!!), parcel.createStringArrayList()!!, parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<DeviceStateDefinition>(size)

        private fun parseValues(json: JSONObject): List<String> {
            // A missing or non-array "values" gives an empty list; otherwise each element is
            // converted with optString.
            val jsonValues = json.optJSONArray("values") ?: return listOf()

            return mutableListOf<String>().apply {
                for (index in 0 until jsonValues.length())
                    add(jsonValues.optString(index))
            }
        }
    }
}

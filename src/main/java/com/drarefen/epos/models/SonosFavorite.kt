/*
 * Represents a favorite with a nested service, parsed from JSON and passed between Android
 * components as a Parcelable. Missing JSON strings become empty, and a missing "service" object
 * yields a Service of empty strings, so every field is non-null. Writing and reading must keep one
 * field order: four strings, then the service's three.
 */
package com.drarefen.epos.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class SonosFavorite(
  val id: String,
  val name: String,
  val description: String,
  val imageUrl: String,
  val service: Service
) : Parcelable {

  constructor(json: JSONObject) : this(
    id = json.optString("id"),
    name = json.optString("name"),
    description = json.optString("description"),
    imageUrl = json.optString("imageUrl"),
    service = json.optJSONObject("service")?.let { Service(it) } ?: Service(JSONObject())
  )

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(id)
    dest.writeString(name)
    dest.writeString(description)
    dest.writeString(imageUrl)
    // The service's fields follow directly in the same parcel and are read back by Service.CREATOR
    // in that position.
    service.writeToParcel(dest, flags)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SonosFavorite> =
      object : Parcelable.Creator<SonosFavorite> {
        // Each readString must match writeToParcel's order; the !! throws if a string comes back
        // null.
        override fun createFromParcel(source: Parcel) = SonosFavorite(
          source.readString()!!,
          source.readString()!!,
          source.readString()!!,
          source.readString()!!,
          Service.CREATOR.createFromParcel(source)
        )

        override fun newArray(size: Int) = arrayOfNulls<SonosFavorite>(size)
      }
  }

  data class Service(
    val name: String,
    val id: String,
    val imageUrl: String
  ) : Parcelable {

    constructor(json: JSONObject) : this(
      name = json.optString("name"),
      id = json.optString("id"),
      imageUrl = json.optString("imageUrl")
    )

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(name)
      dest.writeString(id)
      dest.writeString(imageUrl)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Service> =
        object : Parcelable.Creator<Service> {
          // The order name, id, imageUrl must match Service.writeToParcel, or fields would be
          // swapped.
          override fun createFromParcel(source: Parcel) = Service(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
          )

          override fun newArray(size: Int) = arrayOfNulls<Service>(size)
        }
    }
  }
}

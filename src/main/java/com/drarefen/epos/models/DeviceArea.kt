/*
 * Holds an area's oid and label read from JSON, with absent keys becoming empty strings; areaType
 * stays place unless changed later.
 */
package com.drarefen.epos.models

import org.json.JSONObject

open class DeviceArea() {
    var oid: String? = ""
    var label: String = ""
    var areaType = DeviceAreaType.place

    constructor(jsonObject: JSONObject) : this() {
        oid = jsonObject.optString("oid")
        label = jsonObject.optString("label")
    }

    enum class DeviceAreaType {
        place,
        zone
    }
}

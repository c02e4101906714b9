/*
 * Turns a history JSON wrapper into a concrete record by checking which nested object it holds;
 * the base class keeps the time, id and type.
 */
package com.drarefen.epos.models

import java.lang.reflect.InvocationTargetException
import org.json.JSONException
import org.json.JSONObject

abstract class EPHistory(
    val eventTime: Long,
    val id: String,
    val type: String
) {
    companion object {
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            InvocationTargetException::class,
            JSONException::class
        )
        fun createFromJSON(json: JSONObject): EPHistory? {
            // deviceEvent is checked first, so a wrapper that holds both keys yields a device
            // record.
            if (json.has("deviceEvent"))
                return EPDeviceHistory(json.getJSONObject("deviceEvent"))
            if (json.has("execution"))
                return EPExecutionHistory(json.getJSONObject("execution"))
            return null
        }
    }
}

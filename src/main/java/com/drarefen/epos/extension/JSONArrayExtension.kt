package com.drarefen.epos.extension

import org.json.JSONArray
import org.json.JSONObject

/**
 * Generic converter for JSONArray.
 */
inline fun <reified T> JSONArray?.toList(): List<T> {
    // if null, return empty list.
    if (this == null) return emptyList()

    // define needed variables here.
    var builder: T?
    val typeClass: Class<T> = T::class.java

    return mutableListOf<T>().also { builderList: MutableList<T> ->
        // then we iterate all JSON response to get data informations.
        for (it in 0 until this.length()) {
            // then make instance of T object with mapped JSONObject.
            builder = try {
                // Requires T to expose a public constructor taking a JSONObject; types without one
                // are silently skipped rather than failing.
                typeClass.getConstructor(JSONObject::class.java).newInstance(optJSONObject(it))
            } catch (e: NoSuchMethodException) {
                null
            }

            // Entries whose construction failed are left out, so the result may be shorter than
            // the array.
            builder?.also { builderList += it }
        }
    }
}

/**
 * JSONArray.toIntList() : List<Int>
 * List as integer to filter easier than into a Json Array.
 **/
fun JSONArray?.asIntList(): List<Int> {
    if (this == null) return emptyList()
    return mutableListOf<Int>().also {
        for (index in 0 until this.length()) {
            // Non-numeric or missing entries become 0 rather than being skipped.
            it.add(this.optInt(index))
        }
    }
}

/**
 * Return all data contained into a json array and return as string list.
 */
fun JSONArray?.asStringList(): List<String> {
    if (this == null) return emptyList()
    return mutableListOf<String>().apply {
        for (index in 0 until this@asStringList.length()) {
            // Non-string values are converted to text; null entries become an empty string.
            add(optString(index))
        }
    }
}

/**
 * Return all data contained into a json array and return as a json object list.
 */
fun JSONArray?.asJsonList(): List<JSONObject> {
    if (this == null) return emptyList()
    return mutableListOf<JSONObject>().apply {
        for (index in 0 until this@asJsonList.length()) {
            // Entries that are not objects are added as null despite the declared non-null element
            // type.
            add(optJSONObject(index))
        }
    }
}

package com.drarefen.epos.extension.device

import org.json.JSONArray
import org.json.JSONObject

/**
 * Allows to use any JSONArray that will be casted into kotlin hardcoded type List<T>
 *
 * eg : val listString = jsonArrayString.loopAsString { it } will allow to transform any JSONArray into List<String>
 * listString then will be assured to be in string to be apply in adapter, recycled view...
 *
 * Example1
 *  Object :
 *  class Vehicle{
 *      val id: String
 *      val uuid: String
 *      val brand: String
 *      val model: String
 *      val color: String
 *      val plateNumber: String
 *      val iconId : Int
 *  }
 *
 *      With parser !
 *      val vehicle = jsonArrayVehicle.loopAsJSONObject { Vehicle(it) }
 *      Vehicle(JSONObject) will invoke the constructor :
 *          constructor(json: JSONObject): this(
 *              id = json.optString("id") ,
 *              uuid =  json.optString("uuid"),
 *              brand =  json.optString("brand"),
 *              model =  json.optString("model"),
 *              color =  json.optString("color"),
 *              plateNumber =  json.optString("plate_number"),
 *              iconId =  json.optString("icon").toSafeInt()
 *          )
 *      vehicle List into List<Vehicle>()
 *
 * Example2
 * val listInterge = jsonArrayWithInt.loopAsInt { if(it == 1) 2 else 3 }
 * listInterge will be a List<Int> for which the content can only be:
 * 2 or 3
 *
 */
fun <R> JSONArray.loopAsString(block: (String) -> R): List<R> {
    // One result per slot; optString gives "" for a null or missing entry, so block always
    // receives a non-null String.
    return MutableList(length()) {
        block(this.optString(it))
    }
}

fun <R> JSONArray.loopAsInt(block: (Int) -> R): List<R> {
    // optInt gives 0 for entries that are not numbers, so ["a", 5] passes 0 then 5 to block.
    return MutableList(length()) {
        block(this.optInt(it))
    }
}

fun <R> JSONArray.loopAsDouble(block: (Double) -> R): List<R> {
    // optDouble gives NaN for entries that are not numbers, which block must handle.
    return MutableList(length()) {
        block(this.optDouble(it))
    }
}

fun <R> JSONArray.loopAsJSONObject(block: (JSONObject) -> R): List<R> {
    // Non-object entries are replaced by an empty JSONObject, so block is called for every index
    // and never gets null.
    return MutableList(length()) {
        block(this.optJSONObject(it) ?: JSONObject())
    }
}

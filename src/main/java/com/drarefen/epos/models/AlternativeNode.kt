package com.drarefen.epos.models

import org.json.JSONObject

/**
 * Node read from json, holding a name and a list of sub types
 *
 * Source has the form of:
 * {
 * "name": "...",
 * "subTypes": [
 * {
 * "name": "...",
 * "definitions": [
 * "equipment.connectivity.isOnline=false"
 * ]
 * },
 * ...
 * ]
 * }
 */
class AlternativeNode(
    /**
     * Get node name
     *
     * @return node name
     */
    val name: String,
    /**
     * List of sub types
     */
    val subtypes: List<SubType>) {

    /**
     * Definitions are kept as raw strings such as "equipment.connectivity.isOnline=false"; a
     * missing array gives an empty list.
     */
    class SubType(
        /**
         * Get sub type name
         *
         * @return sub type name
         */
        val name: String,
        /**
         * Get list of definitions attached to this sub type
         *
         * @return list of definitions attached to this sub type
         */
        val definitions: List<String>
    ) {
        /**
         * Return new instance of [SubType]
         *
         * @param json the json containing sub type informations
         */
        constructor(json: JSONObject) : this(
            json.optString("name"),
            json.optJSONArray("definitions")?.let { array ->
                List(array.length()) { i -> array.optString(i) }
            } ?: emptyList()
        )
    }

    /**
     * Return new instance of [AlternativeNode]
     *
     * @param json node json, containing node name and sub types
     */
    constructor(json: JSONObject) : this (
        json.optString("name"),
        json.optJSONArray("subTypes")?.let { array ->
            // missing entries are read as empty objects
            List(array.length()) { i -> SubType(array.optJSONObject(i) ?: JSONObject()) }
        } ?: emptyList())
}

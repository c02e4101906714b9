/*
 * Pairs a model id and label read from a JSON object's keys.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class ActivatedThirdPartyModel(val modelId: Int, val modelLabel: String) {
    constructor(json: JSONObject) : this(json.optInt("modelId"), json.optString("modelLabel"))
}

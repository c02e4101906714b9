/*
 * parseFromJSONObject needs no earlier parse call, because it reads only the object it is given.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.ActionGroup
import org.json.JSONObject

/**
 * Builds an action group from its JSON object.
 */
class JSONActionGroupParser : JSONDefaultParser() {

    fun parseFromJSONObject(json: JSONObject): ActionGroup = ActionGroup(json)
}

/*
 * Reads a gateway's id, label and serial number from JSON, each defaulting to an empty string.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class AuthorizedGateway(val id: String, val label: String, val serialNumber: String) {
    constructor(json: JSONObject) : this(json.optString("id"), json.optString("label"), json.optString("serialNumber")
    ) {}
}

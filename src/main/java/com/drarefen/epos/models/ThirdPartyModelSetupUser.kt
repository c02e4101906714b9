package com.drarefen.epos.models

import org.json.JSONObject

/**
 * A user of the setup known to a third-party model.
 */
class ThirdPartyModelSetupUser(json: JSONObject?)

package com.drarefen.epos.device.overkiz

import org.json.JSONObject

/**
 * Exterior venetian blind with a wind protection; closure and slats come from
 * PositionableExteriorVenetianBlind.
 */
open class PositionableExteriorVenetianBlindWithWP(json: JSONObject) : PositionableExteriorVenetianBlind(json)

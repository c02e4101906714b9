/*
 * Holds a day mask, either given directly or read from the JSON "dayMask" key; a null object,
 * missing key or non-number leaves it 0.
 */
package com.drarefen.epos.models

import org.json.JSONException
import org.json.JSONObject

class SchedulingWeekDays {
  var daymask = 0

  constructor(jsonObject: JSONObject?) {
    if (jsonObject == null) return
    try {
      daymask = jsonObject.getInt("dayMask")
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }

  constructor(daymask: Int) {
    this.daymask = daymask
  }
}

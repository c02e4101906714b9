/*
 * Holds a weekly time window as start and stop minutes plus a day mask, built empty, from values,
 * or from JSON, where missing keys become 0. toJSON returns only a quoted "weekHours" key with its
 * object, not a standalone JSON document, so callers must place it inside an enclosing object.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import com.drarefen.epos.utils.JSONUtils
import org.json.JSONObject

class ScheduleWeekHours : Sendable {

  var startMinutes = 0
  var stopMinutes = 0
  var dayMask = 0

  constructor()

  constructor(startMinutes: Int, stopMinutes: Int, dayMask: Int) {
    this.startMinutes = startMinutes
    this.stopMinutes = stopMinutes
    this.dayMask = dayMask
  }

  constructor(jsonObject: JSONObject) {
    startMinutes = jsonObject.optInt("startMinutes")
    stopMinutes = jsonObject.optInt("stopMinutes")
    dayMask = jsonObject.optInt("dayMask")
  }

  override fun toJSON(): String {
    return StringBuffer().apply {
      // The leading key means this string is a member fragment.
      append(" \"weekHours\": {\n")
      append(JSONUtils.formatParam("startMinutes", startMinutes, true))
      append(JSONUtils.formatParam("stopMinutes", stopMinutes, true))
      append(JSONUtils.formatParam("dayMask", dayMask, false))
      append(" }")
    }.toString()
  }

}

/*
 * Turns JSON objects that describe calendar-rule changes into typed events. Created and Updated
 * carry the full rule: its type, priority, linked calendar day, final flag, random time range, and
 * a start and end date and time. Deleted carries only the identifiers. All three share the setup
 * and rule OIDs declared on the sealed base, and they pass timestamp and name up to Event. Each
 * secondary constructor reads every field with the org.json opt getters, so a missing key yields
 * an empty string, 0 or false instead of an exception.
 */
package com.drarefen.epos.events

import org.json.JSONObject

/**
 * Because the class is sealed, a when over a CalendarRuleEvent can match Created, Updated and
 * Deleted exhaustively. setupOID and calendarRuleOID are the only fields common to all three.
 */
sealed class CalendarRuleEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val calendarRuleOID: String
) : Event(timestamp, name) {

    /**
     * Date and time parts are kept as separate integers rather than a date type, and nothing here
     * checks their ranges. For example, a payload without "startMonth" gives startMonth 0, and one
     * without "finalRule" gives false.
     */
    class Created(
        timestamp: Long,
        name: String,
        setupOID: String,
        calendarRuleOID: String,
        val calendarRuleID: String,
        val type: String,
        val priority: Int,
        val calendarDayOID: String,
        val dayType: String,
        val metadata: String,
        val finalRule: Boolean,
        val randomTimeRange: Int,
        val startDay: Int,
        val startMonth: Int,
        val startYear: Int,
        val startTimeHours: Int,
        val startTimeMinutes: Int,
        val endDay: Int,
        val endMonth: Int,
        val endYear: Int,
        val endTimesHours: Int,
        val endTimesMinutes: Int,
    ) : CalendarRuleEvent(timestamp, name, setupOID, calendarRuleOID) {

        /**
         * Some property names differ from their JSON keys: calendarRuleID is read from
         * "calendarRuleId", and endTimesHours and endTimesMinutes are read from "endTimeHours" and
         * "endTimeMinutes". Renaming a key therefore means editing the string literal, not the
         * parameter name.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            calendarRuleOID = json.optString("calendarRuleOID"),
            calendarRuleID = json.optString("calendarRuleId"),
            type = json.optString("type"),
            priority = json.optInt("priority"),
            calendarDayOID = json.optString("calendarDayOID"),
            dayType = json.optString("dayType"),
            metadata = json.optString("metadata"),
            finalRule = json.optBoolean("finalRule"),
            randomTimeRange = json.optInt("randomTimeRange"),
            startDay = json.optInt("startDay"),
            startMonth = json.optInt("startMonth"),
            startYear = json.optInt("startYear"),
            startTimeHours = json.optInt("startTimeHours"),
            startTimeMinutes = json.optInt("startTimeMinutes"),
            endDay = json.optInt("endDay"),
            endMonth = json.optInt("endMonth"),
            endYear = json.optInt("endYear"),
            endTimesHours = json.optInt("endTimeHours"),
            endTimesMinutes = json.optInt("endTimeMinutes")
        )
    }

    /**
     * Updated has the same fields and the same JSON mapping as Created and differs only in its
     * type. Any change to one field list or constructor needs the same change here to keep the two
     * in step.
     */
    class Updated(
        timestamp: Long,
        name: String,
        setupOID: String,
        calendarRuleOID: String,
        val calendarRuleID: String,
        val type: String,
        val priority: Int,
        val calendarDayOID: String,
        val dayType: String,
        val metadata: String,
        val finalRule: Boolean,
        val randomTimeRange: Int,
        val startDay: Int,
        val startMonth: Int,
        val startYear: Int,
        val startTimeHours: Int,
        val startTimeMinutes: Int,
        val endDay: Int,
        val endMonth: Int,
        val endYear: Int,
        val endTimesHours: Int,
        val endTimesMinutes: Int,
    ) : CalendarRuleEvent(timestamp, name, setupOID, calendarRuleOID) {

        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            calendarRuleOID = json.optString("calendarRuleOID"),
            calendarRuleID = json.optString("calendarRuleId"),
            type = json.optString("type"),
            priority = json.optInt("priority"),
            calendarDayOID = json.optString("calendarDayOID"),
            dayType = json.optString("dayType"),
            metadata = json.optString("metadata"),
            finalRule = json.optBoolean("finalRule"),
            randomTimeRange = json.optInt("randomTimeRange"),
            startDay = json.optInt("startDay"),
            startMonth = json.optInt("startMonth"),
            startYear = json.optInt("startYear"),
            startTimeHours = json.optInt("startTimeHours"),
            startTimeMinutes = json.optInt("startTimeMinutes"),
            endDay = json.optInt("endDay"),
            endMonth = json.optInt("endMonth"),
            endYear = json.optInt("endYear"),
            endTimesHours = json.optInt("endTimeHours"),
            endTimesMinutes = json.optInt("endTimeMinutes")
        )
    }

    /**
     * Deleted carries no rule details, only the identifiers of the removed rule and of its setup.
     */
    class Deleted(
        timestamp: Long,
        name: String,
        setupOID: String,
        calendarRuleOID: String
    ) : CalendarRuleEvent(timestamp, name, setupOID, calendarRuleOID) {

        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            calendarRuleOID = json.optString("calendarRuleOID")
        )
    }
}

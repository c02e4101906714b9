/*
 * Base of the rules that tie a date range to a calendar day, read from the server's JSON and
 * written back as text. The constructor reads the fields shared by all kinds. A null object or a
 * missing key gives the defaults: 0, empty, false, and -1 for the random time range and the
 * end-date fields. Subclasses add their own fields and supply the wrapper key and their extra
 * member text, which toJSON joins after the common fields into one object nested under that key.
 */
package com.drarefen.epos.models

import com.drarefen.epos.utils.JSONUtils
import org.json.JSONObject

/**
 * A calendar rule ties dates to a calendar day. Each kind is sent wrapped in its own key
 * (getJSONName), with the fields shared by all kinds followed by its own
 * (getJSONAdditionalParameter).
 */
abstract class CalendarRule(jsonObject: JSONObject?) : Cloneable {
    var oid: String = jsonObject?.optString("oid") ?: ""
    var priority: Int = jsonObject?.optInt("priority") ?: 0
    var calendarDayOid: String = jsonObject?.optString("calendarDayOID") ?: ""
    var finalRule: Boolean = jsonObject?.optBoolean("finalRule") ?: false
    var randomTimeRange: Int = jsonObject?.optInt("randomTimeRange", -1) ?: -1
    var startDay: Int = jsonObject?.optInt("startDay") ?: 0
    var startMonth: Int = jsonObject?.optInt("startMonth") ?: 0
    var startYear: Int = jsonObject?.optInt("startYear") ?: 0
    /**
     * A missing end field becomes DATE_INFINIT, while a missing start field becomes 0.
     */
    var endDay: Int = jsonObject?.optInt("endDay", DATE_INFINIT) ?: DATE_INFINIT
    var endMonth: Int = jsonObject?.optInt("endMonth", DATE_INFINIT) ?: DATE_INFINIT
    var endYear: Int = jsonObject?.optInt("endYear", DATE_INFINIT) ?: DATE_INFINIT

    /**
     * The calendar day of this rule, when the app has it; it is not sent.
     */
    var localCalendarDay: CalendarDay? = null

    protected abstract fun getJSONName(): String

    /**
     * The fields of this kind of rule, comma separated, without a trailing comma.
     */
    protected abstract fun getJSONAdditionalParameter(): String

    /**
     * Object.clone makes a shallow copy, so the clone shares the same localCalendarDay object.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    /**
     * Builds the JSON by joining text rather than with JSONObject, so each part, including the
     * subclass's, must already be valid member text. Empty parts are dropped before the parts are
     * joined with commas, so a missing oid or an empty subclass part leaves no stray comma.
     */
    fun toJSON(): String {
        // An empty oid is left out, so a new rule gets its oid from the server.
        val params = listOf(
            if (oid.isNotEmpty()) JSONUtils.formatParam("oid", oid, false) else "",
            JSONUtils.formatParam("priority", priority, false),
            JSONUtils.formatParam("calendarDayOID", calendarDayOid, false),
            JSONUtils.formatParam("finalRule", finalRule, false),
            JSONUtils.formatParam("randomTimeRange", randomTimeRange, false),
            JSONUtils.formatParam("startDay", startDay, false),
            JSONUtils.formatParam("startMonth", startMonth, false),
            JSONUtils.formatParam("startYear", startYear, false),
            JSONUtils.formatParam("endDay", endDay, false),
            JSONUtils.formatParam("endMonth", endMonth, false),
            JSONUtils.formatParam("endYear", endYear, false),
            getJSONAdditionalParameter()
        ).filter { it.isNotEmpty() }.joinToString(",")
        // Example: a daily rule yields { "dailyCalendarRule" : { ... } }, with all its fields
        // inside the inner object.
        return "{ \"${getJSONName()}\" : { $params } }"
    }

    companion object {
        /**
         * End date field value of a rule that never ends.
         */
        const val DATE_INFINIT = -1
    }
}

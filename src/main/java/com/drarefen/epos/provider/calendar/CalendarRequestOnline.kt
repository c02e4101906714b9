/*
 * Sends the calendar day and rule requests to the server through EPRequestBuilder, under the setup
 * and calendar URL segments; each method returns whatever send() returns. Days and single rules go
 * as JSON bodies built by dayRequest and ruleRequest, POST to create and PUT to update, on the
 * collection path rather than an oid path. Batch rule create and update post or put a JSON array
 * of rule objects to ruleSet, while batch delete posts an array of oids to ruleSet and _delete.
 */
package com.drarefen.epos.provider.calendar

import com.drarefen.epos.models.CalendarDay
import com.drarefen.epos.models.CalendarRule
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONArray
import org.json.JSONObject

internal object CalendarRequestOnline : ICalendarRequest {
    /**
     * Reads set no method, so they use the builder's default.
     */
    override fun getCalendarDays(): Int = EPRequestBuilder.create().setUrl("setup", "calendar", "days").send()

    override fun getCalendarDay(oid: String): Int =
            EPRequestBuilder.create().setUrl("setup", "calendar", "days", oid).send()

    override fun createCalendarDay(day: CalendarDay): Int =
            dayRequest(EPRequest.Method.post, day).send()

    override fun updateCalendarDay(day: CalendarDay): Int =
            dayRequest(EPRequest.Method.put, day).send()

    /**
     * The cast selects the String overload of setPostData, since a bare null would also match the
     * JSONArray one.
     */
    override fun deleteCalendarDay(oid: String): Int =
            EPRequestBuilder.create().setMethod(EPRequest.Method.delete).setUrl("setup", "calendar", "days", oid)
                    .setPostData(null as String?).send()

    override fun getCalendarRules(): Int =
            EPRequestBuilder.create().setUrl("setup", "calendar", "rules").send()

    override fun getCalendarRule(oid: String): Int =
            EPRequestBuilder.create().setUrl("setup", "calendar", "rules", oid).send()

    override fun createRule(rule: CalendarRule): Int =
            ruleRequest(EPRequest.Method.post, rule).send()

    override fun updateRule(rule: CalendarRule): Int =
            ruleRequest(EPRequest.Method.put, rule).send()

    override fun deleteRule(oid: String): Int =
            EPRequestBuilder.create().setMethod(EPRequest.Method.delete).setUrl("setup", "calendar", "rules", oid)
                    .setPostData(null as String?).send()

    override fun createRules(ruleSet: List<CalendarRule>): Int =
            rulesRequest(EPRequest.Method.post, ruleSet).send()

    override fun updateRules(ruleSet: List<CalendarRule>): Int =
            rulesRequest(EPRequest.Method.put, ruleSet).send()

    /**
     * Example: oids a and b are sent as the body ["a","b"]; an empty list sends [].
     */
    override fun deleteRules(oidList: List<String>): Int {
        val data = JSONArray()
        oidList.forEach {
            data.put(it)
        }
        return EPRequestBuilder.create().setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("setup", "calendar", "ruleSet", "_delete").setPostData(data)
                .send()
    }

    /**
     * The URL holds no oid, so on update the day is identified only through its JSON body.
     */
    private fun dayRequest(method: EPRequest.Method, day: CalendarDay): EPRequestBuilder =
            EPRequestBuilder.create().setMethod(method)
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .setUrl("setup", "calendar", "days")
                    .setPostData(day.toJSON())

    /**
     * As with days, the rule's identity on update travels only in the JSON body.
     */
    private fun ruleRequest(method: EPRequest.Method, rule: CalendarRule): EPRequestBuilder =
            EPRequestBuilder.create().setMethod(method)
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .setUrl("setup", "calendar", "rules")
                    .setPostData(rule.toJSON())

    /**
     * The list holds whole rules; each toJSON string is parsed into a JSONObject so the array
     * nests objects rather than quoted strings, and a string that is not a JSON object makes
     * JSONObject throw JSONException.
     */
    private fun rulesRequest(method: EPRequest.Method, oidList: List<CalendarRule>): EPRequestBuilder {
        val data = JSONArray()
        oidList.forEach {
            data.put(JSONObject(it.toJSON()))
        }
        return EPRequestBuilder.create().setMethod(method)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("setup", "calendar", "ruleSet")
                .setPostData(data)
    }
}

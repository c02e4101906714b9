/*
 * Holds three lists of calendar rules (weekly, daily and specific-day), each replaced as a whole
 * rather than edited, and picks the offline or online request provider on every call. Writes go to
 * that provider; online, weekly rules first save their local calendar day, so the rule can refer
 * to the day's oid. A CalendarRuleEvent from PollManager triggers a full reload: setRules replaces
 * the lists and relinks each rule to its day from CalendarDayManager, and then listeners get the
 * specific call followed by the general one. initialize registers with PollManager; clear
 * unregisters and empties everything.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.events.CalendarRuleEvent
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.CalendarRuleManagerListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.CalendarRule
import com.drarefen.epos.models.CalendarRuleDaily
import com.drarefen.epos.models.CalendarRuleSpecificDay
import com.drarefen.epos.models.CalendarRuleWeekly
import com.drarefen.epos.parsers.JSONCalendarRuleParser
import com.drarefen.epos.provider.calendar.CalendarRequestOffline
import com.drarefen.epos.provider.calendar.CalendarRequestOnline
import com.drarefen.epos.provider.calendar.ICalendarRequest
import org.json.JSONObject

/**
 * Keeps the calendar rules (the time programs: weekly, daily and specific-day rules) and tells
 * its listeners when they change. Offline, the demo provider changes the lists and notifies;
 * online, a calendar rule event reloads the rules from the server.
 */
class CalendarRuleManager private constructor() : EPOSManager, EventListener {

    companion object {
        private val sharedInstance: CalendarRuleManager by lazy { CalendarRuleManager() }

        @JvmStatic
        fun getInstance() = sharedInstance
    }

    /**
     * Read-only copies swapped as a whole, so a list a reader already holds never changes under
     * it.
     */
    private var weeklyRules: List<CalendarRuleWeekly> = emptyList()
    private var dailyRules: List<CalendarRuleDaily> = emptyList()
    private var specificRules: List<CalendarRuleSpecificDay> = emptyList()
    private val listeners = mutableSetOf<CalendarRuleManagerListener>()

    /**
     * Decided on each call, so switching to offline mode takes effect on the next operation.
     */
    private fun provider(): ICalendarRequest =
        if (EPOSAgent.isOffLine()) CalendarRequestOffline else CalendarRequestOnline

    override fun initialize() {
        // Without this registration no calendar rule event reaches onEventReceived, and the rules
        // are never reloaded.
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        PollManager.getInstance().unregisterEventListener(this)
        weeklyRules = emptyList()
        dailyRules = emptyList()
        specificRules = emptyList()
        listeners.clear()
    }

    fun registerListener(listener: CalendarRuleManagerListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: CalendarRuleManagerListener) {
        listeners.remove(listener)
    }

    fun setWeeklyRules(rules: List<CalendarRuleWeekly>) {
        // Copied, so later changes to the caller's list do not leak in.
        weeklyRules = rules.toList()
    }

    fun setDailyRules(rules: List<CalendarRuleDaily>?) {
        // A null list becomes empty, so getAllCalendarRuleDaily never returns null despite its
        // type.
        dailyRules = rules?.toList() ?: emptyList()
    }

    fun setSpecificRules(rules: List<CalendarRuleSpecificDay>) {
        specificRules = rules.toList()
    }

    fun getAllCalendarRuleWeekly(): List<CalendarRuleWeekly> = weeklyRules

    fun getAllCalendarRuleDaily(): List<CalendarRuleDaily>? = dailyRules

    fun getAllCalendarRuleSpecificDay(): List<CalendarRuleSpecificDay> = specificRules

    /**
     * The order is weekly, specific-day, then daily; lookups by oid return the first match in that
     * order.
     */
    fun getAllRules(): List<CalendarRule> = weeklyRules + specificRules + dailyRules

    fun getCalendarRuleByOID(oid: String?): CalendarRule? = getAllRules().find { it.oid == oid }

    fun getCalendarRuleWeeklyByOID(oid: String?): CalendarRuleWeekly? = weeklyRules.find { it.oid == oid }

    /** Gives the rule a priority above every rule held, so it wins over them. */
    fun setHighestPriorityForRule(rule: CalendarRuleWeekly) {
        // Example: held priorities 3, 7 and 5 give 8, and with no rules held the result is 1; the
        // rule's own old priority counts if the rule is already held.
        rule.priority = (getAllRules().maxOfOrNull { it.priority } ?: 0) + 1
    }

    fun createCalendarRuleWeekly(rule: CalendarRuleWeekly) {
        // Weekly rules go through sendLocalDay, while specific-day rules are sent directly without
        // their local day.
        sendLocalDay(rule) { provider().createRule(rule) }
    }

    fun createCalendarRuleSpecific(rule: CalendarRuleSpecificDay) {
        provider().createRule(rule)
    }

    fun updateCalendarRuleWeekly(rule: CalendarRuleWeekly) {
        sendLocalDay(rule) { provider().updateRule(rule) }
    }

    /**
     * Online, the rule's local day is created (or updated, when it has an oid) first; the rule then
     * takes that day's oid and the day is kept by CalendarDayManager before the rule is sent.
     */
    private fun sendLocalDay(rule: CalendarRule, sendRule: () -> Unit) {
        val day = rule.localCalendarDay
        // Offline, or with no local day, the rule is sent at once and the day is left as it is.
        if (day == null || EPOSAgent.isOffLine()) return sendRule()
        // A null or empty oid means the day was never saved, so it is created; otherwise it is
        // updated.
        val created = day.oid.isNullOrEmpty()
        (if (created) provider().createCalendarDay(day) else provider().updateCalendarDay(day)).request({ content ->
            if (created) day.oid = JSONObject(content).optString("oid")
            // After a creation, the oid was read from the answer with optString, which yields an
            // empty string when the answer has no oid.
            rule.calendarDayOid = day.oid
            CalendarDayManager.getInstance().addOrUpdateDay(day)
            // Sent only from the success handler of the day request, so the rule always follows
            // its day.
            sendRule()
        })
    }

    fun updateCalendarRuleSpecific(rule: CalendarRuleSpecificDay) {
        provider().updateRule(rule)
    }

    fun deleteCalendarRule(oid: String?) {
        // A null or empty oid is ignored.
        if (oid.isNullOrEmpty()) return
        provider().deleteRule(oid)
    }

    fun notifyCalendarRuleEventListener() {
        listeners.toList().forEach { it.onCalendarRuleEvent() }
    }

    fun notifyCalendarRuleCreatedListener(oid: String) {
        listeners.toList().forEach { it.onCalendarRuleCreatedEvent(oid) }
    }

    fun notifyCalendarRuleUpdatedListener(oid: String) {
        listeners.toList().forEach { it.onCalendarRuleUpdatedEvent(oid) }
    }

    fun notifyCalendarRuleDeletedListener(oid: String) {
        listeners.toList().forEach { it.onCalendarRuleDeletedEvent(oid) }
    }

    override fun onEventReceived(event: Event) {
        // Other event types are ignored.
        if (event !is CalendarRuleEvent) return
        val oid = event.calendarRuleOID
        // Listeners are notified only once the reload has succeeded and the lists are replaced, so
        // they read fresh rules.
        reloadRules {
            when (event) {
                is CalendarRuleEvent.Created -> notifyCalendarRuleCreatedListener(oid)
                is CalendarRuleEvent.Updated -> notifyCalendarRuleUpdatedListener(oid)
                is CalendarRuleEvent.Deleted -> notifyCalendarRuleDeletedListener(oid)
            }
            notifyCalendarRuleEventListener()
        }
    }

    private fun reloadRules(then: () -> Unit) {
        // The answer string is turned into bytes because setRules parses a stream.
        provider().getCalendarRules().request({ content ->
            setRules(content.toByteArray())
            then()
        })
    }

    /**
     * Takes the rules of a rules answer (the reload's or the login's) and links them to their days.
     */
    @Synchronized
    fun setRules(content: ByteArray) {
        // Locked on the manager, as linkCalendarDays is, so a reload and a relink started from day
        // loading do not interleave; a new parser per call shares no parse state.
        val parser = JSONCalendarRuleParser()
        // If parsing fails the old lists stay, yet linking still runs.
        if (parser.parse(content.inputStream())) {
            weeklyRules = parser.parsedCalendarWeeklyRule.toList()
            specificRules = parser.parsedCalendarSpecificDayRule.toList()
            dailyRules = parser.parsedCalendarDailyRule.toList()
        }
        linkCalendarDays()
    }

    /**
     * Gives each rule the day of its calendarDayOid that CalendarDayManager holds (localCalendarDay).
     * Days and rules are loaded apart at login, so the one loaded last links them.
     */
    @Synchronized
    fun linkCalendarDays() {
        // A rule whose day is not held keeps its current localCalendarDay instead of losing it.
        getAllRules().forEach { rule ->
            CalendarDayManager.getInstance().getCalendarDayByOid(rule.calendarDayOid)?.let { rule.localCalendarDay = it }
        }
    }
}

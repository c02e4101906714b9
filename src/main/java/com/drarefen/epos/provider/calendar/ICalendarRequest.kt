package com.drarefen.epos.provider.calendar

import com.drarefen.epos.models.CalendarDay
import com.drarefen.epos.models.CalendarRule

/**
 * Interface of any calendar request.
 * Its purpose is to manage provider calendar items (days, rules ...)
 *
 */
interface ICalendarRequest {

    /*
        Range
     */
    /**
     * Get current collection
     * @return A unique [Int] request identifier
     */
    fun getCalendarRules(): Int { return -1 }

    /**
     * Get a single rule
     * @param oid
     * @return A unique [Int] request identifier
     */
    fun getCalendarRule(oid: String): Int { return -1 }

    /**
     * Create a new rule
     * @param rule A [CalendarRule] object to create
     * @return A unique [Int] request identifier
     */
    fun createRule(rule: CalendarRule): Int { return -1 }

    /**
     * Update a current rule
     * @param rule a [CalendarRule] object to update
     * @return A unique [Int] request identifier
     */
    fun updateRule(rule: CalendarRule): Int { return -1 }

    /**
     * Delete a rule
     * @param oid
     * @return A unique [Int] request identifier
     */
    fun deleteRule(oid: String): Int { return -1 }

    /*
        Holidays
     */
    /**
     * Get CalendarDays
     * @return A unique [Int] request identifier
     */
    fun getCalendarDays(): Int { return -1 }

    /**
     * Get one date
     * @param oid
     * @return A unique [Int] request identifier
     */
    fun getCalendarDay(oid: String): Int { return -1 }

    /**
     * Create one date
     * @param day
     * @return A unique [Int] request identifier
     */
    fun createCalendarDay(day: CalendarDay): Int { return -1 }

    /**
     * Update one date
     * @param day
     * @return A unique [Int] request identifier
     */
    fun updateCalendarDay(day: CalendarDay): Int { return -1 }

    /**
     * Delete one date
     * @param oid
     * @return A unique [Int] request identifier
     */
    fun deleteCalendarDay(oid: String): Int { return -1 }

    /*
        Rule sets
     */
    /**
     * Create rules
     * @param ruleSet
     * @return A unique [Int] request identifier
     */
    fun createRules(ruleSet: List<CalendarRule>): Int { return -1 }

    /**
     * Update rules
     * @param ruleSet
     * @return A unique [Int] request identifier
     */
    fun updateRules(ruleSet: List<CalendarRule>): Int { return -1 }

    /**
     * Delete rules
     * @param oidList
     * @return A unique [Int] request identifier
     */
    fun deleteRules(oidList: List<String>): Int { return -1 }
}

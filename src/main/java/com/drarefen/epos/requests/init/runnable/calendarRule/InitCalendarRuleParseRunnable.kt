package com.drarefen.epos.requests.init.runnable.calendarRule

import com.drarefen.epos.manager.CalendarRuleManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

/**
 * Hands the calendar rules to the CalendarRuleManager, which links them to the days loaded.
 */
class InitCalendarRuleParseRunnable(content: ByteArray, headers: Map<String, String>?) :
    InitParseRunnable(EPInitMask.CalendarRule, content, headers ?: emptyMap()) {
    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        CalendarRuleManager.getInstance().setRules(content)
    }
}

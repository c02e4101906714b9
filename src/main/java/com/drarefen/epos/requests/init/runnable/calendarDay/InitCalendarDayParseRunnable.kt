package com.drarefen.epos.requests.init.runnable.calendarDay

import com.drarefen.epos.manager.CalendarRuleManager
import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

/**
 * Hands the calendar days to the CalendarDayManager, then links the rules already loaded to them.
 */
class InitCalendarDayParseRunnable(content: ByteArray, headers: Map<String, String>?) :
    InitParseRunnable(EPInitMask.CalendarDay, content, headers ?: emptyMap()) {
    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        InitParserManager.getInstance().processCalendarDayList(content, headers)
        CalendarRuleManager.getInstance().linkCalendarDays()
    }
}

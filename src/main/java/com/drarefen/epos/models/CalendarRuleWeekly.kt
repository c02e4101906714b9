/*
 * A weekly rule with a period in weeks (1 when missing) and a bit mask of days, where Monday is 1
 * and each following day doubles, up to Sunday at 64. DayMask maps each bit to its
 * java.util.Calendar day. dayMask reads the mask back as a single enum value, and
 * getDaysListFromParsedMask expands the mask into the Calendar days it covers. The period and the
 * mask are sent after the common fields.
 */
package com.drarefen.epos.models

import com.drarefen.epos.utils.JSONUtils
import org.json.JSONObject
import java.util.Calendar

/**
 * A rule repeated every period weeks on the days of its mask.
 */
class CalendarRuleWeekly(jsonObject: JSONObject?) : CalendarRule(jsonObject) {
    var period: Int = jsonObject?.optInt("period", 1) ?: 1

    /**
     * Sum of the DayMask values of the rule's days.
     */
    var parsedDayMask: Int = jsonObject?.optInt("dayMask") ?: 0
    /**
     * Read from the JSON but never written back by toJSON.
     */
    val isDeprecated: Boolean = jsonObject?.optBoolean("deprecated") ?: false

    /**
     * The single day (or AllDays) the mask stands for; a mask of several days gives AllDays.
     */
    val dayMask: DayMask
        get() = DayMask.values().firstOrNull { it.value == parsedDayMask } ?: DayMask.AllDays

    /**
     * period keeps the value 1 set by the initializer that runs through this(null).
     */
    constructor(dayMask: Int, calendarDayOid: String) : this(null) {
        this.parsedDayMask = dayMask
        this.calendarDayOid = calendarDayOid
    }

    override fun getJSONName(): String = "weeklyCalendarRule"

    override fun getJSONAdditionalParameter(): String =
        JSONUtils.formatParam("period", period, true) +
                JSONUtils.formatParam("dayMask", parsedDayMask, false)

    /**
     * AllDays is the sum of all seven bits and has no Calendar day (-1). Because dayMask needs an
     * exact match, a mask of 0 or of several days, such as 5 (Monday and Wednesday), reads as
     * AllDays.
     */
    enum class DayMask(val value: Int, private val calendarDay: Int) {
        Monday(1, Calendar.MONDAY),
        Tuesday(2, Calendar.TUESDAY),
        Wednesday(4, Calendar.WEDNESDAY),
        Thursday(8, Calendar.THURSDAY),
        Friday(16, Calendar.FRIDAY),
        Saturday(32, Calendar.SATURDAY),
        Sunday(64, Calendar.SUNDAY),
        AllDays(127, -1);

        // Example: a mask of 5 (1 + 4) gives [Calendar.MONDAY, Calendar.WEDNESDAY]. AllDays is
        // skipped, so 127 lists each of the seven days once, from Monday to Sunday. Bits above 64
        // are ignored.
        companion object {
            /**
             * The java.util.Calendar days (Calendar.MONDAY ...) whose bit is set in the mask.
             */
            @JvmStatic
            fun getDaysListFromParsedMask(mask: Int): List<Int> =
                values().filter { it != AllDays && mask and it.value == it.value }.map { it.calendarDay }
        }
    }
}

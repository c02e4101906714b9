package com.drarefen.epos.utils

import java.util.Calendar
import kotlin.jvm.JvmStatic

object DateHelper {

  /**
   * @param month the month as [Calendar.MONTH] counts it, 0 for January
   * @return the number of days of that month in that year
   */
  @JvmStatic
  fun getMaxNumberOfDayInMonth(month: Int, year: Int): Int {
    val calendar = Calendar.getInstance()
    calendar.clear()
    calendar.set(year, month, 1)
    return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
  }
}

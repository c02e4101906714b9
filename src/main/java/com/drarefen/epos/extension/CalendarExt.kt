package com.drarefen.epos.extension

import java.util.Calendar

/**
 * Check if the calendar date is today.
 */
fun Calendar.isToday(): Boolean =
    with(Calendar.getInstance()) {
        get(Calendar.DAY_OF_MONTH) == this@isToday[Calendar.DAY_OF_MONTH]
                && get(Calendar.MONTH) == this@isToday[Calendar.MONTH]
                && get(Calendar.YEAR) == this@isToday[Calendar.YEAR]
    }

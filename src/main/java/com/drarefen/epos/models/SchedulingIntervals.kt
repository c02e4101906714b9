package com.drarefen.epos.models

/**
 * A weekly interval during which a setup trigger is active.
 */
class SchedulingIntervals(val weekHours: ScheduleWeekHours)

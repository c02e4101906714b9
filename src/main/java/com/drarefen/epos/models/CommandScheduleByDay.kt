package com.drarefen.epos.models

/**
 * Command schedule for repetitive schedule
 * @property time the time of the command
 * @property parameters the parameters in order of the command
 * @property dayRank the day rank
 * @property isEnabled true if the schedule is enabled, false otherwise
 */
data class CommandScheduleByDay(
    val time : Int,
    val parameters : List<CommandParameter>,
    val dayRank: Int,
    val isEnabled : Boolean,
)

/*
 * An immutable weekly time read from JSON. optInt gives 0 for a missing or non-numeric key, so a
 * missing dayRank is 0, which lies outside Calendar's range of 1 to 7. minuteOfDay counts from
 * midnight, so 90 means 01:30.
 */
package com.drarefen.epos.models;

import org.json.JSONObject;

/**
 * One weekly time of a command schedule: a day of the week (java.util.Calendar numbering,
 * 1 = Sunday) and a minute of that day.
 */
public class CommandScheduleWeeklyTime {

    private final int dayRank;
    private final int minuteOfDay;

    public CommandScheduleWeeklyTime(JSONObject jsonObject) {
        this.dayRank = jsonObject.optInt("dayRank");
        this.minuteOfDay = jsonObject.optInt("minuteOfDay");
    }

    public int getDayRank() {
        return dayRank;
    }

    public int getMinuteOfDay() {
        return minuteOfDay;
    }
}

/*
 * Describes a command scheduled at weekly times, built from a JSON object holding enabled, label,
 * parameters and scheduleTimes. Every parameter is read as a STRING-typed CommandParameter, and
 * each schedule time is unwrapped from its weeklyTime object. weeklyTimeScheduleForDate then picks
 * the slot whose start most recently preceded a given moment, looking at that weekday and the day
 * before.
 */
package com.drarefen.epos.models;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommandSchedule {

    private boolean enabled = false;

    private String label = "";

    private List<CommandParameter> parameters = new ArrayList<>();

    private List<CommandScheduleWeeklyTime> scheduleTimes = new ArrayList<>();

    // ==========================================================================
    // Constructor(s)
    // ==========================================================================

    public CommandSchedule(JSONObject jsonObject) {
        // A null object leaves the defaults: disabled, empty label and empty lists.
        if (jsonObject == null) {
            return;
        }

        this.enabled = jsonObject.optBoolean("enabled");
        this.label = jsonObject.optString("label");

        this.parameters = getParameters(jsonObject);
        this.scheduleTimes = getScheduleTimes(jsonObject);
    }

    // ==========================================================================
    // Method(s)
    // ==========================================================================

    private List<CommandScheduleWeeklyTime> getScheduleTimes(JSONObject jsonObject) {
        final JSONArray scheduleTimeArray = jsonObject.optJSONArray("scheduleTimes");
        if (scheduleTimeArray == null) {
            // A missing array replaces the empty default list with null, so getScheduleTimes can
            // return null; weeklyTimeScheduleForDate checks for this.
            return null;
        }

        final List<CommandScheduleWeeklyTime> weeklyTimeArrayList = new ArrayList<>();
        for (int i = 0; i < scheduleTimeArray.length(); i++) {
            // Each entry must wrap its data under a weeklyTime key; entries without it are
            // skipped.
            final JSONObject weeklyTimeObj = scheduleTimeArray.optJSONObject(i).optJSONObject("weeklyTime");
            if (weeklyTimeObj != null) {
                weeklyTimeArrayList.add(new CommandScheduleWeeklyTime(weeklyTimeObj));
            }
        }

        return weeklyTimeArrayList;
    }

    private List<CommandParameter> getParameters(JSONObject jsonObject) {
        final List<CommandParameter> parameterList = new ArrayList<>();
        final JSONArray jsonArray = jsonObject.optJSONArray("parameters");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Every element is taken in string form and typed STRING, so the CommandParameter
                // constructor escapes it unless it looks like a JSON array or object.
                parameterList.add(new CommandParameter(jsonArray.optString(i), CommandParameter.Type.STRING));
            }
        }

        return parameterList;
    }

    /**
     * Find the schedule time that most recently started before the given date,
     * looking at the same day first and at the previous day otherwise.
     */
    public CommandScheduleWeeklyTime weeklyTimeScheduleForDate(Date date) {
        // The calendar uses the default time zone, so the same Date can map to different weekdays
        // and minutes on different devices.
        final Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);
        // Minutes since midnight, for example 14:30 gives 14 * 60 + 30 = 870.
        final int minOfDay = dateCal.get(Calendar.HOUR_OF_DAY) * 60 + dateCal.get(Calendar.MINUTE);
        // Calendar numbers days 1 for Sunday to 7 for Saturday; day ranks are compared directly
        // with this value.
        final int dayOfWeek = dateCal.get(Calendar.DAY_OF_WEEK);
        int selectedScheduleTs = -1;
        CommandScheduleWeeklyTime selectedSchedule = null;
        boolean checkOnlyPreviousDay = true;
        // Adding a full day measures distances to slots on the previous day: at 01:00 (60), a
        // previous-day slot at 22:00 (1320) gives 60 + 1440 - 1320 = 180 minutes.
        final int minOfPreviousDay =  minOfDay + 24*60;
        int previousDay = dayOfWeek - 1;
        boolean isSelectedScheduledOnPreviousDay = false;
        // Sunday (1) wraps back to Saturday (7).
        if(previousDay == 0){
            previousDay = 7;
        }
        if (this.scheduleTimes != null) {
            for (final CommandScheduleWeeklyTime scheduleWeeklyTime : this.scheduleTimes) {
                if(scheduleWeeklyTime.getDayRank() == dayOfWeek ) {
                    final int schedTS = minOfDay - scheduleWeeklyTime.getMinuteOfDay();
                    // Only slots that started strictly before the current minute count; the
                    // smallest positive distance is the most recent start.
                    if (schedTS > 0) {
                        // A same-day slot replaces a previous-day choice regardless of distance,
                        // and clearing checkOnlyPreviousDay makes later previous-day entries be
                        // ignored.
                        if (selectedScheduleTs == -1 || schedTS < selectedScheduleTs||isSelectedScheduledOnPreviousDay) {
                            checkOnlyPreviousDay = false;
                            isSelectedScheduledOnPreviousDay = false;
                            selectedScheduleTs = schedTS;
                            selectedSchedule = scheduleWeeklyTime;
                        }
                    }
                }
                else if(scheduleWeeklyTime.getDayRank() == previousDay && checkOnlyPreviousDay ){
                    final int schedTS = minOfPreviousDay - scheduleWeeklyTime.getMinuteOfDay();
                    if (schedTS > 0) {
                        if (selectedScheduleTs == -1 || schedTS < selectedScheduleTs) {
                            isSelectedScheduledOnPreviousDay = true;
                            selectedScheduleTs = schedTS;
                            selectedSchedule = scheduleWeeklyTime;
                        }
                    }
                }
            }
        }

        // Null when scheduleTimes is null or no slot on the current or previous weekday started
        // before the date.
        return selectedSchedule;
    }

    // ==========================================================================
    // Getter(s)
    // ==========================================================================

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getLabel() {
        return this.label;
    }

    public List<CommandParameter> getParameters() {
        return this.parameters;
    }

    public List<CommandScheduleWeeklyTime> getScheduleTimes() {
        return this.scheduleTimes;
    }

    // ==========================================================================
    // Setter(s)
    // ==========================================================================

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setParameters(List<CommandParameter> parameters) {
        this.parameters = parameters;
    }

    public void setScheduleTimes(List<CommandScheduleWeeklyTime> scheduleTimes) {
        this.scheduleTimes = scheduleTimes;
    }
}

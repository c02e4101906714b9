package com.lorvivik.connexoon.utils;

import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.models.UserLocation;
import com.lorvivik.connexoon.Connexoon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    /**
     * Read once when the class loads, so a later locale change does not affect formatters built
     * from this field.
     */
    public static Locale locale = Connexoon.CONTEXT.getResources().getConfiguration().locale;
    public static SimpleDateFormat sDateFormat = new SimpleDateFormat("dd-MM-yyyy", locale);

    /**
     * Negative values throw; zero is accepted. Sub-second remainder is dropped and the labels are
     * fixed English. 90061000 ms gives "1 Days 1 Hours 1 Minutes 1 Seconds".
     */
    public static String getDurationBreakdown(long l) {
        if(l < 0) {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }

        long days = TimeUnit.MILLISECONDS.toDays(l);
        l -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(l);
        l -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(l);
        l -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(l);

        StringBuilder sb = new StringBuilder(64);
        sb.append(days);
        sb.append(" Days ");
        sb.append(hours);
        sb.append(" Hours ");
        sb.append(minutes);
        sb.append(" Minutes ");
        sb.append(seconds);
        sb.append(" Seconds");

        return(sb.toString());

    }

    /**
     * Format the date in the following format : Tuesday 29 July 2014 etc...
     *
     * @param date
     * @return a "readable" string based on the date passed
     * <br/>The locale is built from the time zone of the current location
     */
    public static String getFormattedDate(long date) {
        // Falls back to the class locale when there is no current location.
        UserLocation location = EPSetupManager.getInstance().getCurrentUserLocation();
        // The Locale constructor takes a language, so the time zone ID is used as the language
        // tag. The day is the one at the location, as the dashboard's day grouping reads it.
        Locale locale = location != null ? new Locale(location.getTimeZone()) : DateUtils.locale;
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE dd MMMM yyyy", locale);
        if (location != null) formatter.setTimeZone(TimeZone.getTimeZone(location.getTimeZone()));
        // java.sql.Date extends java.util.Date, so only the millisecond value matters here.
        return formatter.format(new java.sql.Date(date));
    }

    /**
     * Format the date in the following format : 29 July 2014
     *
     * @param date
     * @return a "readable" string based on the date passed
     */
    public static String getFormattedDateWithYear(long date) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", locale);
        return formatter.format(new java.sql.Date(date));
    }

    /**
     * Format the date in the following format : Jul
     *
     * @param date
     * @return a "readable" string based on the date passed
     */
    public static String getFormattedMonthShort(long date) {
        SimpleDateFormat formatter = new SimpleDateFormat("MMM", locale);
        return formatter.format(new java.sql.Date(date));
    }

    /**
     * Format the date in the following format : 29 Jul 2014
     *
     * @param date
     * @return a "readable" string based on the date passed
     */
    public static String getFormattedDateWithYearShortened(long date) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", locale);
        return formatter.format(new java.sql.Date(date));
    }

    /**
     * Format the day and month based on the date passed
     * <br/>format is as follow : 29 July etc...
     *
     * @param date
     * @return the day
     */
    public static String getFormattedDay(long date) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM", locale);
        return formatter.format(new java.sql.Date(date));
    }

    /**
     * Format the month based on the date passed
     * <br/>the format looks like : July etc...
     *
     * @param date
     * @return the month
     */
    public static String getFormattedMonthk(long date) {
        SimpleDateFormat formatter = new SimpleDateFormat("MMMM", locale);
        return formatter.format(new java.sql.Date(date));
    }

    /**
     * Format the month and year based on the date passed
     * <br/>the format looks like : July 2014 etc...
     *
     * @param date
     * @return the month and year
     */
    public static String getFormattedMonthAndYearr(long date) {
        SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy", locale);
        return formatter.format(new java.sql.Date(date));
    }

    /**
     * Format the day of the week based on the date passed
     * <br/>the format looks like : Monday etc...
     *
     * @param date
     * @return the day of the week
     */
    public static String getFormattedDayOfTheWeek(long date) {
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE", locale);
        return formatter.format(new java.sql.Date(date));
    }

    /**
     * Format the day of the week based on the date passed
     * <br/>the format looks like : Mon etc...
     *
     * @param dayId the day corresponding to the Calendar constant (e.g: Calendar.MONDAY) passed
     * @return the day of the week corresponding to the day ID passed as parameter
     */
    public static String getFormattedDayOfTheWeekShort(int dayId) {
        SimpleDateFormat formatter = new SimpleDateFormat("EE", locale);
        Calendar calendar = Calendar.getInstance();
        // Moves to that weekday within the current week; only the short day name is printed. dayId
        // ranges from Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
        calendar.set(Calendar.DAY_OF_WEEK, dayId);
        return formatter.format(new java.sql.Date(calendar.getTimeInMillis()));
    }

    /**
     * Format the date based on the date passed
     * <br/>the format looks like : 10h10 etc...
     *
     * @param date
     * @return the formatted time
     */
    public static String getFormattedTime(long date) {
        // In demo mode the result is null when there is no current location.
        if (Connexoon.isInDemoMode()) {
            return getFormattedTimeWithoutTimeZone(date);
        }
        // 'h' is a quoted literal, so 10:05 prints as "10h05".
        SimpleDateFormat formatter = new SimpleDateFormat("HH'h'mm", Locale.getDefault());
        return formatter.format(new java.sql.Date(date));
    }

    /**
     * Format the date based on the date passed
     * <br/>the format looks like : 10:10 etc...
     *
     * @param date
     * @return the formatted time
     */
    public static String getFormattedTimeHourAndMin(long date) {
        // Reads the current configuration locale on each call, unlike the cached field.
        Locale locale = Connexoon.CONTEXT.getResources().getConfiguration().locale;
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", locale);
        return formatter.format(new java.sql.Date(date));
    }

    /**
     * Format the date based on the date passed.
     * <br/>This method uses the device locale
     *
     * @param date
     * @return the formatted date
     */
    public static String getFormattedDateFull(long date) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy - HH:mm", locale);
        return formatter.format(new java.sql.Date(date));
    }

    /**
     * Used for the time in demo mode.
     *
     * @param date
     * @return the formatted time using a locale built from the time zone of the current location,
     * or null when there is no current location
     */
    public static String getFormattedTimeWithoutTimeZone(long date) {
        UserLocation location = EPSetupManager.getInstance().getCurrentUserLocation();

        if (location == null) {
            return null;
        }
        Locale locale = new Locale(location.getTimeZone());
        SimpleDateFormat formatter = new SimpleDateFormat("HH'h'mm", locale);
        return formatter.format(new java.sql.Date(date));
    }

    /**
     * Format the date in the following format : dd MMMM yyyy - HH:mm:ss
     *
     * @param date
     * @return a "readable" string based on the date passed
     */
    public static String getFormattedDateFullWithSec(long date) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy - HH:mm:ss", locale);
        return formatter.format(new java.sql.Date(date));
    }

    /**
     * Return the given string in millis based on the date format
     *
     * @param dateFormat
     * @param date
     * @return the time in millis, or 0 if the date can't be parsed
     */
    public static long getTimeInMilli(String dateFormat, String date) {
        // A parse failure returns 0, the same value as the epoch. A null date or an invalid
        // pattern throws instead.
        long time = 0;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, locale);
            java.util.Date dt = formatter.parse(date);
            time = dt.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
}

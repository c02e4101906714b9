/*
 * Holds one timer entry for a list. The label and enabled flag go to the parent ElementCondition,
 * while the time, offset, trigger type, day mask and calendar rule oid are kept here and read back
 * through plain getters.
 */
package com.lorvivik.connexoon_window_rts.model;

import com.lorvivik.connexoon.adapters.models.ElementCondition;

/**
 * A timer row: the condition's title is the day's label and its enabled flag the action's. time is
 * minutes past midnight, offset the dusk or dawn offset in minutes (0 for TIME triggers), type the
 * trigger type name, dayMask the parsed day mask and the oid that of the weekly calendar rule.
 */
public class ElementTimeCondition extends ElementCondition {

    private int time;
    private int offset;
    private String type;
    private int dayMask;
    private String calendarWeekOid;

    public ElementTimeCondition(String label, boolean isEnabled, int time, int offset, String type, int dayMask, String calendarWeekOid) {
        // Every timer row passes true as the third argument and null for the last two.
        super(label, isEnabled, true, null, null);
        this.time = time;
        this.offset = offset;
        this.type = type;
        this.dayMask = dayMask;
        this.calendarWeekOid = calendarWeekOid;
    }

    /**
     * Returns the title stored by the parent, which is the label given to the constructor.
     */
    public String getLabel() {
        return getTitle();
    }

    public int getTime() {
        return time;
    }

    public int getOffset() {
        return offset;
    }

    public String getType() {
        return type;
    }

    public int getDayMask() {
        return dayMask;
    }

    public String calendarWeekOid() {
        return calendarWeekOid;
    }

}

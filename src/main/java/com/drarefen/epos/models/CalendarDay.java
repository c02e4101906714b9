package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.sendable.Sendable;
import com.drarefen.epos.sendable.SendableHelper;
import com.drarefen.epos.utils.JSONEncoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model of one calendar day, built from a JSON object and sent back through toJSON. Its triggers
 * are kept in insertion order, with no null and no duplicate as judged by equals.
 */
public class CalendarDay implements Sendable {

    private DayType type = DayType.UNKNOWN;

    private boolean local = false;

    private String actionGroupProviderType;

    private String actionGroupProviderIdRoot;

    private boolean empty;

    private List<CalendarDayActionTrigger> listActions = new ArrayList<CalendarDayActionTrigger>();

    private String oid;

    private String metadata;

    private String setupOid;

    private String label;


    // ==========================================================================
    // Constructor(s)
    // ==========================================================================

    public CalendarDay() {
    }

    /**
     * A null object leaves every default in place: type UNKNOWN, local false, an empty trigger
     * list and null strings. Keys that are absent come back as "" or false, not null.
     */
    public CalendarDay(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        metadata = jsonObject.optString("metadata");
        oid = jsonObject.optString("oid");
        label = jsonObject.optString("label");
        // An unrecognised or missing type becomes UNKNOWN, and toJSON then leaves the type key
        // out.
        type = DayType.fromValue(jsonObject.optString("type"));
        actionGroupProviderIdRoot = jsonObject.optString("actionGroupProviderIdRoot");
        actionGroupProviderType = jsonObject.optString("actionGroupProviderType");
        empty = jsonObject.optBoolean("empty");
        local = jsonObject.optBoolean("local");

        // Each entry of dayTimeTriggers wraps its trigger under startActionGroupTimeTrigger.
        // Entries without that wrapper are skipped, and the wrapper is written again by
        // CalendarDayActionTrigger.toJSON.
        final JSONArray jsonArray = jsonObject.optJSONArray("dayTimeTriggers");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject triggerObj = jsonArray.optJSONObject(i);

                if (triggerObj != null && triggerObj.optJSONObject("startActionGroupTimeTrigger") != null) {
                    // This goes through addActionTrigger, so duplicate triggers in the array are
                    // added only once.
                    addActionTrigger(new CalendarDayActionTrigger(triggerObj.optJSONObject("startActionGroupTimeTrigger")));
                }
            }
        }
    }


    // ==========================================================================
    // Getter(s)
    // ==========================================================================

    public String getMetadata() {
        return metadata;
    }

    public String getOid() {
        return oid;
    }


    // ==========================================================================
    // Setter(s)
    // ==========================================================================


    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    // ==========================================================================
    // Method(s)
    // ==========================================================================

    /**
     * Get the setup Oid of the CalendarDay
     *
     * @return the setup Oid
     */
    public String getSetupOid() {
        return setupOid;
    }

    /**
     * Set the setup Oid to the CalendarDay
     *
     * @param setupOid the setup Oid
     */
    public void setSetupOid(String setupOid) {
        this.setupOid = setupOid;
    }

    /**
     * Get the label of the CalendarDay
     *
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Set the label to the CalendarDay
     *
     * @param label the label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Get the type of the CalendarDay
     *
     * @return the type
     */
    public DayType getType() {
        return type;
    }

    /**
     * Set the type to the CalendarDay
     *
     * @param type the type
     */
    public void setType(DayType type) {
        this.type = type;
    }

    /**
     * Determine if the CalendarDay is local or not
     *
     * @return true if it is local, false the else
     */
    public boolean isLocal() {
        return local;
    }

    /**
     * set to the CalendarDay the local attribute
     *
     * @param local true to determine it as local, false the else
     */
    public void setLocal(boolean local) {
        this.local = local;
    }

    /**
     * Get the actionGroupProviderType of the current CalendarDay
     *
     * @return the actionGroupProviderType
     */
    public String getActionGroupProviderType() {
        return actionGroupProviderType;
    }

    /**
     * Set the actionGroupProviderType to the current CalendarDay
     *
     * @param actionGroupProviderType the actionGroupProviderType to set
     */
    public void setActionGroupProviderType(String actionGroupProviderType) {
        this.actionGroupProviderType = actionGroupProviderType;
    }

    /**
     * Get the actionGroupProviderIdRoot of the current CalendarDay
     *
     * @return the actionGroupProviderIdRoot
     */
    public String getActionGroupProviderIdRoot() {
        return actionGroupProviderIdRoot;
    }

    /**
     * Set the actionGroupProviderIdRoot to the current CalendarDay
     *
     * @param actionGroupProviderIdRoot to set
     */
    public void setActionGroupProviderIdRoot(String actionGroupProviderIdRoot) {
        this.actionGroupProviderIdRoot = actionGroupProviderIdRoot;
    }

    /**
     * Determine if the current CalendarDay is empty or not
     *
     * @return true is it is empty, false the else
     */
    public boolean isEmpty() {
        return empty;
    }

    /**
     * Set to the current CalendarDay the attribute empty. Which determine if the
     * CalendarDay is empty or not
     *
     * @param empty the attribute value to set
     */
    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    /**
     * Get all Actions saved on current CalendarDay
     *
     * @return the Actions contained into list
     */
    public List<CalendarDayActionTrigger> getListActions() {
        return listActions;
    }

    /**
     * Set the Actions of the current CalendarDay
     *
     * @param listActions the listActions to set
     */
    public void setListActions(List<CalendarDayActionTrigger> listActions) {
        // The given list is stored as it is, not copied. A null list makes a later
        // addActionTrigger or toJSON call fail.
        this.listActions = listActions;
    }

    /**
     * Add the parameter actionTrigger to the actions of the current CalendarDay,
     * unless it is null or already contained
     *
     * @param actionTrigger the actionTrigger to add
     */
    public void addActionTrigger(CalendarDayActionTrigger actionTrigger) {
        // Duplicates are found with contains, which relies on CalendarDayActionTrigger.equals.
        if (actionTrigger != null && !listActions.contains(actionTrigger)) {
            listActions.add(actionTrigger);
        }
    }


    // ==========================================================================
    // Method(s) : Sendable
    // ==========================================================================

    @Override
    public String toJSON() {
        // Optional keys end with a comma, and dayTimeTriggers always closes the object, so no key
        // may be appended after it.
        final StringBuffer json = new StringBuffer();
        json.append("{");

        if (label != null) {
            // The label is passed through JSONObject.quote so that quotes and control characters
            // are escaped. The metadata value below is quoted the same way; the oid value is
            // inserted unescaped.
            json.append(String.format("\"label\" : %s ,\n", JSONObject.quote(label)));
        }

        if (type != DayType.UNKNOWN) {
            json.append(String.format(" \"type\" : \"%s\" ,\n", type));
        }

        // local is always written, even when false.
        json.append(String.format("\"local\" : %s ,\n", local));

        // Empty or null values of oid and metadata are omitted rather than sent as "".
        if (!TextUtils.isEmpty(oid)) {
            json.append(String.format(" \"oid\" : \"%s\" ,\n", oid));
        }

        if (!TextUtils.isEmpty(metadata)) {
            json.append(String.format(" \"metadata\" : %s ,\n", JSONObject.quote(metadata)));
        }

        json.append(" \"dayTimeTriggers\" : ").append(JSONEncoder.encodeJSON(SendableHelper.formatSendables(listActions))).append(" }");

        return json.toString();
    }

    /**
     * Determine if the CalendarDay metadata field contains the received day mask object
     *
     * @param dayMask the day mask to find
     * @return true if the CalendarDay metadata contains the day mask received as parameter
     */
    public boolean metadataContainsDay(final CalendarRuleWeekly.DayMask dayMask) {
        // Metadata that cannot be parsed yields a mask of 0, so this returns false unless the day
        // mask value is itself 0.
        return maskContainsDay(dayMask, getDayMaskFromCalendarMetada(metadata));
    }

    /**
     * Check whether all bits of the given day mask are set in the target value
     *
     * @param dayMaskRef  the day mask to look for
     * @param targetDay   the mask value to be tested
     * @return            true if the target value contains the day mask
     */
    private Boolean maskContainsDay( CalendarRuleWeekly.DayMask dayMaskRef,  int targetDay ) {
        // All bits must match. For example, a target of 0b0101 contains a mask of 0b0001 but not
        // one of 0b0011.
        return (targetDay & dayMaskRef.getValue()) == dayMaskRef.getValue();
    }

    /**
     * Reads weekDayMask from the metadata JSON, which is expected to hold a decimal integer,
     * either as a string or as a number. Null metadata, invalid JSON or a missing or non-numeric
     * value returns 0 after printing the stack trace.
     */
    public static int getDayMaskFromCalendarMetada(String metadata) {
        int ret = 0;

        try {
            final JSONObject jsonMetadata = new JSONObject(metadata);
            ret = Integer.parseInt(jsonMetadata.optString("weekDayMask"));
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return ret;
    }


    // ==========================================================================
    // Inner class(es)
    // ==========================================================================

    /*
     * Type of a Day.
     */
    public enum DayType {
        UNKNOWN(""),
        GENERIC_DAY("GENERIC_DAY"),
        WORK_DAY("WORK_DAY"),
        DAY_OFF_AT_HOME("DAY_OFF_AT_HOME"),
        HOLIDAY("HOLIDAY"),
        WINTER("WINTER"),
        SUMMER("SUMMER");

        private final String value;

        private DayType(final String value) {
            this.value = value;
        }

        /**
         * The match is exact and case-sensitive against toString. A null value throws
         * NullPointerException, while "" matches UNKNOWN.
         */
        public static DayType fromValue(final String value) {
            for (final DayType dayType : DayType.values()) {
                if (value.equals(dayType.toString())) {
                    return dayType;
                }
            }
            return UNKNOWN;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }
}

/*
 * A planned launch of an action group, built either from plain values or from the server's JSON,
 * where the time is read from the key "time". Every field is fixed after construction except
 * triggerId, which is empty when the object is built from values and can be set later.
 */
package com.drarefen.epos.models;

import org.json.JSONObject;

/**
 * An action group whose execution is planned at utcTime (epoch milliseconds), known by the id of
 * the trigger that will launch it.
 */
public class ScheduledActionGroup {

    private final String actionGroupOID;
    private final String label;
    private final String executionType;
    private final String executionSubType;
    private final long utcTime;
    private String triggerId = "";

    /**
     * utcTime is a boxed Long that is unboxed into the long field, so passing null throws a
     * NullPointerException.
     */
    public ScheduledActionGroup(String actionGroupOID, String label, String executionType,
                                String executionSubType, Long utcTime) {
        this.actionGroupOID = actionGroupOID;
        this.label = label;
        this.executionType = executionType;
        this.executionSubType = executionSubType;
        this.utcTime = utcTime;
    }

    /**
     * A missing time gives 0 from optLong, which is the epoch; missing text keys give empty
     * strings.
     */
    public ScheduledActionGroup(JSONObject json) {
        this(json.optString("actionGroupOID"), json.optString("label"),
                json.optString("executionType"), json.optString("executionSubType"),
                json.optLong("time"));
        // Set after delegating, because the other constructor has no triggerId parameter; a
        // missing key leaves it empty.
        this.triggerId = json.optString("triggerId");
    }

    public String getActionGroupOID() {
        return actionGroupOID;
    }

    public String getLabel() {
        return label;
    }

    public String getExecutionType() {
        return executionType;
    }

    public String getExecutionSubType() {
        return executionSubType;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }
}

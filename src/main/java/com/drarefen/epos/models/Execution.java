/*
 * An immutable execution record holding its id, its state code as text, and the action-group list
 * exactly as it was passed in. The one derived value, getFirstActionDeviceURLOrNULL, looks only at
 * the first action of the first group.
 */
package com.drarefen.epos.models;

import java.util.List;

/**
 * An execution running on the gateway, as listed among the dashboard's current executions.
 * The state is the server's state code as text.
 */
public class Execution {

    private final String id;
    private final String state;
    private final List<ActionGroup> actionGroups;

    public Execution(String id, String state, List<ActionGroup> actionGroups) {
        this.id = id;
        this.state = state;
        this.actionGroups = actionGroups;
    }

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public List<ActionGroup> getActionGroups() {
        return actionGroups;
    }

    /**
     * The device URL of the first action of the first action group, or null when there is none.
     */
    public String getFirstActionDeviceURLOrNULL() {
        // Returns null for a null or empty group list, and also when the first group has no
        // actions. Later groups are never examined, so an empty first group gives null even when
        // later groups hold actions.
        if (actionGroups == null || actionGroups.isEmpty()) {
            return null;
        }
        List<Action> actions = actionGroups.get(0).getActions();
        if (actions.isEmpty()) {
            return null;
        }
        return actions.get(0).getDeviceUrl();
    }
}

/*
 * Edits a contact-sensor condition for a window automation as a two-way choice, open or closed,
 * matched with EQUALS against the core:ContactState state. The device constructor starts a new
 * condition and the trigger constructor reopens a saved one, and both set the open and close
 * button icons. getSelectedValue turns the chosen position into the stored argument, and
 * getPositionEqualsOperator turns a stored argument back into a position, so the two mappings must
 * stay inverse.
 */
package com.lorvivik.connexoon_window_rts.fragments.ifthen;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.lorvivik.connexoon.fragments.ConnexoonWindowIfThenFragment;
import com.lorvivik.connexoon_window_rts.R;

import java.util.ArrayList;
import java.util.List;

public class ContactProtection extends ConnexoonWindowIfThenFragment {
    /**
     * Argument strings written into the condition: position 0 stores open and position 1 stores
     * closed.
     */
    public static final String VALUE_OPEN = "open";
    public static final String VALUE_CLOSED = "closed";

    public ContactProtection() {
        super();
    }

    public ContactProtection(Device device) {
        super(false, device);

        LEFT_ON = R.drawable.sl_button_condition_contact_open_on;
        LEFT_OFF = R.drawable.sl_button_condition_contact_open_off;
        RIGHT_ON = R.drawable.sl_button_condition_contact_close_on;
        RIGHT_OFF = R.drawable.sl_button_condition_contact_close_off;
    }

    public ContactProtection(SetupTrigger trigger) {
        super(false, trigger);

        LEFT_ON = R.drawable.sl_button_condition_contact_open_on;
        LEFT_OFF = R.drawable.sl_button_condition_contact_open_off;
        RIGHT_ON = R.drawable.sl_button_condition_contact_close_on;
        RIGHT_OFF = R.drawable.sl_button_condition_contact_close_off;
    }

    @Override
    public boolean isSelectedValueTypeString() {
        return true;
    }

    @Override
    public List<String> getSelectedValue() {
        int position = getSelectedPosition();

        List<String> args = new ArrayList<>();
        // Only position 1 yields closed; position 0 or any other position falls back to open.
        if (position == 1) {
            args.add(VALUE_CLOSED);
        } else {
            args.add(VALUE_OPEN);
        }
        return args;
    }

    @Override
    public String getOperator() {
        return "EQUALS";
    }

    @Override
    public int getpositionForOperator(String operator) {
        // The operator is always EQUALS, so every stored operator maps to the single position 0.
        return 0;
    }

    @Override
    public StaticDeviceStateCondition.RootCondition getRootConditionType() {
        return StaticDeviceStateCondition.RootCondition.STATIC;
    }

    @Override
    protected int getPositionEqualsOperator(List<String> args) {
        // A missing or empty argument list is treated as open, position 0. Otherwise open in any
        // letter case gives 0, and any other value, such as closed, gives 1.
        if (args == null || args.size() == 0) {
            return 0;
        }

        if (args.get(0).equalsIgnoreCase(VALUE_OPEN))
            return 0;
        else
            return 1;
    }

    @Override
    public long getActivationDelay() {
        return 0;
    }

    @Override
    public int getSeekbarPositionForValues(List<String> arguments) {
        return 0;
    }

    @Override
    public String getStateName() {
        return "core:ContactState";
    }
}

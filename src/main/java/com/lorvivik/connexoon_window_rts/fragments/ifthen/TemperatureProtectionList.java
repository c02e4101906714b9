/*
 * Lists the thermal protection automations and opens a TemperatureProtection editor for them,
 * using the same slide animation as the contact and light lists. Editing rebuilds the editor from
 * the saved item's trigger, and adding starts one for the chosen device. isInstanceOf limits the
 * devices on offer to TemperatureSensor instances.
 */
package com.lorvivik.connexoon_window_rts.fragments.ifthen;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.fragments.ConnexoonSmartAutomationListFragment;
import com.lorvivik.connexoon.models.SmartAutomationItem;
import com.lorvivik.connexoon_window_rts.R;

public class TemperatureProtectionList extends ConnexoonSmartAutomationListFragment {
    public TemperatureProtectionList() {
        super(R.string.connexoon_protection_thermic);
    }

    @Override
    protected void onEditClicked(int position, SmartAutomationItem item) {
        replaceFragment(new TemperatureProtection(item.getTrigger()), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }

    @Override
    protected void onAddClicked(Device device) {
        replaceFragment(new TemperatureProtection(device), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }

    @Override
    protected boolean isInstanceOf(Device device) {
        // A null device or any device that is not a TemperatureSensor gives false, so it is never
        // offered.
        return device instanceof TemperatureSensor;
    }
}

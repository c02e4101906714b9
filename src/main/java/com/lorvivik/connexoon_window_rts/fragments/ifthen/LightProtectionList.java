/*
 * Lists the sun protection automations and opens a LightProtection editor for them. Editing builds
 * the editor from the saved item's trigger, and adding builds it from the chosen device.
 * isInstanceOf limits the devices on offer to LuminanceSensor instances.
 */
package com.lorvivik.connexoon_window_rts.fragments.ifthen;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.LuminanceSensor;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.fragments.ConnexoonSmartAutomationListFragment;
import com.lorvivik.connexoon.models.SmartAutomationItem;
import com.lorvivik.connexoon_window_rts.R;

public class LightProtectionList extends ConnexoonSmartAutomationListFragment {
    public LightProtectionList() {
        super(R.string.connexoon_protection_sun);
    }

    @Override
    protected void onEditClicked(int position, SmartAutomationItem item) {
        replaceFragment(new LightProtection(item.getTrigger()), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }

    @Override
    protected void onAddClicked(Device device) {
        replaceFragment(new LightProtection(device), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }

    @Override
    protected boolean isInstanceOf(Device device) {
        // Returns false for any device that is not a LuminanceSensor, and for null.
        return device instanceof LuminanceSensor;
    }
}

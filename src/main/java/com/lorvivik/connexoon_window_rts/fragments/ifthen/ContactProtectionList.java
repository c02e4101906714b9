/*
 * Lists the contact protection automations and opens a ContactProtection editor for them. Editing
 * rebuilds the editor from the saved item's trigger, adding starts one for the chosen device, and
 * isInstanceOf limits the devices on offer to contact sensors.
 */
package com.lorvivik.connexoon_window_rts.fragments.ifthen;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ContactSensor;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.fragments.ConnexoonSmartAutomationListFragment;
import com.lorvivik.connexoon.models.SmartAutomationItem;
import com.lorvivik.connexoon_window_rts.R;

public class ContactProtectionList extends ConnexoonSmartAutomationListFragment {

    public ContactProtectionList() {
        super(R.string.connexoon_protection_contact);
    }

    @Override
    protected void onEditClicked(int position, SmartAutomationItem item) {
        replaceFragment(new ContactProtection(item.getTrigger()), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }

    @Override
    protected void onAddClicked(Device device) {
        replaceFragment(new ContactProtection(device),
                true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }

    @Override
    protected boolean isInstanceOf(Device device) {
        // A device that is not a ContactSensor gives false, and so does null.
        return device instanceof ContactSensor;
    }

}

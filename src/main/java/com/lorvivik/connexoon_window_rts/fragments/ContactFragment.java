/*
 * Sensor screen for a contact sensor: it accepts only ContactSensor devices, shows the contact
 * protection icon, and opens the contact protection list when edit is tapped.
 */
package com.lorvivik.connexoon_window_rts.fragments;

import android.annotation.SuppressLint;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ContactSensor;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.fragments.ConnexoonSensorFragment;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.fragments.ifthen.ContactProtectionList;

public class ContactFragment extends ConnexoonSensorFragment {

    public ContactFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public ContactFragment(String url, String name, int slot) {
        super(url, name, slot);
        // Only this constructor sets the icon; the default constructor leaves the base class's
        // background.
        setSensorBackground(R.drawable.sl_icon_protection_contact_default);
    }

    @Override
    protected void onDisableFence() {
    }

    @Override
    protected void onHomeEditClicked() {
        // Edit is ignored while no device URL is set.
        if(mDeviceUrl == null) return;
        replaceFragment(new ContactProtectionList(), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }

    @Override
    protected boolean deviceIsInstance(Device device) {
        return device instanceof ContactSensor;
    }
}

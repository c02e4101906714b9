/*
 * Sensor screen for a light sensor: only LuminanceSensor devices qualify, it shows the sun
 * protection icon, and edit opens the light protection list.
 */
package com.lorvivik.connexoon_window_rts.fragments;

import android.annotation.SuppressLint;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.LuminanceSensor;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.fragments.ConnexoonSensorFragment;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.fragments.ifthen.LightProtectionList;

public class LightFragment extends ConnexoonSensorFragment {

    public LightFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public LightFragment(String url, String name, int slot) {
        super(url, name, slot);
        // Only this constructor sets the icon; the default constructor keeps the base class's
        // background.
        setSensorBackground(R.drawable.sl_icon_protection_sun_default);
    }

    @Override
    protected void onDisableFence() {}

    @Override
    protected void onHomeEditClicked() {
        // Edit is ignored while no device URL is set.
        if(mDeviceUrl == null) return;
        replaceFragment(new LightProtectionList(), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }

    @Override
    protected boolean deviceIsInstance(Device device) {
        return device instanceof LuminanceSensor;
    }
}

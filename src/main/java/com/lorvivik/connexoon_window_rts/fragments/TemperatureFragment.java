/*
 * Sensor tile for temperature sensors: only `TemperatureSensor` devices count as its devices. The
 * three-argument constructor gives it a temperature protection background. An edit click opens the
 * temperature protection list, but only after a device URL has been set.
 */
package com.lorvivik.connexoon_window_rts.fragments;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.fragments.ConnexoonSensorFragment;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.fragments.ifthen.TemperatureProtectionList;

public class TemperatureFragment extends ConnexoonSensorFragment {

    public TemperatureFragment(){
        super();
    }

    public TemperatureFragment(String name, String tag, int drawableRes){
        super(name, tag, drawableRes);
        // Only this constructor sets the background; the no-argument constructor keeps whatever
        // the parent class sets.
        setSensorBackground(R.drawable.sl_icon_protection_temperature_default);
    }

    @Override
    protected void onDisableFence() {
    }

    @Override
    protected void onHomeEditClicked() {
        // Without a device URL the edit click does nothing.
        if(mDeviceUrl == null){
            return;
        }
        replaceFragment(new TemperatureProtectionList(), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }

    @Override
    protected boolean deviceIsInstance(Device device) {
        return (device instanceof TemperatureSensor);
    }
}

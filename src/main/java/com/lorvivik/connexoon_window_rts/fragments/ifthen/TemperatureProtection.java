/*
 * Edits a temperature condition for a window automation with no activation delay. The user picks
 * greater-than or lower-than and sets a Celsius threshold on a seek bar that runs from -20 to 60,
 * and the condition is compared against core:TemperatureState. getSelectedValue converts the
 * chosen Celsius value to Kelvin for storage, and getSeekbarPositionForValues converts a stored
 * Kelvin value back, so the two conversions must stay in step.
 */
package com.lorvivik.connexoon_window_rts.fragments.ifthen;

import android.widget.SeekBar;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.lorvivik.connexoon.fragments.ConnexoonWindowIfThenFragment;
import com.lorvivik.connexoon_window_rts.R;

import java.util.ArrayList;
import java.util.List;

public class TemperatureProtection extends ConnexoonWindowIfThenFragment {

    public TemperatureProtection() {
        super();
    }

    public TemperatureProtection(Device device) {
        super(true, device);
        initIcons();
    }

    public TemperatureProtection(SetupTrigger trigger) {
        super(true, trigger);
        initIcons();
    }

    @Override
    protected void onSeekChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setSeekText(String.valueOf(getValueForPosition(progress)), progress, seekBar.getMax());
    }

    @Override
    public boolean isSelectedValueTypeString() {
        return false;
    }

    public void initIcons() {
        LEFT_ON = R.drawable.icon_sensor_lum_sup;
        RIGHT_ON = R.drawable.icon_sensor_lum_less;
        RIGHT_OFF = R.drawable.icon_lower_gray;
        LEFT_OFF = R.drawable.icon_upper_gray;

        setSeekBarType(SeekBarType.Temperature);
        setUnit("\u2103");
    }

    /**
     * Reading 273.15F through its string form yields exactly 273.15 rather than the float's
     * nearest double, 273.149993896..., so a seek value of 20 becomes 293.15.
     */
    @Override
    public List<String> getSelectedValue() {
        // values are stored in Kelvin, the seek bar shows Celsius
        double val = Double.parseDouble(String.valueOf(273.15F))
                + getValueForPosition(getSeekBarValue());
        List<String> args = new ArrayList<>();
        args.add(val + "");
        return args;
    }

    @Override
    public int getSeekbarPositionForValues(List<String> arguments) {
        if (arguments == null || arguments.size() == 0)
            return 0;

        // The Kelvin string is parsed as a float, 273.15 is subtracted, and the result is rounded
        // to the nearest whole degree, which absorbs float error: "293.15" gives 20.
        return getPositionForValue(Math.round(Float.parseFloat(arguments.get(0))
                - 273.15F));
    }

    @Override
    public String getOperator() {
        // Position 0 means GREATER_THAN and any other position means LOWER_THAN.
        // getpositionForOperator maps LOWER_THAN, in any letter case, back to 1.
        if (getSelectedPosition() == 0)
            return "GREATER_THAN";
        else
            return "LOWER_THAN";
    }

    @Override
    public int getpositionForOperator(String operator) {
        if (operator.equalsIgnoreCase("LOWER_THAN"))
            return 1;
        else
            return 0;

    }

    @Override
    public StaticDeviceStateCondition.RootCondition getRootConditionType() {
        return StaticDeviceStateCondition.RootCondition.STATIC;
    }

    @Override
    public long getActivationDelay() {
        return 0;
    }

    @Override
    protected int getSeekBarMax() {
        return 60;
    }

    @Override
    protected int getSeekBarMin() {
        return -20;
    }

    @Override
    public String getStateName() {
        return "core:TemperatureState";
    }

    protected int step() {
        return 1;
    }

}

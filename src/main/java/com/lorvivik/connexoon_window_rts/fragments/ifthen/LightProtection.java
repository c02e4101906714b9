/*
 * Edits a luminance condition for a window automation. The user picks greater-than or lower-than
 * with the left or right button, sets a lux threshold on a seek bar, and the condition is compared
 * against core:LuminanceState. Seek positions map onto a fixed step table, so the displayed text,
 * the stored argument and the restored position all pass through getValueForPosition and
 * getPositionForValue. Both non-default constructors call initIcons to set the icons, the seek-bar
 * type and the unit.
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

public class LightProtection extends ConnexoonWindowIfThenFragment {
    public final static String TAG = "LightProtection";

    public LightProtection() {
        super();
    }

    public LightProtection(Device device) {
        super(true, device);
        initIcons();
    }

    public LightProtection(SetupTrigger trigger) {
        super(true, trigger);
        initIcons();
    }

    @Override
    protected void onSeekChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setSeekText(String.valueOf(getValueForPosition(progress)), progress, seekBar.getMax());
    }

    @Override
    protected int[] getSeekBarSteps() {
        // The steps are uneven, finer at low light and coarser above it, running from 50 to 100000
        // lux. The first and last entries match getSeekBarMin and getSeekBarMax.
        return new int[]{50, 60, 80, 100, 120, 140, 160, 180, 200, 400, 600, 800, 1000, 1200,
                1400, 1600, 2000, 4000, 6000, 8000, 10000, 12000, 14000, 16000, 18000, 20000,
                30000, 40000, 50000, 60000, 80000, 100000};
    }

    @Override
    protected int getSeekBarMax() {
        return 100000;
    }

    @Override
    protected int getSeekBarMin() {
        return 50;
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
        setSeekBarType(SeekBarType.Luminance);
        setUnit("lux");
    }

    @Override
    public List<String> getSelectedValue() {
        String val = String.valueOf(getValueForPosition(getSeekBarValue()));
        List<String> args = new ArrayList<>();
        args.add(val);
        return args;
    }

    @Override
    public int getSeekbarPositionForValues(List<String> arguments) {
        if (arguments == null || arguments.size() == 0)
            return 0;

        // A stored value may carry a fraction, so it is parsed as a double and truncated before
        // its position is looked up: "400.0" becomes 400.
        return getPositionForValue(Double.valueOf(Double.parseDouble(arguments.get(0))).intValue());
    }

    @Override
    public String getOperator() {
        // Position 0, the left button, means GREATER_THAN; any other position means LOWER_THAN.
        // getpositionForOperator maps LOWER_THAN back to 1 and every other operator to 0.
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
        // Luminance conditions wait 8 × 60 = 480 before activating, while the contact and
        // temperature conditions return 0.
        return (8 * 60);
    }

    @Override
    public String getStateName() {
        return "core:LuminanceState";
    }

}

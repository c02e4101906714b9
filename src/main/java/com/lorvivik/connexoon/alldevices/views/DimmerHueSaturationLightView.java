/*
 * init inflates the layout, adds a DimmerHalfLight preview and a HueSeekBar, and wires both bars.
 * Every change repaints the preview and notifies the parent TouchLinearLayout.
 * initializeWithAction takes hue, saturation and intensity either from the device's current states
 * or from an action and pushes them into the bars and the preview. getCommand and
 * getLabelActionGroup read the values back from the widgets, not from the fields, so whatever the
 * user changed after initialisation is what gets sent.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.DimmerHueSaturationLight;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.DeviceDownUpSeekBar;
import com.lorvivik.connexoon.devices.widgets.DimmerHalfLight;
import com.lorvivik.connexoon.devices.widgets.HueSeekBar;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

/**
 * Steering view of a hue/saturation-only light: the colour bar (hue and saturation), the
 * intensity bar and the lamp preview. It has none of the white-light or recipe modes of
 * DimmerHueSatOrCTLightView.
 */
public class DimmerHueSaturationLightView extends LinearLayout implements DeviceView
{
    /**
     * The colour bar: its hue and saturation are the values getCommand sends.
     */
    private HueSeekBar bar;
    private DimmerHalfLight light;
    private DeviceDownUpSeekBar mSeekBar;

    /**
     * These three fields are only used while initialising; the getters read the widgets instead.
     */
    private int mHue;
    private int saturation;
    private int intensity;

    /**
     * Starts as the execution type and is replaced by the three-argument initializeWithAction.
     */
    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    public DimmerHueSaturationLightView(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.device_huesaturationlight, this, true);

        LinearLayout midLayout = (LinearLayout) findViewById(R.id.mid_layout_hue);
        RelativeLayout lightView = (RelativeLayout) findViewById(R.id.light_view);
        mSeekBar = (DeviceDownUpSeekBar) findViewById(R.id.myseekbar);

        light = new DimmerHalfLight(context);
        lightView.addView(light);

        // mHue is still 0 here, because init runs from the constructor before any
        // initializeWithAction; the bar starts at hue 0 with black.
        bar = new HueSeekBar(context, "", mHue, Color.BLACK, false);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearParams.weight = 1;
        linearParams.gravity = Gravity.CENTER;
        bar.setLayoutParams(linearParams);
        midLayout.addView(bar);

        // Any change of colour or intensity tells the dialog around the view that it was touched.
        bar.registerListener(new HueSeekBar.OnColorChangedListener()
        {
            @Override
            public void colorChanged(String key, int color)
            {
                light.setColor(color);
                // getParent is cast to TouchLinearLayout, so a parent of another type makes this
                // throw ClassCastException.
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // fromUser is not checked, so a programmatic setProgress that changes the value,
                // such as the one in initializeWithAction, also moves the preview and reaches
                // setTouchNotify.
                light.setPosition(progress);
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
        mSeekBar.setThumbOffset(0);
    }

    public int getHue()
    {
        return bar.getHue();
    }

    public int getSaturation()
    {
        return bar.getSaturation();
    }

    /**
     * The seek bar's progress at call time, so after a drag it is the user's value, not the stored
     * intensity field.
     */
    public int getIntensity()
    {
        return mSeekBar.getProgress();
    }

    @Override
    public void initialize(Device device)
    {
        // A null action means the controls are filled from the device's current states.
        initializeWithAction(device, null);
    }

    @Override
    public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType steerType)
    {
        mSteerType = steerType;
        initializeWithAction(device, action);
    }

    @Override
    public void initializeWithAction(Device device, Action action)
    {
        // The device must be a DimmerHueSaturationLight; any other type throws ClassCastException.
        DimmerHueSaturationLight dimmer = (DimmerHueSaturationLight) device;
        if (action == null)
        {
            mHue = dimmer.getCurrentHue();
            saturation = dimmer.getCurrentSaturation();
            intensity = dimmer.getCurrentIntensity();
        }
        else
        {
            mHue = dimmer.getHueFromAction(action);
            saturation = dimmer.getSaturationFromAction(action);
            intensity = dimmer.getIntensityFromAction(action);
        }
        mSeekBar.setProgress(intensity);

        // Same order as the colour mode of DimmerHueSatOrCTLightView: bar type, then the trackers,
        // then the preview colour (saturation 0 to 100, value fixed at 1).
        bar.setCurrentColor(mHue);
        bar.setType(HueSeekBar.TYPE_COLOR);
        bar.setTopbarForHue(mHue, saturation);
        // Example: hue 120 and saturation 50 give HSV {120, 0.5, 1}, a pale green at full value.
        // Intensity is not part of this colour; the preview shows it through setPosition.
        float[] hsv = { mHue, saturation / 100f, 1 };
        light.setColor(Color.HSVToColor(hsv));
    }

    @Override
    public ArrayList<Command> getCommand()
    {
        // Built from the widget values at call time and copied into a new ArrayList that the
        // caller owns.
        return new ArrayList<Command>(DeviceCommandUtils.getCommandsForHueSaturationLight(getHue(), getSaturation(), getIntensity()));
    }

    @Override
    public String getLabelActionGroup()
    {
        // An intensity of 0 labels the action as off, whatever colour is selected.
        if (getIntensity() == 0)
        {
            return getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
        }
        // Otherwise ${brightness} in the colour-hue text is replaced by the intensity; for
        // example, 40 puts "40" in its place.
        return getResources().getString(R.string.vendor_lorvivik2_hue_hue_js_commands_colorhue).replace("${brightness}", "" + getIntensity());
    }

    @Override
    public void clear()
    {
    }

    @Override
    public void consumeFirstTouch(boolean consume)
    {
    }

    @Override
    public boolean isDirectAction()
    {
        // Always false; setDirectAction below ignores its argument.
        return false;
    }

    @Override
    public void setDirectAction(boolean directAction)
    {
    }
}

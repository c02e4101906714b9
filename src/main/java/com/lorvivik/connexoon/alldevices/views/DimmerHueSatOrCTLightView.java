/*
 * Provides the control panel for a dimmable light that can be driven by hue and saturation or by
 * white color temperature, with four fixed presets as a third choice, plus a brightness seek bar
 * and a DimmerHalfLight preview. The constructor's init inflates the layout, builds the listeners
 * and wires the mode and preset radio buttons. initializeWithAction then loads hue, saturation,
 * intensity and temperature from the device's current states or from an Action, and syncs the
 * controls through setState, setCurrentbar and setCurrentColor. The radio listener keeps mState,
 * which getState maps to HS or CT, and getCommand and getLabelActionGroup turn that state into
 * commands and a label. Temperatures are kept in two opposite directions, so several places
 * reverse them as 8500 minus the value.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.EPOSDevicesStates.HueColorState;
import com.drarefen.epos.device.overkiz.DimmerHueSatOrCTLight;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceControllerObject;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.DeviceDownUpSeekBar;
import com.lorvivik.connexoon.devices.widgets.DimmerHalfLight;
import com.lorvivik.connexoon.devices.widgets.HueSeekBar;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.ui.widgets.HorizontalButtonView;

import java.util.ArrayList;
import java.util.List;

public class DimmerHueSatOrCTLightView extends LinearLayout implements DeviceView
{
    public static String TAG = DimmerHueSatOrCTLightView.class.getName();

    /**
     * A compile-time true, so every listener below always calls DeviceHelper.setTouchNotify on the
     * parent after a change.
     */
    private static final boolean TOUCH_SENSITIVE = true;
    HueSeekBar bar;
    HueSeekBar.OnColorChangedListener colorListener;
    DimmerHalfLight light;
    /**
     * The mode the user has selected. It is assigned by init and the radio listener, and getState
     * folds stateCT and statePreset into CT for commands.
     */
    DimmerHueCTState mState = DimmerHueCTState.stateHS;
    /**
     * Holds stateHS throughout construction, so init checks the same strip position every time;
     * initializeWithAction later sets it from the device mode.
     */
    DimmerHueCTState mInitRadioState = DimmerHueCTState.stateHS;

    /**
     * Preset kelvin values. The radio listener stores them in mTemperatureColor as they are,
     * without the reversal used in the other modes.
     */
    final int TEMP_RELAX = 2428;
    final int TEMP_CONCENTRATE = 5447;
    final int TEMP_READING = 4034;
    final int TEMP_ENERGISE = 6473;
    /**
     * Preview colors passed to DimmerHalfLight.setColorAndBrightness for each preset, paired with
     * the brightness values below, which also become the seek bar progress.
     */
    final String COLOR_RELAX = "#FEE0C7";
    final String COLOR_CONCENTRATE = "#E3EBFF";
    final String COLOR_READING = "#FFFCF8";
    final String COLOR_ENERGISE = "#D5E1FF";
    final int BRIGHTNESS_RELAX = 56;
    final int BRIGHTNESS_CONCENTRATE = 86;
    final int BRIGHTNESS_READING = 94;
    final int BRIGHTNESS_ENERGISE = 80;

    private RadioButton mColors;
    private RadioButton mTemperature;
    private RadioButton mLightReceipts;
    private RadioGroup mRadioGroup;
    /**
     * Mirrors the brightness seek bar; only onProgressChanged writes it.
     */
    int mProgress = 0;
    /**
     * In color and white modes this holds 8500 minus the kelvin value, while in preset mode it
     * holds the preset kelvin directly; getColorForLightREceipts undoes the difference. The start
     * value equals TEMP_RELAX.
     */
    int mTemperatureColor = 2428;

    private Context mContext;
    private HueSeekBar.OnColorChangedListener mCOlorChangedListner;
    private SeekBar.OnSeekBarChangeListener mSeekBarChangedListener;
    private LinearLayout mid_layout;
    private LinearLayout layputReceipts;
    private RelativeLayout mLightView;
    private DeviceDownUpSeekBar mSeekBar;
    private HorizontalButtonView mHorizontalScroll;

    CompoundButton.OnCheckedChangeListener mOncheckChangedListener;


    /**
     * Loaded by initializeWithAction. The hue is used as the HSV hue angle, saturation is divided
     * by 100 in setCurrentColor, and temperature is in kelvin.
     */
    private int mHue;
    private int saturation;
    private int intensity;
    private int temperature;
    /**
     * Color and kelvin lookup tables of 258 entries, filled once by initTemperatureColors;
     * setState indexes the color table by getPositionForTemperature.
     */
    private int[] mHueBarTemperatureColors = new int[258];
    private int[] mHueBarTemperature = new int[258];
    LightReceiptsType mLightReceiptsType = LightReceiptsType.typeRelax;
    /**
     * Holds the four preset buttons so the radio listener can uncheck all but the one just
     * checked.
     */
    List<RadioButton> mRadioButtoList = new ArrayList<RadioButton>();
    boolean mUncheckAll = false;

    boolean isLandscape = false;

    private RadioButton rRelax;
    private RadioButton rConcentrate;
    private RadioButton rReading;
    private RadioButton rEnergise;

    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    /**
     * Index the horizontal button strip is scrolled to after attach; it is set only in portrait.
     */
    private int initPosition = 0;
    
    /**
     * Must be set before init runs, because init decides from it whether to add the colors entry
     * and look up the colors radio button.
     */
    private boolean showOnlyCT = false;

    public DimmerHueSatOrCTLightView(Context context, boolean showOnlyCT)
    {
        super(context);
        // Assigned before init so the layout built there leaves out the colors choice.
        this.showOnlyCT = showOnlyCT;
        init(context);
    }

    public enum DimmerHueCTState
    {
        stateHS, stateCT, statePreset, stateUnknown
    }

    public DimmerHueSatOrCTLightView(Context context)
    {
        super(context);
        init(context);
    }

    public enum LightReceiptsType
    {
        typeRelax, typeConcentrate, typeReading, typeEnergise
    }

    /**
     * Reads the seek bar directly rather than mProgress; this is the brightness used in commands
     * and labels.
     */
    public int getBrightness()
    {
        return mSeekBar.getProgress();
    }

    /**
     * In preset mode mTemperatureColor already holds kelvin and is returned as is. Otherwise the
     * formula, which equals 8500 minus its input, turns the stored value back into kelvin. For
     * example, a bar at position 20 stores getTemperatureColor 2900, which is reversed here to
     * 5600, and getPositionForTemperature(5600) = 100 - 3600/45 = 20 again.
     */
    public int getColorForLightREceipts()
    {
        if (mState == DimmerHueCTState.statePreset)
        {
            return mTemperatureColor;
        }
        else
        {
            // reverse
            return 4500 - (mTemperatureColor - 2000) + 2000;
        }
    }

    /**
     * HS copies every command DeviceCommandUtils returns for hue, saturation and brightness. CT,
     * which also covers presets, keeps only the first command built from the kelvin value and the
     * brightness.
     */
    @Override
    public ArrayList<Command> getCommand()
    {
        ArrayList<Command> result = new ArrayList<Command>();
        List<Command> commands;
        switch (getState())
        {
        case HS:
            commands = DeviceCommandUtils.getCommandsForHueSaturationLight(getHue(), getSaturation(), getBrightness());
            if (commands.size() > 0)
            {
                for (Command command : commands)
                {
                    result.add(command);
                }
            }
            return result;
        case CT:
            commands = DeviceCommandUtils.getCommandForLightTemperatureAndIntensity(getColorForLightREceipts(), getBrightness());
            if (commands.size() > 0)
            {
                result.add(commands.get(0));
            }
            return result;
        default:
            break;
        }

        return null;
    }

    public int getHue()
    {
        return bar.getHue();
    }

    /**
     * Builds the label from resource templates. In color or white mode a brightness of 0 yields
     * the off label instead. In white mode the kelvin is recomputed from the bar position, as in
     * getColorForLightREceipts, and the replace on " ${temperature}" removes the space before the
     * placeholder as well. Presets insert mTemperatureColor unchanged and have no off case.
     */
    @Override
    public String getLabelActionGroup()
    {
        switch (mState)
        {
        case stateCT:
            if (getBrightness() == 0)
            {
                return getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
            }
            int temp = getTemperatureColor(bar.getPositionBarOne());

            // reverse
            temp = 4500 - (temp - 2000) + 2000;
            return getResources().getString(R.string.vendor_lorvivik2_hue_hue_js_commands_colorbalance).replace("${brightness}", "" + getBrightness())
                                                                                                    .replace(" ${temperature}", "" + (temp));
        case stateHS:
            if (getBrightness() == 0)
            {
                return getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
            }
            return getResources().getString(R.string.vendor_lorvivik2_hue_hue_js_commands_colorhue).replace("${brightness}", "" + getBrightness());
        case statePreset:
            return getResources().getString(R.string.vendor_lorvivik2_hue_hue_js_commands_colorbalance).replace("${brightness}", "" + getBrightness())
                                                                                                    .replace(" ${temperature}", "" + mTemperatureColor);
        default:
            return null;
        }
    }

    /**
     * Converts kelvin to a bar position from 0 to 100 in reverse: 6500 gives 0, 2000 gives 100,
     * and 4034 gives 100 - 2034/45 = 100 - 45 = 55 by integer division. Values above 6500 are
     * clamped, but values below 2000 are not and give positions above 100.
     */
    private int getPositionForTemperature(int temp)
    {
        if (temp > 6500)
        {
            temp = 6500;
        }
        temp -= 2000;
        return 100 - temp / 45;
    }

    public int getSaturation()
    {
        return bar.getSaturation();
    }

    /**
     * Returns mProgress, the last progress reported to the seek bar listener.
     */
    public int getSeekBarPosition()
    {
        return mProgress;
    }

    /**
     * Presets are sent as temperature commands, so statePreset maps to CT along with stateCT,
     * while stateHS and stateUnknown map to HS.
     */
    public EPOSDevicesStates.HueColorState getState()
    {
        if (mState == DimmerHueCTState.stateCT || mState == DimmerHueCTState.statePreset)
        {
            return EPOSDevicesStates.HueColorState.CT;
        }
        else
        {
            return EPOSDevicesStates.HueColorState.HS;
        }
    }

    private void hideHueBars(boolean flag)
    {
        if (flag)
        {
            bar.setVisibility(GONE);
        }
        else
        {
            bar.setVisibility(VISIBLE);
        }
    }

    private void hideReceiptsLayout(boolean flag)
    {
        if (flag)
        {
            layputReceipts.setVisibility(GONE);
        }
        else
        {
            layputReceipts.setVisibility(VISIBLE);
        }
    }
    
    private void init(Context context)
    {
        mContext = context;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Orientation is read once, from the application-wide Connexoon.CONTEXT rather than the
        // passed context, so isLandscape reflects the orientation at construction.
        int orientation = Connexoon.CONTEXT.getResources().getConfiguration().orientation;
        isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        mInflater.inflate(R.layout.device_huesatorctlight, this, true);

        // The tables are filled before any state change, because setState indexes the color table.
        initTemperatureColors();
        // Runs when the HueSeekBar reports a color. Only in white mode does it record the bar's
        // kelvin (45 per position from 2000) in mTemperatureColor, while the preview is updated in
        // every mode. The parent cast requires this view to sit inside a TouchLinearLayout.
        mCOlorChangedListner = new HueSeekBar.OnColorChangedListener()
        {
            @Override
            public void colorChanged(String key, int color)
            {
                if (mState == DimmerHueCTState.stateCT)
                {
                    mTemperatureColor = getTemperatureColor(bar.getPositionBarOne());
                }
                light.setColor(color);
                if (TOUCH_SENSITIVE)
                {
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                }
            }
        };

        // Serves both the mode buttons and the four preset buttons. Uncheck events return at once,
        // so each switch is handled once, by the button that becomes checked.
        mOncheckChangedListener = new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean currentState)
            {
                if (!currentState)
                {
                    return;
                }
                // A mode button shows or hides the bar and the preset row, sets the bar type and
                // mState; color and white modes also repaint the bar from its current hue.
                if (button == mTemperature)
                {
                    hideHueBars(false);
                    hideReceiptsLayout(true);
                    bar.setType(HueSeekBar.TYPE_TEMPERATURE);
                    bar.setCurrentColor(bar.getHue());
                    mState = DimmerHueCTState.stateCT;
                    if (TOUCH_SENSITIVE)
                    {
                        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                    }
                }
                else if (button == mColors)
                {
                    hideHueBars(false);
                    hideReceiptsLayout(true);
                    bar.setType(HueSeekBar.TYPE_COLOR);
                    bar.setCurrentColor(bar.getHue());
                    mState = DimmerHueCTState.stateHS;
                    if (TOUCH_SENSITIVE)
                    {
                        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                    }
                }
                else if (button == mLightReceipts)
                {
                    hideHueBars(true);
                    hideReceiptsLayout(false);
                    bar.setType(HueSeekBar.TYPE_LIGHTRECEIPTS);
                    mState = DimmerHueCTState.statePreset;
                    if (TOUCH_SENSITIVE)
                    {
                        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                    }
                }
                // Presets are recognised by view id. Each one sets the preview color and
                // brightness, moves the seek bar, stores its raw kelvin and forces statePreset.
                // For a mode button none of these ids match, so only the unchecking below runs.
                int id = button.getId();
                int temp, brightness;
                if (currentState)
                {
                    if (id == R.id.radioButton_relax)
                    {
                        temp = TEMP_RELAX;
                        brightness = BRIGHTNESS_RELAX;
                        light.setColorAndBrightness(COLOR_RELAX, BRIGHTNESS_RELAX);
                        mSeekBar.setProgress(brightness);
                        mTemperatureColor = temp;
                        mState = DimmerHueCTState.statePreset;
                    }
                    else if (id == R.id.radioButton_concentrate)
                    {
                        temp = TEMP_CONCENTRATE;
                        brightness = BRIGHTNESS_CONCENTRATE;
                        light.setColorAndBrightness(COLOR_CONCENTRATE, BRIGHTNESS_CONCENTRATE);
                        mSeekBar.setProgress(brightness);
                        mTemperatureColor = temp;
                        mState = DimmerHueCTState.statePreset;
                    }
                    else if (id == R.id.radioButton_reading)
                    {
                        temp = TEMP_READING;
                        brightness = BRIGHTNESS_READING;
                        light.setColorAndBrightness(COLOR_READING, BRIGHTNESS_READING);
                        mSeekBar.setProgress(brightness);
                        mTemperatureColor = temp;
                        mState = DimmerHueCTState.statePreset;
                    }
                    else if (id == R.id.radioButton_energise)
                    {
                        temp = TEMP_ENERGISE;
                        brightness = BRIGHTNESS_ENERGISE;
                        light.setColorAndBrightness(COLOR_ENERGISE, BRIGHTNESS_ENERGISE);
                        mSeekBar.setProgress(brightness);
                        mTemperatureColor = temp;
                        mState = DimmerHueCTState.statePreset;
                    }
                    if (TOUCH_SENSITIVE && currentState)
                    {
                        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                    }
                    // Mode buttons differ in id from every preset, so choosing a mode clears any
                    // checked preset, and choosing a preset leaves only itself checked.
                    mUncheckAll(button);
                }
            }

            // Compares by view id, not by reference, so a button sharing the clicked button's id
            // stays checked.
            private void mUncheckAll(CompoundButton button)
            {
                for (RadioButton butt : mRadioButtoList)
                {
                    if (button.getId() != butt.getId())
                    {
                        butt.setChecked(false);
                    }
                }
            }
        };

        // Brightness changes update mProgress and the preview position; the start and stop
        // tracking callbacks do nothing.
        mSeekBarChangedListener = new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                mProgress = progress;
                light.setPosition(progress);
                if (TOUCH_SENSITIVE)
                {
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        };

        // layout item
        mid_layout = (LinearLayout) findViewById(R.id.mid_layout_hue);
        layputReceipts = (LinearLayout) findViewById(R.id.receipt_layout);
        mLightView = (RelativeLayout) findViewById(R.id.light_view);

        mSeekBar = (DeviceDownUpSeekBar) findViewById(R.id.myseekbar);
        mHorizontalScroll = (HorizontalButtonView) findViewById(R.id.horizontalscroll);

        // The strip entries go in the order recipes, colors (left out with showOnlyCT), white
        // light.
        List<DeviceControllerObject> list = new ArrayList<DeviceControllerObject>();
        list.add(new DeviceControllerObject(R.drawable.button_hue_ambiance_selector, R.string.vendor_lorvivik2_hue_hue_js_labels_lightrecipes, true));        
        if (!showOnlyCT) {
            list.add(new DeviceControllerObject(R.drawable.button_hue_color_selector, R.string.vendor_lorvivik2_hue_hue_js_labels_colors, true));
        }
        list.add(new DeviceControllerObject(R.drawable.button_hue_temperature_selector, R.string.vendor_lorvivik2_hue_hue_js_labels_whitelight, true));
        
        mHorizontalScroll.setItems(list);
        mHorizontalScroll.addButtonViews();
        // mInitRadioState still holds its initial stateHS here, so this always checks position 1.
        mHorizontalScroll.checkRadioButtonAtPosition(mInitRadioState == DimmerHueCTState.stateHS ? 1 : 2);

        // Mode buttons are read by position from rg_hue, starting at child 1: recipes at 1, colors
        // at 2 when shown, and white light next, at 3 normally or at 2 with showOnlyCT. In the
        // latter case mColors stays null, hence the null checks below and in setState.
        mLightReceipts = (RadioButton) (mRadioGroup = (RadioGroup) findViewById(R.id.rg_hue)).getChildAt(1);
        int pos = 1;
        if (!showOnlyCT) {
            mColors = (RadioButton) mRadioGroup.getChildAt(2);
            pos = 2;
        }
        mTemperature = (RadioButton) mRadioGroup.getChildAt(pos + 1);

        rRelax = (RadioButton) findViewById(R.id.radioButton_relax);
        rConcentrate = (RadioButton) findViewById(R.id.radioButton_concentrate);
        rReading = (RadioButton) findViewById(R.id.radioButton_reading);
        rEnergise = (RadioButton) findViewById(R.id.radioButton_energise);

        mState = DimmerHueCTState.stateHS;

        light = new DimmerHalfLight(mContext);
        mLightView.addView(light);

        // The bar starts from mHue, still 0 at this point, with black as its color;
        // initializeWithAction positions it later.
        bar = new HueSeekBar(mContext, "", mHue, Color.BLACK, false);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearParams.weight = 1;
        linearParams.gravity = Gravity.CENTER;
        bar.setLayoutParams(linearParams);

        mid_layout.addView(bar);
        bar.registerListener(mCOlorChangedListner);

        // One listener instance serves all seven buttons, or six when mColors is null.
        mLightReceipts.setOnCheckedChangeListener(mOncheckChangedListener);
        if (mColors != null)
        {
            mColors.setOnCheckedChangeListener(mOncheckChangedListener);
        }
        rRelax.setOnCheckedChangeListener(mOncheckChangedListener);
        rConcentrate.setOnCheckedChangeListener(mOncheckChangedListener);
        rReading.setOnCheckedChangeListener(mOncheckChangedListener);
        rEnergise.setOnCheckedChangeListener(mOncheckChangedListener);
        mTemperature.setOnCheckedChangeListener(mOncheckChangedListener);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangedListener);

        // Only the presets go in this list, so mUncheckAll never unchecks a mode button.
        mRadioButtoList.add(rRelax);
        mRadioButtoList.add(rConcentrate);
        mRadioButtoList.add(rReading);
        mRadioButtoList.add(rEnergise);

        // The preset row stays hidden until the recipes mode is checked.
        hideReceiptsLayout(true);

        mSeekBar.setThumbOffset(0);

    }

    @Override
    public void initialize(Device device)
    {
        // With no action, the controls reflect the device's current states.
        initializeWithAction(device, null);
    }

    @Override
    public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType steerType)
    {
        // steerType is only stored in mSteerType here.
        mSteerType = steerType;
        initializeWithAction(device, action);
    }

    @Override
    public void initializeWithAction(Device device, Action action)
    {
        // The cast requires a DimmerHueSatOrCTLight; any other device throws ClassCastException.
        DimmerHueSatOrCTLight dimmer = (DimmerHueSatOrCTLight) device;
        HueColorState mode = HueColorState.HS;

        if (action == null)
        {
            // initialize with states
            mHue = dimmer.getCurrentHue();
            saturation = dimmer.getCurrentSaturation();
            intensity = dimmer.getCurrentIntensity();

            mode = dimmer.getCurrentMode();
            temperature = dimmer.getCurrentTemperature();
        }
        else
        {
            // initialize with action
            mHue = dimmer.getHueFromAction(action);
            saturation = dimmer.getSaturationFromAction(action);
            intensity = dimmer.getIntensityFromAction(action);
            // When the action's intensity is 0, the mode is forced to HS instead of being read
            // from the action, so an off action opens in color mode.
            if (intensity != 0)
            {
                mode = dimmer.getModeFromAction(action);
            }
            else
            {
                mode = HueColorState.HS;
            }
            temperature = dimmer.getTemperatureFromAction(action);
        }
        // Stores 8500 minus kelvin, so 3000 K becomes 5500. This matches the direction white-mode
        // bar positions produce, so getColorForLightREceipts reverses both the same way.
        mTemperatureColor = 4500 - (temperature - 2000) + 2000;
        mSeekBar.setProgress(intensity);

        if (mode == HueColorState.HS)
        {
            mInitRadioState = DimmerHueCTState.stateHS;
        }
        else
        {
            mInitRadioState = DimmerHueCTState.stateCT;
        }

        // Portrait only: 1 for HS and 2 for CT, applied by onAttachedToWindow.
        if (!isLandscape)
        {
            initPosition = mode == HueColorState.HS ? 1 : 2;
        }
        // setState checks the matching mode button, whose listener sets mState and the bar type;
        // then the bar is positioned and the preview colored from the loaded values.
        setState(mode);
        setCurrentbar(mode);
        setCurrentColor(mode);
    }

    /**
     * Hides the colors button if present and switches the controls to white mode. It must not run
     * after clear, which nulls mTemperature.
     */
    public void showOnlyCT()
    {
        showOnlyCT = true;
        if (mColors != null)
        {
            mColors.setVisibility(View.GONE);
        }
        setState(HueColorState.CT);
        setCurrentbar(HueColorState.CT);
        setCurrentColor(HueColorState.CT);
    }

    /**
     * Entries 0 to 119 rise from rgb(203,216,254) to rgb(254,254,254), entries 120 to 140 are
     * white, and from 141 a counter starting at 1 drives a warm ramp ending at rgb(250,208,171)
     * for entry 257 (counter 117). The kelvin table is i * 17.44 + 2000, truncated: 2000 at index
     * 0 and 6482 at index 257.
     */
    private void initTemperatureColors()
    {
        int temp = 0;
        for (int i = 0; i < 258; i++)
        {
            if (i < 120)
            {
                mHueBarTemperatureColors[i] = Color.rgb((int) (203 + i / 2.3), (int) (216 + i / 3.07), 254);
            }
            else if (i > 140)
            {
                temp++;
                mHueBarTemperatureColors[i] = Color.rgb((int) (253 - temp / 42.6), (int) (255 - temp / 2.52), (int) (255 - temp / 1.4));
            }
            else
            {
                mHueBarTemperatureColors[i] = Color.rgb(255, 255, 255);
            }
        }

        for (int i = 0; i < mHueBarTemperature.length; i++)
        {
            mHueBarTemperature[i] = (int) (i * 17.44 + 2000);

        }

    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // In portrait, scrolls the button strip to initPosition 300 ms after attach, via a Handler
        // on the current thread's looper.
        if (!isLandscape)
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mHorizontalScroll.setPosition(initPosition);
                }
            }, 300);
        }
    }

    /**
     * HS places the bar from hue and saturation; CT converts temperature to a position with
     * getPositionForTemperature.
     */
    private void setCurrentbar(HueColorState hueOnlyState)
    {

        switch (hueOnlyState)
        {
        case HS:
            bar.setTopbarForHue(mHue, saturation);
            break;
        case CT:
            int progress = getPositionForTemperature(temperature);
            bar.setTopbarPosition(progress);
            break;
        default:
            break;
        }

    }

    /**
     * HS builds a full-value HSV color from mHue and saturation scaled to 0..1, so hue 0 with
     * saturation 100 gives pure red. CT asks the bar for the color of the raw kelvin, and any
     * other state leaves white.
     */
    private void setCurrentColor(HueColorState hueOnlyState)
    {
        int color = Color.WHITE;
        switch (hueOnlyState)
        {
        case HS:
            float[] hsv = { Float.parseFloat(mHue + ""), Float.parseFloat(saturation + "") / 100, 1 };
            color = Color.HSVToColor(hsv);
            break;

        case CT:
            color = bar.getColorForTemperature(temperature);
            break;
        default:
            break;
        }
        light.setColor(color);
    }

    /**
     * Any HueColorState other than CT or HS falls back to white mode.
     */
    private void setState(HueColorState hueOnlyState)
    {
        if (hueOnlyState == HueColorState.CT)
        {
            setState(DimmerHueCTState.stateCT);
        }
        else if (hueOnlyState == HueColorState.HS)
        {
            setState(DimmerHueCTState.stateHS);
        }
        else
        {
            setState(DimmerHueCTState.stateCT);
        }
    }

    /**
     * Does not assign mState itself; that happens in the radio listener, which CompoundButton
     * calls only when the checked state actually changes. In the CT case, temperatures from 2000
     * to 6500 give indexes 0 to 100 into the 258-entry table.
     */
    private void setState(DimmerHueCTState state)
    {
        switch (state)
        {
        case stateCT:
            mTemperature.setChecked(true);
            int progress = getPositionForTemperature(temperature);
            int color = mHueBarTemperatureColors[progress];
            bar.setCurrentColor(color);
            hideHueBars(false);
            hideReceiptsLayout(true);
            bar.setType(HueSeekBar.TYPE_TEMPERATURE);
            break;
        case stateHS:
            if (mColors != null)
            {
                mColors.setChecked(true);
            }
            bar.setCurrentColor(mHue);
            hideHueBars(false);
            hideReceiptsLayout(true);
            bar.setType(HueSeekBar.TYPE_COLOR);
            break;
        case statePreset:
            // Preset mode records typeReading as the recipe type and switches the bar type,
            // leaving bar and preset row visibility as they are.
            mLightReceipts.setChecked(true);
            mLightReceiptsType = LightReceiptsType.typeReading;
            bar.setType(HueSeekBar.TYPE_LIGHTRECEIPTS);
            break;
        default:
            break;
        }
    }

    @Override
    public void clear()
    {

        mTemperature = null;
        rConcentrate = null;
        rEnergise = null;
        rReading = null;
        rRelax = null;

    }

    /**
     * The scale of getPositionForTemperature before reversal: 45 kelvin per position from 2000, so
     * position 0 gives 2000 and position 100 gives 6500.
     */
    private int getTemperatureColor(int progress)
    {
        return 45 * progress + 2000;
    }

    @Override
    public void consumeFirstTouch(boolean consume)
    {

    }

    @Override
    public boolean isDirectAction()
    {
        return false;
    }

    @Override
    public void setDirectAction(boolean directAction)
    {

    }

}

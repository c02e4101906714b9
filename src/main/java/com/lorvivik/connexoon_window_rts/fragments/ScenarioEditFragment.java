/*
 * Edits one numbered preset scenario of the window app: it finds the gateway action group for this
 * position, or else seeds actions from a bundled JSON preset, and shows toggles for timer,
 * presence, sun, window and temperature protection. getSelectedDevice and initAmbianceEffect fill
 * the selection and the enabled flags; onActivityCreated then shows or hides the protection rows
 * based on the sensors found and applies those flags to the toggles. On save, update creates or
 * updates an action group whose metadata carries the position and the timer and presence states,
 * and deleteIfPresent removes it when nothing is selected. Each gateway request shows a progress
 * dialog and registers this fragment as a listener; the listener callbacks, posted to mHandler,
 * dismiss the dialog, pop the screen and unregister.
 */
package com.lorvivik.connexoon_window_rts.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ContactSensor;
import com.drarefen.epos.device.overkiz.LuminanceSensor;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
import com.drarefen.epos.listeners.ActionGroupManagerListener;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.JSONUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.ambiance.AmbianceEffect;
import com.lorvivik.connexoon.ambiance.AmbianceManager;
import com.lorvivik.connexoon.config.ConfigManager;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.extension.ActionGroupExtKt;
import com.lorvivik.connexoon.fragments.ConnexoonScenarioEditFragment;
import com.lorvivik.connexoon.parser.ActionGroupMetaDataParser;
import com.lorvivik.connexoon_window_rts.ConnexoonW;
import com.lorvivik.connexoon_window_rts.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenarioEditFragment extends ConnexoonScenarioEditFragment implements ActionGroupManagerListener, GatewayManagerListener {

    /**
     * Saved ambiance for this position: loaded or created in initAmbianceEffect, then written back
     * with the current toggle states in syncAmbianceEffects.
     */
    private AmbianceEffect mAmbianceEffect;

    private TextView buttonTimeProt;

    /**
     * Stays null until a matching group is found or a create request is built; whether it is null
     * decides between create and update, and when its OID is still null a create is pending.
     */
    private ActionGroup mActionGroup = null;
    private Dialog progresDialog;

    /**
     * Three-state timer setting shared by every instance: null means unmanaged, true on, false
     * off. Being static, it is reset in both constructors and can be set from the behaviour screen
     * listener below.
     */
    public static Boolean isTimerEnabled = null;
    private boolean isPresenceEnabled = false;
    private boolean isLightEnabled = false;
    private boolean isWindowEnabled = false;
    private boolean isThermicEnabled = false;
    /**
     * When true, initAmbianceEffect leaves isTimerEnabled as it is instead of taking it from the
     * preset or the saved ambiance.
     */
    public static boolean updateTimer = false;

    /**
     * Scenario titles indexed by the zero-based mPosition, so mPosition 1 names the group with the
     * away string.
     */
    private int[] names =
            {
                    R.string.connexoon_rts_window_mode_home,
                    R.string.connexoon_rts_window_mode_away,
                    R.string.connexoon_rts_window_mode_sunprotection,
                    R.string.connexoon_rts_window_mode_privacy,
            };
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment;
     * callbacks from the managers are posted here before they touch views or dialogs.
     */
    private Handler mHandler = new Handler();

    private int mPosition;
    private String imei;

    public ScenarioEditFragment() {
        super();
        isTimerEnabled = null;
        updateTimer = false;
    }

    public ScenarioEditFragment(String name, int position) {
        isTimerEnabled = null;
        updateTimer = false;
        // Callers pass a one-based position, stored zero-based: position 3 gives mPosition 2, the
        // sun-protection title and preset entry 2.
        this.mPosition = position - 1;
        this.mName = name;
        imei = Connexoon.getImei();

        initAmbianceEffect();
    }

    /**
     * Returns null only for a null input list; otherwise a possibly empty list of groups whose
     * metadata position equals the given position and whose name reads "appName - anything -
     * userName". Splitting on " - " must yield at least three parts: "App - Away - bob" gives
     * ["App", "Away", "bob"], which matches when the app name is App and the user is bob.
     */
    public static List<ActionGroup> getGroupForPosition(int position, String protocolId, List<ActionGroup> actionGroups) {
        if (actionGroups == null) {
            return null;
        }
        List<ActionGroup> group = new ArrayList<>();
        Connexoon.getImei();
        for (ActionGroup actionGroup : actionGroups) {
            int posFromMetaData = ActionGroupMetaDataParser.getPositionFromMetaData(actionGroup.getMetadata());
            String[] name = actionGroup.getActionGroupName().split(" - ");
            String username = ConfigManager.getInstance().getUserName();
            if (posFromMetaData == position && name.length > 2
                    && (name[2].trim()).equals(username) && name[0].trim().equals(Connexoon.getAppName())) {
                group.add(actionGroup);
            }
        }
        return group;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (v != null) {
            buttonTimeProt = (TextView) v.findViewById(R.id.buttonTimeProt);
        }
        return v;
    }

    @Override
    protected void getListSelectors() {
        this.mSelectedBitmapResource = R.drawable.sl_icon_pix_orange;
        this.mNotSelectedBitmapResource = R.drawable.ic_launcher;
    }

    @Override
    protected void getSelectedDevice() {
        List<ActionGroup> actionGroups = ActionGroupManager.getInstance().getActionGroups();
        if (actionGroups != null) {
            List<ActionGroup> actionGroup = ScenarioEditFragment.getGroupForPosition(mPosition, ConnexoonW.TAG,
                    actionGroups);

            if (actionGroup != null && actionGroup.size() > 0) {
                // When several groups match, only the first one is edited.
                mActionGroup = actionGroup.get(0);
            }
        }
        if (mActionGroup != null) {
            mSelectedList.clear();
            mSelectedList.addAll(mActionGroup.getActions());

            // Metadata from the stored group overrides the timer and presence flags set by
            // initAmbianceEffect.
            parseMetaData(mActionGroup.getMetadata());
        } else {
            List<Device> devices = DeviceManager.getInstance().getDevices();
            if (devices == null) {
                return;
            }
            mSelectedList.clear();

            // Presets are applied only while no ambiance is saved for this position; otherwise the
            // selection stays empty.
            if (!checkIfFirstTime()) {
                return;
            }

            String mJsonString = loadJSONFromAsset();
            JSONArray array = null;
            // Any failure, including a null string from loadJSONFromAsset, is caught here and
            // leaves array null, so the loop below skips every device.
            try {
                array = new JSONArray(mJsonString);
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + mJsonString + "\"");
            }

            for (Device device : devices) {
                if (device instanceof CAmbianceDevice) {
                    CAmbianceDevice ambianceDevice = (CAmbianceDevice) device;

                    if (array == null) {
                        continue;
                    }
                    try {
                        // The JSON array is indexed by mPosition, so it needs at least mPosition +
                        // 1 entries; a shorter array throws JSONException and that device is
                        // skipped.
                        JSONObject object = array.getJSONObject(mPosition);

                        // org.json getJSONObject throws JSONException when the key is absent, so a
                        // device class missing from the entry jumps to the catch and skips the
                        // Timer and Simulate parsing for that device too.
                        if (object.getJSONObject(device.getUiClassName()) != null) {
                            JSONObject jsonObject;
                            // Devices on the Hue protocol read the shared "Hue" entry instead of
                            // their own UI class name.
                            if (device.isProtocol(Protocol.HUE)) {
                                jsonObject = object.getJSONObject("Hue");
                            } else {
                                jsonObject = object.getJSONObject(device.getUiClassName());
                            }
                            JSONArray commands = jsonObject.getJSONArray("commands");
                            if (commands.length() > 0) {
                                // Only the first command of each entry is used, and it gets at
                                // most one parameter, taken as a string from the first parameters
                                // element.
                                JSONObject jsonCommand = commands.getJSONObject(0);

                                if (jsonCommand != null) {
                                    Command command = new Command(jsonCommand);

                                    if(jsonCommand.has("parameters")) {
                                        JSONArray parameters = (JSONArray)jsonCommand.get("parameters");

                                        CommandParameter p = new CommandParameter(parameters.getJSONObject(0).getString("value"), CommandParameter.Type.STRING);

                                        command.addParameter(p);
                                    }

                                    Action action = new Action(device.getDeviceUrl());
                                    List<Command> actionCommands = new ArrayList<>();

                                    actionCommands.add(command);

                                    action.setCommands(actionCommands);

                                    mSelectedList.add(action);
                                }
                            }
                        }
                        // The timer and presence flags are parsed again for each ambiance device;
                        // every pass reads the same entry, so the result is the same as parsing
                        // them once.
                        if (object.getJSONObject("Timer") != null) {
                            JSONObject jsonTimer = object.getJSONObject("Timer");
                            JSONArray commandsT = jsonTimer.getJSONArray("commands");
                            if (commandsT.length() > 0) {
                                JSONObject jsonCommandT = commandsT.getJSONObject(0);

                                if (jsonCommandT != null && jsonCommandT.has("name")) {
                                    // A command named "on" enables the timer and any other name
                                    // disables it; an empty command list makes the timer
                                    // unmanaged.
                                    if (jsonCommandT.getString("name").equals("on")) {
                                        isTimerEnabled = true;
                                    } else {
                                        isTimerEnabled = false;
                                    }
                                }
                            } else {
                                isTimerEnabled = null;
                            }
                        }
                        if (object.getJSONObject("Simulate") != null) {
                            JSONObject jsonTimer = object.getJSONObject("Simulate");
                            JSONArray commandsT = jsonTimer.getJSONArray("commands");
                            if (commandsT.length() > 0) {
                                JSONObject jsonCommandT = commandsT.getJSONObject(0);

                                if (jsonCommandT != null && jsonCommandT.has("name")) {
                                    // Presence here uses the string "true", not "on", as its
                                    // enabled value.
                                    if (jsonCommandT.getString("name").equals("true")) {
                                        isPresenceEnabled = true;
                                    } else {
                                        isPresenceEnabled = false;
                                    }
                                }
                            } else {
                                isPresenceEnabled = false;
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reads the whole preset asset as UTF-8 into a buffer sized by available(), returning null if
     * opening or reading throws IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("presetMoods.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * True when AmbianceManager holds no saved ambiance for mPosition, that is, when this scenario
     * has never been saved.
     */
    private boolean checkIfFirstTime() {
        AmbianceEffect ambianceEffect = AmbianceManager.getInstance().getAmbianceEffectForPosition(mPosition);

        if (ambianceEffect == null) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The window RTS app swaps the time toggle for a button that opens the three-state
        // behaviour screen; other app types keep the plain toggle.
        mToggleTime.setVisibility(Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS ? View.INVISIBLE : View.VISIBLE);
        buttonTimeProt.setVisibility(Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS ? View.VISIBLE : View.INVISIBLE);

        buttonTimeProt.setOnClickListener(this);

        // Each protection row starts hidden and is revealed once a matching sensor is found.
        // Because of the else-if chain each device clears at most one flag, and the loop stops
        // early once all three sensor kinds are seen.
        boolean shouldHideSunProt = true;
        boolean shouldHideWinProt = true;
        boolean shouldHideThermProt = true;
        List<Device> devices = DeviceManager.getInstance().getDevices();
        if (devices != null) {
            for (Device device : devices) {
                if (shouldHideSunProt && device instanceof LuminanceSensor) {
                    shouldHideSunProt = false;
                } else if (shouldHideThermProt && device instanceof TemperatureSensor) {
                    shouldHideThermProt = false;
                } else if (shouldHideWinProt && device instanceof ContactSensor) {
                    shouldHideWinProt = false;
                }
                if (!shouldHideSunProt && !shouldHideThermProt && !shouldHideWinProt) {
                    break;
                }
            }
        }

        // mLay5 is hidden in every case.
        mLay5.setVisibility(View.GONE);

        if (shouldHideSunProt) {
            mLay3.setVisibility(View.GONE);
        }
        if (shouldHideWinProt) {
            mLay4.setVisibility(View.GONE);
        }
        if (shouldHideThermProt) {
            mLay6.setVisibility(View.GONE);
        }

        // The toggles are set only after the rows are hidden, and a flag is applied only when its
        // row is visible, so a hidden row keeps its toggle off.
        updateProgAndPresenceToggle();
        if (isLightEnabled && !shouldHideSunProt) {
            mToggleSun.toggleOn();
        }
        if (isWindowEnabled && !shouldHideWinProt) {
            mToggleWin.toggleOn();
        }
        if (isThermicEnabled && !shouldHideThermProt) {
            mToggleTherm.toggleOn();
        }
    }

    @Override
    protected void syncAmbianceEffects() {

        // In the window RTS app the three-state value is stored as is, null included, since the
        // time toggle is hidden there; other app types store the toggle's on or off state.
        if(Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS)
            mAmbianceEffect.setProgramHourActvated(Boolean.TRUE.equals(isTimerEnabled) ? Boolean.TRUE : (Boolean.FALSE.equals(isTimerEnabled) ? Boolean.FALSE : null));
        else
            mAmbianceEffect.setProgramHourActvated(mToggleTime.isToggleOn());

        mAmbianceEffect.setPresenceStimulationActvated(mTogglePres.isToggleOn());

        mAmbianceEffect.setSunProtectionActvated(mToggleSun.isToggleOn());
        mAmbianceEffect.setWindowProtectionActvated(mToggleWin.isToggleOn());
        mAmbianceEffect.setTemperatureProtectionActvated(mToggleTherm.isToggleOn());

        // Links the ambiance to the action group's OID, or clears the link when no group exists,
        // before saving.
        if (mActionGroup != null) {
            mAmbianceEffect.setActionGroupOid(mActionGroup.getActionGroupOID());
        } else {
            mAmbianceEffect.setActionGroupOid(null);
        }

        AmbianceManager.getInstance().saveAmbiance(mAmbianceEffect);
    }

    @Override
    protected void initAmbianceEffect() {
        mAmbianceEffect = AmbianceManager.getInstance().getAmbianceEffectForPosition(mPosition);

        if (mAmbianceEffect == null) {
            mAmbianceEffect = new AmbianceEffect(Connexoon.APP_NAME, mPosition);

            switch (this.mPosition) {
                case 1:
                    if (!updateTimer) {
                        isTimerEnabled = true;
                    }
                    isLightEnabled = true;
                    isThermicEnabled = true;
                    break;
                case 2:
                    if (!updateTimer) {
                        isTimerEnabled = true;
                    }
                    isPresenceEnabled = true;
                    isLightEnabled = true;
                    isWindowEnabled = true;
                    isThermicEnabled = true;
                    break;
                case 3:
                    if (!updateTimer) {
                        isTimerEnabled = true;
                    }
                    isPresenceEnabled = true;
                    isWindowEnabled = true;
                    break;
                case 0:
                default:
                    break;
            }
        } else {
            if(!updateTimer)
                isTimerEnabled = mAmbianceEffect.isProgramHourActvated();
            isPresenceEnabled = mAmbianceEffect.isPresenceStimulationActvated();
            isLightEnabled = mAmbianceEffect.isSunProtectionActvated();
            isWindowEnabled = mAmbianceEffect.isWindowProtectionActvated();
            isThermicEnabled = mAmbianceEffect.isTemperatureProtectionActvated();
        }
    }

    /**
     * An empty action list returns before any dialog or request. Otherwise the group is built with
     * the title for the position and the current metadata; listeners are registered before the
     * create request so that the created or sync-failed callback reaches this fragment.
     */
    public void createActionGroup(int position, List<Action> lux) {
        if (lux.size() == 0) {
            return;
        }
        progresDialog = showProgress(getActivity());

        progresDialog.show();

        mActionGroup = new ActionGroup.Builder()
                .name(Connexoon.getScenarioNameWithAppName(getStringFromRes(names[position])))
                .setActions(lux)
                .metadata(getMetaData())
                .build();


        ActionGroupMetaDataParser.getConnexoonTypeFromMetaData(mActionGroup.getMetadata());
        ActionGroupMetaDataParser.getPositionFromMetaData(mActionGroup.getMetadata());
        ActionGroupMetaDataParser.getPhoneId(mActionGroup.getMetadata());

        ActionGroupManager.getInstance().registerListener(this);
        GatewayManager.getInstance().registerListener(this);
        ActionGroupManager.getInstance().createActionGroup(mActionGroup);
    }

    @Override
    protected void showLimitProgress() {
        // Runs only when there is neither a group nor a selection: the progress dialog is shown
        // for 2000 ms, then the fragment is popped from the back stack.
        if(mActionGroup == null && (mSelectedList == null || mSelectedList.size() == 0)) {
            progresDialog = showProgress(getActivity());

            progresDialog.show();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progresDialog != null && progresDialog.isShowing()) {
                        progresDialog.dismiss();
                    }
                    getSupport().popBackStack();
                }
            }, 2000);
        }
    }

    /**
     * Rebuilds the given group with a new title, fresh metadata and the new actions through the
     * extension function, then sends the update; onActionGroupUpdated closes the screen when the
     * returned OID matches mActionGroup.
     */
    public void updateActionGroup(int position, ActionGroup actionGroup, List<Action> lux) {
        actionGroup = ActionGroupExtKt.update(actionGroup,
                Connexoon.getScenarioNameWithAppName(getStringFromRes(names[position])),
                getMetaData(),
                lux);


        progresDialog = showProgress(getActivity());
        progresDialog.show();
        ActionGroupManager.getInstance().registerListener(this);
        GatewayManager.getInstance().registerListener(this);
        ActionGroupManager.getInstance().updateActionGroup(actionGroup);
    }

    @Override
    protected void update(List<Action> lux) {
        super.update(lux);
        
        // isLimitReached is read after super.update runs; when it is set, only the limit dialog is
        // shown and no gateway request is sent.
        if(isLimitReached) {
            showMaxReachedDialog();
        } else {
            if (mActionGroup == null){
                createActionGroup(mPosition, lux);
            } else {
                updateActionGroup(mPosition, mActionGroup, lux);
            }
        }
    }

    @Override
    protected boolean deleteIfPresent() {
        if (mActionGroup != null && (mSelectedList == null || mSelectedList.size() == 0)) {
            progresDialog = showProgress(getActivity());
            progresDialog.show();
            ActionGroupManager.getInstance().registerListener(this);
            GatewayManager.getInstance().registerListener(this);
            ActionGroupManager.getInstance().deleteActionGroup(mActionGroup.getActionGroupOID());
            return true;
        }
        return false;
    }

    @Override
    protected String getMetaData() {
        String metaData = "{";
        metaData += JSONUtils.formatParam("PositionID", mPosition, true);
        metaData += JSONUtils.formatParam("TimeProtection", getTimerMetaDataValue(),
                true);
        metaData += JSONUtils.formatParam("PresenceProtection",
                getPresenceSimulatorMetaDataValue(), false);
        metaData += "}";
        return metaData;
    }

    private String getTimerMetaDataValue() {
        if (isTimerEnabled == null) {
            return "Timer-NotManaged";
        } else if (isTimerEnabled) {
            return "Timer-ON";
        } else {
            return "Timer-OFF";
        }
    }

    /**
     * The unmanaged case depends on the timer value; only when the timer is managed does the
     * presence toggle choose between "Sim-ON" and "Sim-OFF".
     */
    private String getPresenceSimulatorMetaDataValue() {
        if (isTimerEnabled == null) {
            return "Sim-NotManaged";
        } else if (mTogglePres.isToggleOn()) {
            return "Sim-ON";
        } else {
            return "Sim-OFF";
        }
    }

    @Override
    protected void parseMetaData(String metaData) {
        // The parser is a shared singleton, so parse must run before its getters are read.
        ActionGroupMetaDataParser.getInstance().parse(metaData);

        isTimerEnabled = ActionGroupMetaDataParser.getInstance().isTimerEnabled();
        isPresenceEnabled = ActionGroupMetaDataParser.getInstance().isPresenceEnabled();
    }

    @Override
    public void onActionGroupEvent() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mActionGroup != null && mActionGroup.getActionGroupOID() == null){
                    checkIfActionGroupCreated();
                }
            }
        });
    }

    /**
     * Treats any group whose metadata has the window app tag and this position as the created one:
     * it dismisses the dialog, unregisters both listeners and pops the screen, stopping at the
     * first match.
     */
    private void checkIfActionGroupCreated() {
        List<ActionGroup> actionGroups = ActionGroupManager.getInstance().getActionGroups();

        if (actionGroups != null) {
            for (ActionGroup actionGroup: actionGroups) {
                if (actionGroup.getMetadata() == null) {
                    continue;
                }

                String connexoonType = ActionGroupMetaDataParser.getConnexoonTypeFromMetaData(actionGroup.getMetadata());

                if (connexoonType != null && connexoonType.equals(ConnexoonW.TAG)) {
                    int position = ActionGroupMetaDataParser.getPositionFromMetaData(actionGroup.getMetadata());

                    if (mPosition == position) {
                        if (progresDialog != null) {
                            progresDialog.dismiss();
                        }
                        ActionGroupManager.getInstance().unregisterListener(this);
                        GatewayManager.getInstance().unregisterListener(this);

                        getSupport().popBackStack();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops manager callbacks from reaching a fragment whose views are
        // gone.
        ActionGroupManager.getInstance().unregisterListener(this);
        GatewayManager.getInstance().unregisterListener(this);
        super.onDestroyView();
    }

    @Override
    public void onGatewaySyncFailedEvent() {
        // The work is posted to the handler, and it acts only if a progress dialog was ever
        // created, which means a gateway request was started. The screen is popped only when a
        // group was being edited or created, and a long toast reports the sync failure either way.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progresDialog != null) {
                        
                        GatewayManager.getInstance().unregisterListener(ScenarioEditFragment.this);
                        ActionGroupManager.getInstance().unregisterListener(ScenarioEditFragment.this);
                        progresDialog.dismiss();
                        if (mActionGroup != null) {
                            popAll(1);
                        }
                        Toast.makeText(Connexoon.CONTEXT, R.string.core_errors_js_gatewaysyncfailed, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    } 

    @Override
    public void onGatewayEvent() {
    } 

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // Clicking the time toggle turns presence off if it is on.
        if (id == R.id.toggleButtonTimeProt) {
            if (mTogglePres.isToggleOn()) {
                mTogglePres.toggleOff();
                onToggleOneClicked(mTogglePres);
            }
        } else if (id == R.id.toggleButtonPresProt) {
            // Presence can only be turned on while the time toggle is on and the timer is managed;
            // in every other case it is forced off. When allowed, the flag flips and the toggle
            // follows it.
            if (!mToggleTime.isToggleOn()) {
                mTogglePres.toggleOff();
                onToggleTwoClicked(mTogglePres);
            } else if (isTimerEnabled != null) {
                isPresenceEnabled = !isPresenceEnabled;
                if (isPresenceEnabled) {
                    mTogglePres.toggleOn();
                } else {
                    mTogglePres.toggleOff();
                }
                onToggleTwoClicked(mTogglePres);
            } else {
                mTogglePres.toggleOff();
            }
        } else if (id == R.id.buttonTimeProt) {
            // Opens the behaviour screen with the current three-state timer value; its choice
            // comes back through onBehaviourChangeListener.
            ScenarioEditBehaviourFragment behaviourFragment = new ScenarioEditBehaviourFragment(isTimerEnabled);
            behaviourFragment.setOnBehaviourChangeListener(onBehaviourChangeListener);
            addFragment(behaviourFragment, "scenarioEdit", FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
        }
    }

    private ScenarioEditBehaviourFragment.OnBehaviourChangeListener onBehaviourChangeListener = new ScenarioEditBehaviourFragment.OnBehaviourChangeListener() {
        @Override
        public void onBehaviourChange(Boolean state) {
            // Stores the chosen timer state, null meaning unmanaged, and refreshes the button
            // label and presence row from it.
            isTimerEnabled = state;
            updateProgAndPresenceToggle();
        }
    };

    /**
     * An unmanaged or off timer clears isPresenceEnabled and hides the presence row; only an
     * enabled timer turns the time toggle on and shows the row. The presence toggle is then set to
     * match the flag, so it ends off in both cases where the timer is not on.
     */
    private void updateProgAndPresenceToggle() {
        if (isTimerEnabled == null) {
            buttonTimeProt.setText(R.string.connexoon_advancedactions_unmanaged);
            isPresenceEnabled = false;
            mLay2.setVisibility(View.GONE);
        } else if (Boolean.TRUE.equals(isTimerEnabled)) {
            mToggleTime.toggleOn();
            buttonTimeProt.setText(R.string.connexoon_advancedactions_on);
            mLay2.setVisibility(View.VISIBLE);
        } else {
            buttonTimeProt.setText(R.string.connexoon_advancedactions_off);
            isPresenceEnabled = false;
            mLay2.setVisibility(View.GONE);
        }
        
        if (isPresenceEnabled) {
            mTogglePres.toggleOn();
        } else {
            mTogglePres.toggleOff();
        }
    }

    @Override
    public void onActionGroupCreated(final String oid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Records the gateway's OID on the local group through the extension function, so
                // a later save on this screen updates this group instead of creating another.
                if (mActionGroup != null) {
                    mActionGroup = ActionGroupExtKt.setActionGroupOID(mActionGroup,oid);
                    if (progresDialog != null) {
                        progresDialog.dismiss();
                    }
                    popAll(1);
                    ActionGroupManager.getInstance().unregisterListener(ScenarioEditFragment.this);
                    GatewayManager.getInstance().unregisterListener(ScenarioEditFragment.this);
                }
            }
        });
    }

    @Override
    public void onActionGroupDeleted(final String oid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mActionGroup != null) {
                    // Only a delete whose OID matches the current group closes the screen.
                    if (mActionGroup.getActionGroupOID().equals(oid)) {
                        if (progresDialog != null) {
                            progresDialog.dismiss();
                        }
                        popAll(1);
                        ActionGroupManager.getInstance().unregisterListener(ScenarioEditFragment.this);
                        GatewayManager.getInstance().unregisterListener(ScenarioEditFragment.this);
                    }
                }
            }
        });
    }

    @Override
    public void onActionGroupUpdated(final String oid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mActionGroup != null) {
                    // Only an update whose OID matches the current group dismisses the dialog and
                    // pops the screen.
                    if (mActionGroup.getActionGroupOID().equals(oid)) {
                        if (progresDialog != null) {
                            progresDialog.dismiss();
                        }
                        popAll(1);
                        ActionGroupManager.getInstance().unregisterListener(ScenarioEditFragment.this);
                        GatewayManager.getInstance().unregisterListener(ScenarioEditFragment.this);
                    }
                }
            }
        });
    }
}

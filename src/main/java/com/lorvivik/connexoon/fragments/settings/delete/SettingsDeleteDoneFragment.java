/*
 * Shows the last screen of removing a home-automation device from settings. The constructor picks
 * one of two modes: a warning that the device is still in use, or a confirmation that it was
 * unpaired. In warning mode the detail button lists the scenarios, groups and calendar rules that
 * refer to the device; getLinkedLabels builds this list from the static lookup helpers, and OK
 * hands off to a delete fragment chosen by device type. In confirmation mode OK pops popCount
 * back-stack entries and clears SettingsFragment.fragmentAdded. The fragment can also send the
 * delete itself, register with DeviceManager, and switch to the confirmation texts when the
 * matching removal callback arrives.
 */
package com.lorvivik.connexoon.fragments.settings.delete;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.HueBridge;
import com.drarefen.epos.device.overkiz.OnOffLight;
import com.drarefen.epos.device.overkiz.StatefulAlarmController;
import com.drarefen.epos.device.overkiz.StatelessAlarmController;
import com.drarefen.epos.device.overkiz.StatelessOnOff;
import com.drarefen.epos.device.overkiz.UpDownCurtain;
import com.drarefen.epos.device.overkiz.UpDownDualCurtain;
import com.drarefen.epos.device.overkiz.UpDownExteriorScreen;
import com.drarefen.epos.device.overkiz.UpDownExteriorVenetianBlind;
import com.drarefen.epos.device.overkiz.UpDownRollerShutter;
import com.drarefen.epos.device.overkiz.UpDownScreen;
import com.drarefen.epos.device.overkiz.UpDownSwingingShutter;
import com.drarefen.epos.device.overkiz.UpDownVenetianBlind;
import com.drarefen.epos.device.overkiz.UpDownWindow;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.SetupTrigger;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.extension.ActionGroupExtKt;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon.fragments.SettingsFragment;
import com.lorvivik.connexoon.manager.LocalDeviceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own OK, cancel and detail buttons, and as a
 * DeviceManagerListener, though only onDeviceRemoved does any work.
 */
public class SettingsDeleteDoneFragment extends ConnexoonFragment implements View.OnClickListener, DeviceManagerListener {


    private TextView mTitle;
    private TextView mText;
    private TextView mStep;
    private Button mOk;
    private Button mCancel;
    private Button mDetail;

    /**
     * When true the screen shows the "still in use" warning and OK continues the delete flow;
     * resetToDeleted clears it after a confirmed removal.
     */
    private boolean showWarning = false;
    private boolean isSensor = false;
    private boolean blockBack = false;
    private Device device = null;
    private Dialog mDialog;

    /**
     * Created with the fragment, so it is bound to the Looper of the thread that built it;
     * onDeviceRemoved posts its UI work through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Number of back-stack entries that OK pops in confirmation mode; it stays 5 unless a
     * constructor sets it.
     */
    private int popCount = 5;

    /**
     * Resolves the URL through the DeviceManager singleton and delegates, so the popCount rules of
     * the Device constructor apply.
     */
    public SettingsDeleteDoneFragment( boolean showW, String dev_url,  int popCount) {
        this(showW, DeviceManager.getInstance().getDeviceByUrl(dev_url),  popCount);
    }

    /**
     * The URL is neither looked up nor stored, so device stays null and getTitle yields an empty
     * string; only the given sensor flag and popCount are kept.
     */
    public SettingsDeleteDoneFragment( boolean showW, boolean sensor, String dev_url,  int popCount) {
        this.showWarning = showW;
        this.device = null;
        this.isSensor = sensor;
        this.popCount = popCount;
    }

    /**
     * A null device returns early, which leaves isSensor false and popCount at 5 whatever was
     * passed. Otherwise warning mode forces popCount to 6: for example (true, dev, 3) sets it to 6
     * and (false, dev, 3) sets it to 3.
     */
    public SettingsDeleteDoneFragment( boolean showW, Device dev,  int popCount) {
        this.showWarning = showW;
        this.device = dev;
        if(this.device == null)
            return;
        if(dev instanceof Sensor)
        this.isSensor = true;
        if(showW == true)
            this.popCount = 6;
        else
            this.popCount = popCount;
    }

    /**
     * Delegates with the default popCount, so popCount ends as 5, or 6 in warning mode when the
     * device is found.
     */
    public SettingsDeleteDoneFragment( boolean showW, String dev_url) {
       this(showW, DeviceManager.getInstance().getDeviceByUrl(dev_url));
    }

    /**
     * Like the four-argument sensor constructor, except that popCount keeps its default of 5.
     */
    public SettingsDeleteDoneFragment( boolean showW, boolean sensor, String dev_url) {
        this.showWarning = showW;
        this.device = null;
        this.isSensor = sensor;
    }

    public SettingsDeleteDoneFragment( boolean showW, Device dev) {
        this(showW, dev, 5);
    }

    /**
     * Has no device and no warning, so the screen opens in confirmation mode with an empty type
     * name.
     */
    public SettingsDeleteDoneFragment() {
        this.isSensor = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only inflates and binds the views; onActivityCreated sets listeners and texts once all
        // six references exist.
        View view = inflater.inflate(R.layout.fragment_deletedevice_deleted,
                container, false);

        mTitle = view.findViewById(R.id.title);
        mText = view.findViewById(R.id.text);
        mStep = view.findViewById(R.id.stepnumber);
        mOk = view.findViewById(R.id.ok);
        mDetail = view.findViewById(R.id.detail);
        mCancel = view.findViewById(R.id.cancel);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // Hidden by default; only warning mode shows the detail button, and the step counter is
        // never shown on this screen.
        mDetail.setVisibility(View.GONE);
        mStep.setVisibility(View.INVISIBLE);

        if (showWarning == true) {
            mDetail.setVisibility(View.VISIBLE);
            mDetail.setOnClickListener(this);

            mTitle.setText(R.string.config_protocol_axis_workflow_js_error_warningtitle);
            mText.setText(R.string.config_common_js_deletestep_useddeleteconfirm);
        } else {
            // The resource text holds a "${type}" placeholder that is replaced by the type name
            // from getTitle, e.g. the roller-shutter label for an UpDownRollerShutter; an unknown
            // type inserts nothing.
            String deleteSuccess = getStringFromRes(R.string.config_common_js_deletestep_deletesuccess).replace("${type}", getTitle());
            mText.setText(deleteSuccess);
            mTitle.setText(getString(R.string.config_common_js_workflowtitle_unpairing).replace("${class}", getTitle()
            ));
        }

        // Confirmation mode leaves OK as the only button.
        if (showWarning == false) {
            blockBack = true;
            mCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        View sender = v;


        if (sender.getId() == R.id.ok) {

            // This check comes before showWarning, so a HueBridge always gets this confirmation
            // dialog, in either mode and even after resetToDeleted.
            if(device instanceof HueBridge){
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.config_common_js_deletestep_default))
                        .setPositiveButton(android.R.string.ok, new  DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Deletes by URL, then leaves this screen with a single pop, unlike the
                        // popAll used for other devices.
                        DeviceManager.getInstance().deleteDeviceSimple(device.getDeviceUrl());
                        dialog.dismiss();
                        popBackStack();
                        // Each path that leaves this screen clears the shared
                        // SettingsFragment.fragmentAdded flag.
                        SettingsFragment.fragmentAdded = false;

                    }
                })
                        .setNegativeButton(android.R.string.cancel, new  DialogInterface.OnClickListener() {
                    // Cancelling the dialog leaves this screen unchanged.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                        .show();
            }else if(showWarning){

                // Remote controllers go to the alarm delete screen by URL. Alarm controllers go to
                // the alarm pager, which also receives the warning flag. Every other type goes to
                // the generic delete pager. Each of these starts at index 0.
                if(device.getDeviceType() == DeviceType.TYPE_REMOTER_CONTROLLER) {
                    replaceFragment(new SettingsDeleteAlarmFragment(this.device.getDeviceUrl(), 0), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                }else if(device instanceof StatelessAlarmController || this.device instanceof StatefulAlarmController) {
                        replaceFragment(new SettingsDeleteAlarmPagerFragment(this.device,  0, showWarning), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                }else
                    replaceFragment(new SettingsDeletePagerFragment(this.device,  0), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);

            }else{
                // Logs the back-stack depth before popping popCount entries.
                Log.e("", "onDeviceRemoved: " +getFragmentManager().getBackStackEntryCount() );
                popAll(popCount);
                SettingsFragment.fragmentAdded = false;
            }

        } else if (sender.getId() == R.id.cancel) {
            // Cancel is visible only in warning mode and steps back one entry.
            popBackStack();
            SettingsFragment.fragmentAdded = false;
        } else if (sender.getId() == R.id.detail) {
            showDetailDialog();
        }
    }

    /**
     * Opens a dialog from the one-button layout, with no title and a transparent background,
     * filled with the linked labels of the device; both its button and the back key close it.
     */
    private void showDetailDialog() {

        String detail = "                                                \n"; //pour avoir une belle fenêtre largeur
        // getLinkedLabels returns one name per line; for an unlinked device it returns an empty
        // string, so only the padding line shows.
        detail += getLinkedLabels( device);

        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_onebutton);
        TextView text = dialog.findViewById(R.id.txt_dialog_device);
        Button button = dialog.findViewById(R.id.button_register);

        text.setText(detail);
        button.setText(getString(R.string.config_common_js_ok));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * Sends the delete request itself and then waits for the removal callback. The listener is
     * registered before the request is sent, so the callback cannot arrive before this fragment is
     * listening; blockBack is set first as well.
     */
    private void deleted() {

        blockBack = true;
        DeviceManager.getInstance().registerListener(this);
        if (device != null) {

            // Sensors are deleted through the current gateway's id, and that call is skipped when
            // no gateway is current; all other devices use the simple delete by URL.
            if (device instanceof Sensor) {
                Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
                if (gateway != null)
                    DeviceManager.getInstance().deleteSensor(this.device.getDeviceUrl(), gateway.getGateWayId());
            } else
                DeviceManager.getInstance().deleteDeviceSimple(this.device.getDeviceUrl());

            // Keeping the dialog in mDialog is what lets onDeviceRemoved tell that a delete is
            // pending and dismiss it.
            mDialog = showProgress(getActivity());
            mDialog.show();


        }
    }


    /**
     * Gives the screen the same state that onActivityCreated gives confirmation mode: only OK
     * visible, with success texts built from getTitle.
     */
    private void resetToDeleted(){

        mCancel.setVisibility(View.GONE);
        mDetail.setVisibility(View.GONE);
        mStep.setVisibility(View.INVISIBLE);

        String deleteSuccess = getStringFromRes(R.string.config_common_js_deletestep_deletesuccess).replace("${type}", getTitle());
        mText.setText(deleteSuccess);

        mTitle.setText(getString(R.string.config_common_js_workflowtitle_unpairing).replace("${class}", getTitle()
        ));

        // With the flag cleared, a later OK takes the popAll branch of onClick instead of opening
        // the delete flow again.
        this.showWarning = false;
    }



    /**
     * Ignores removals of other devices, and any removal that comes before deleted() has created
     * mDialog; the URL match is case-insensitive. The UI work is posted to mHandler, so it runs on
     * that handler's thread rather than the caller's.
     */
    @Override
    public void onDeviceRemoved(final String deviceURL) {

        if(mHandler == null)
            return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isStringEmpty(deviceURL) && mDialog != null
                        && deviceURL.equalsIgnoreCase(device.getDeviceUrl())) {
                   resetToDeleted();
                   mDialog.dismiss();
               }
            }
        });

    }

    /**
     * The other listener callbacks are required by DeviceManagerListener but carry nothing this
     * screen uses.
     */
    @Override
    public void onDeviceUpdated(String deviceURL) {

    }

    @Override
    public void onDeviceStateChanged(String deviceURL, List<DeviceState> deviceState) {

    }

    @Override
    public void onDeviceAttributeChanged(String deviceURL,
                                         List<DeviceAttribute> deviceAttribute) {

    }

    @Override
    public void onDeviceEvent(List<String> deviceURL) {

    }

    @Override
    public void onDeviceCreated(String deviceURL) {

    }

    /**
     * Unregistering before super stops DeviceManager from calling into this fragment once its
     * views are gone.
     */
    @Override
    public void onDestroyView() {
        DeviceManager.getInstance().unregisterListener(this);

        super.onDestroyView();
    }

    /**
     * Returns true in every mode, whatever the value of blockBack.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    //**************************************************************************************************************
    //**************************************  methodes devices and groups****************************************
    //****************************************************************************************************************


    private boolean checkIfDeviceIsLinked(Device device) {

        // Reports whether the device is referenced anywhere. It checks if-then triggers first;
        // only in the WINDOW and WINDOW_RTS app types does it go on to calendar rules and then
        // action groups. It returns as soon as one category finds a link. A HueBridge counts as
        // linked when any of the Hue devices from LocalDeviceManager is linked.
        boolean linked = false;

        if (device instanceof HueBridge) {

            // Once set, linked stays true for the rest of the loop, so one linked Hue device is
            // enough.
            for(Device d : LocalDeviceManager.getHueDevices()){
                if (SettingsDeleteDoneFragment.isPresentInTrigger(d))
                    linked = true;
            }
        }else{
            linked = SettingsDeleteDoneFragment.isPresentInTrigger(device);
        }
        if (linked)
            return linked;

        if (Connexoon.APP_TYPE == Connexoon.Type.WINDOW || Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS) {
            if(device instanceof HueBridge){
                for(Device d : LocalDeviceManager.getHueDevices()){
                    if (SettingsDeleteDoneFragment.isPresentInRules(d))
                        linked = true;
                }
            }else{
                linked = SettingsDeleteDoneFragment.isPresentInRules(device);
            }
            if (linked)
                return linked;

            if(device instanceof HueBridge){
                for(Device d : LocalDeviceManager.getHueDevices()){
                    if (isPresentInActionGroups(d))
                        linked = true;
                }
            }else{
                linked = isPresentInActionGroups(device);
            }

        }

        return linked;
    }

    /**
     * Scans the condition block of every if-then trigger for the device URL in three places,
     * compared case-insensitively: deviceUrl, deviceUrl1 and the deviceUrls list. Triggers without
     * a condition block are skipped, and a null device or an empty trigger list gives false.
     */
    public static boolean isPresentInTrigger(Device device) {
        if (device == null)
            return false;

        boolean isPresent = false;
        List<SetupTrigger> triggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();
        if (triggers == null || triggers.size() == 0)
            return false;
        for (SetupTrigger trigger : triggers) {
            if (trigger.getConditionBlock() != null) {

                String url = trigger.getConditionBlock().getDeviceUrl();
                // A match on either single URL returns at once.
                if (isStringEmpty(url) == false && device.getDeviceUrl().equalsIgnoreCase(url))
                    return true;

                String url1 = trigger.getConditionBlock().getDeviceUrl1();
                if (isStringEmpty(url1) == false && device.getDeviceUrl().equalsIgnoreCase(url1))
                    return true;


                List<String> urls = trigger.getConditionBlock().getDeviceUrls();
                if (urls != null && urls.size() != 0) {
                    // A list match breaks only this inner loop; the remaining triggers are still
                    // scanned before isPresent is returned.
                    for (String u : urls)
                        if (!isStringEmpty(u) && device.getDeviceUrl().equalsIgnoreCase(u)) {
                            isPresent = true;
                            break;
                        }
                }
            }

        }
        return isPresent;
    }

    /**
     * Treats null and size zero alike, so callers can skip a missing level with one test.
     */
    private static boolean isListEmpty(List list) {

        if (list == null || list.size() == 0)
            return true;
        else return false;
    }

    /**
     * Walks from each rule to its local calendar day, then its action triggers, then each
     * trigger's local action group and its actions, skipping any level that is null or empty. It
     * returns true on the first action whose device URL matches case-insensitively. Reaching the
     * end means no match, so the result is false.
     */
    public static boolean isPresentInRules(Device device) {
        if (device == null)
            return false;

        boolean isPresent = false;

        List<CalendarRule> rules = CalendarRuleManager.getInstance().getAllRules();
        if (isListEmpty(rules))
            return false;

        for (CalendarRule rule : rules) {
            if (rule.getLocalCalendarDay() == null)
                continue;
            List<CalendarDayActionTrigger> calendarDayActionTriggers = rule.getLocalCalendarDay().getListActions();
            if (isListEmpty(calendarDayActionTriggers))
                continue;

            for (CalendarDayActionTrigger calendarDayActionTrigger : calendarDayActionTriggers) {
                if (calendarDayActionTrigger.getLocalActionGroup() == null)
                    continue;

                List<Action> actions = calendarDayActionTrigger.getLocalActionGroup().getActions();
                if (isListEmpty(actions))
                    continue;

                for (Action action : actions) {
                    if (device.getDeviceUrl().equalsIgnoreCase(action.getDeviceUrl()))
                        return true;
                }
            }

        }

        return isPresent;

    }

    /**
     * Unlike the two static checks, this is an instance method. A group counts when the extension
     * getActionForDeviceUrl finds an action in it for the device URL. A null device or a null
     * group list gives false.
     */
    public boolean isPresentInActionGroups(Device myDevice) {
        List<ActionGroup> actionGroups = ActionGroupManager.getInstance().getActionGroups();
        boolean isPresent = false;

        if (myDevice == null || actionGroups == null)
            return false;
        for (ActionGroup actionGroup : actionGroups) {
            if (ActionGroupExtKt.getActionForDeviceUrl(actionGroup, myDevice.getDeviceUrl()) != null) {
                return true;
            }
        }
        return isPresent;
    }

    /**
     * Builds the newline-separated names shown in the detail dialog: triggers first, then action
     * groups, then calendar rules.
     */
    private String getLinkedLabels(Device device) {
        String detail = "";
        List<Device> selecteddevices = new ArrayList<>();
        // For a HueBridge the names come from its linked Hue devices rather than from the bridge.
        // With two or more linked, only the first is used; with exactly one, that device replaces
        // the bridge for the common path below; with none, the bridge itself is used.
        if (device instanceof HueBridge) {
            for(Device d : LocalDeviceManager.getHueDevices()){
                if (checkIfDeviceIsLinked(d)) {
                    selecteddevices.add(d);
                }
            }
            Device myDevice =null;
            if(selecteddevices.size() >1){
                List<String> labels= new ArrayList<>();
                    // only the first linked device is used for the labels
                    for(Device dev : selecteddevices){
                        myDevice = dev;
                        break;

                    }
                // This branch merges names without duplicates, using exact equals, and includes
                // rules whatever the app type. For example, triggers Morning and groups Morning
                // and Leave give Morning and Leave, one line each.
                List<String> labelsTriggers = SettingsDeleteFragment.getAllLinkedTriggerNames(myDevice);
                if (labelsTriggers.size() > 0) {
                    for (String lab : labelsTriggers) {
                        boolean found= false;
                        for(String str : labels){
                            if(lab.equals(str))
                                found = true;
                        }
                        if(found == false)
                            labels.add(lab);
                    }
                }

                List<String> labelsGroups = SettingsDeleteFragment.getAllLinkedActionGroup(myDevice);
                if (labelsGroups.size() > 0) {
                    for (String lab : labelsGroups) {
                        boolean found= false;
                        for(String str : labels){
                            if(lab.equals(str))
                                found = true;
                        }
                        if(found == false)
                            labels.add(lab);
                    }
                }

                List<String> labelsRules = SettingsDeleteFragment.getAllLinkedRules(myDevice);
                if (labelsRules.size() > 0) {
                    for (String lab : labelsRules) {
                        boolean found= false;
                        for(String str : labels){
                            if(lab.equals(str))
                                found = true;
                        }
                        if(found == false)
                            labels.add(lab);
                    }
                }

                for(String str : labels){
                    detail += str +"\n";
                }

                return detail;
            }else{
                if(selecteddevices.size() >0)
                    device = selecteddevices.get(0);
            }

        }

        // The common path appends names without removing duplicates, so the same example gives
        // Morning twice and then Leave. Rule names are added here only in the WINDOW and
        // WINDOW_RTS app types.
        List<String> labelsTriggers = SettingsDeleteFragment.getAllLinkedTriggerNames(device);
        if (labelsTriggers.size() != 0) {
            for (String lab : labelsTriggers)
                detail += lab + "\n";
        }

        List<String> labelsGroups = SettingsDeleteFragment.getAllLinkedActionGroup(device);
        if (labelsGroups.size() != 0) {
            for (String lab : labelsGroups)
                detail += lab + "\n";
        }

        if (Connexoon.APP_TYPE == Connexoon.Type.WINDOW || Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS) {
            List<String> labelsRules = SettingsDeleteFragment.getAllLinkedRules(device);
            if (labelsRules.size() != 0) {
                for (String lab : labelsRules)
                    detail += lab + "\n";
            }
        }
        return detail;
    }

    /**
     * Maps the device class to its localized type name for the ${type} and ${class} placeholders.
     * The first matching instanceof check wins, and a null or unlisted device returns an empty
     * string.
     */
    private String getTitle() {

        if (device instanceof UpDownRollerShutter) {
            return getString(R.string.config_protocol_rts_workflow_js_types_rollershutter);
        } else if (device instanceof UpDownExteriorVenetianBlind) {
            return getString(R.string.config_protocol_rts_workflow_js_types_exteriorvenetianblind);
        } else if (device instanceof UpDownExteriorScreen) {
            return getString(R.string.config_protocol_rts_workflow_js_types_exteriorblind);
        } else if (device instanceof UpDownSwingingShutter) {
            return getString(R.string.config_protocol_rts_workflow_js_types_swingingshutter);
        } else if (device instanceof UpDownScreen) {
            return getString(R.string.config_protocol_rts_workflow_js_types_blind);
        } else if (device instanceof UpDownVenetianBlind) {

            // Venetian blinds are refined by the rtsDeviceCode key of the device's JSON metadata;
            // a parse failure leaves meta null and falls back to the generic venetian-blind name.
            JSONObject meta = null;
            try {
                meta = new JSONObject(device.getMetadata());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String type = null;
            if (meta != null) {
                // With the key missing, optString returns a value that matches no case, so the
                // default name applies.
                type = meta.optString("rtsDeviceCode");
            }

            if (type != null) {
                switch (type) {
                    case "zebrashade":
                       return getString(R.string.connexoon_rts_zebar_shade);
                        case "romanshade":
                        return getString(R.string.connexoon_rts_roman_shade);
                    case "cellularshade":
                        return getString(R.string.connexoon_rts_cellular_shade);
                    default:
                        return getString(R.string.config_protocol_rts_workflow_js_types_venetianblind);
                }

            } else {
                return getString(R.string.config_protocol_rts_workflow_js_types_venetianblind);
            }

        } else if (device instanceof UpDownCurtain) {
            return getString(R.string.config_protocol_rts_workflow_js_types_curtain);
        } else if (device instanceof UpDownDualCurtain) {
            return getString(R.string.config_protocol_rts_workflow_js_types_dualcurtain);
        } else if (device instanceof OnOffLight) {
            return getString(R.string.connexoon_rts_light);
        } else if (device instanceof StatelessOnOff) {
            return getString(R.string.connexoon_rts_plug);
        } else if (device instanceof StatelessAlarmController || device instanceof StatefulAlarmController) {
            return getString(R.string.config_protocol_rts_workflow_js_types_alarm);
        } else if (device instanceof UpDownWindow) {
            return getString(R.string.core_common_js_uiclasses_window_0);
        } else {
            return "";
        }

    }
}

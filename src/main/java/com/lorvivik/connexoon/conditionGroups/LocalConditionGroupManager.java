/*
 * Keeps one condition group per app type, platform and user in step with ConditionGroupManager,
 * and evaluates it. The group that belongs to this app is found by its metadata, in either the
 * JSON form or the older "<AppType>-<user>" form. createDefaultTriggers builds the list of checks
 * for the current APP_TYPE from helper templates, keeping only those for which a matching device
 * exists. syncTrigger turns the activated checks into a create, update or delete request, and
 * evaluateHouse asks for an evaluation. Manager callbacks are posted to mHandler, where they are
 * matched against the pending lists: the sync listener fires once all three sync lists are empty,
 * and the evaluate listener fires once evaluateReq is empty. initialize or syncTrigger registers
 * this object with the manager, and clear unregisters it and drops the singleton.
 */
package com.lorvivik.connexoon.conditionGroups;

import android.os.Handler;
import android.util.Log;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.ConditionGroupListener;
import com.drarefen.epos.manager.ConditionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.models.ConditionGroup;
import com.drarefen.epos.models.ConditionGroupCondition;
import com.drarefen.epos.models.ConditionGroupEvaluationStatus;
import com.drarefen.epos.utils.JSONEncoder;
import com.drarefen.epos.utils.JSONUtils;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalConditionGroupManager implements ConditionGroupListener, EPOSManager {

    /**
     * Drops the singleton, so the next getInstance builds a fresh object with a new Handler, then
     * empties the pending sync lists and stops receiving manager callbacks.
     */
    @Override
    public void clear() {
        sInstance = null;
        mSynCreate.clear();
        mSynUpdate.clear();
        mSynDelete.clear();
        ConditionGroupManager.getInstance().unregisterListener(this);
    }

    public static final String TAG = LocalConditionGroupManager.class.getSimpleName();
    /**
     * These four constants are matched against Connexoon.APP_TYPE in every switch, and the same
     * text is written into the group metadata, so changing one breaks recognition of groups that
     * already exist.
     */
    private static final String TERRACE = "Terrace";
    private static final String ACCESS = "Access";
    private static final String WINDOW = "Window";
    private static final String WINDOW_RTS = "WindowRTS";
    private static LocalConditionGroupManager sInstance;

    /**
     * Keys of the JSON metadata; "plateform" is the key stored on groups and must stay as written
     * for isCurrentMeta to match them.
     */
    private static final String META_APP = "app";
    private static final String META_PLATFORM = "plateform";
    private static final String META_USER = "user";
    /**
     * Checks offered for the current app type; createDefaultTriggers clears and refills this same
     * list on each call.
     */
    private List<SLCheck> mainConditions = new ArrayList<>();

    /**
     * Oids of groups whose evaluation result is still awaited; filled by evaluateHouse and emptied
     * in onConditionGroupEvaluatedEvent.
     */
    List<String> evaluateReq = new ArrayList<>();

    /**
     * Created with the instance, so callbacks run on the looper of the thread that first called
     * getInstance; every listener callback is posted through it.
     */
    Handler mHandler = new Handler();

    /**
     * Device oids collected from the non-YES evaluation events of one evaluateHouse run; cleared
     * at the start of each run.
     */
    List<String> failedDevices = new ArrayList<>();

    /**
     * Set to false by any non-YES result and reset to true once a run reports, so it covers
     * exactly one evaluation run.
     */
    private boolean isAllSuccess = true;

    /**
     * Pending create entries hold encoded metadata strings, because the oid is unknown until the
     * created event arrives; update and delete entries hold oids.
     */
    private List<String> mSynCreate = new ArrayList<>();
    private List<String> mSynUpdate = new ArrayList<>();
    private List<String> mSynDelete = new ArrayList<>();

    /**
     * Prevents checkIfSyncDone from reporting outside a syncTrigger run, and makes the report
     * happen only once per run.
     */
    private boolean syncStarted = false;

    public static LocalConditionGroupManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocalConditionGroupManager();
        }

        return sInstance;
    }

    /**
     * Returns 0 when the manager has no list, instead of throwing.
     */
    public int getTotalConditionSize() {
        List<ConditionGroup> list = ConditionGroupManager.getInstance().getConditions();
        if (list == null) return 0;
        return list.size();
    }

    /**
     * Never returns null: a missing manager list becomes a new empty list, while an existing list
     * is returned as the manager's own object.
     */
    public List<ConditionGroup> getConditions() {
        List<ConditionGroup> list = ConditionGroupManager.getInstance().getConditions();
        if (list == null) return new ArrayList<>();
        return list;
    }

    /**
     * Rebuilds the checks on every call, so the returned list reflects the devices and groups
     * known at that moment.
     */
    public List<SLCheck> getAllConditions() {
        createDefaultTriggers(false);
        return mainConditions;
    }

    /**
     * Appends "-" and the configured user name to the group's metadata, for example "X" with user
     * "u1" gives "X-u1".
     */
    public String getUserDefinedMetaData(ConditionGroup conditionGroup) {
        return conditionGroup.getMetaData() + "-" + ConfigManager.getInstance().getUserName();
    }

    /**
     * A group belongs to this app when its metadata is either the old plain form or a JSON object
     * whose app, plateform and user values equal getAppName(), "Android" and the configured user
     * name, ignoring case. For example {"app":"Terrace","plateform":"Android","user":"u1"} matches
     * when APP_TYPE is Terrace and the user is u1. Text that does not start with "{" and is not
     * the old form returns false, and unparsable JSON is logged and returns false.
     */
    public boolean isCurrentMeta(String metaData) {
        if (StringUtils.isEmpty(metaData)) {
            return false;
        }
        if (isOldMetaData(metaData)) {
            return true;
        } else if (metaData.startsWith("{")) {
            try {
                JSONObject jsonObject = new JSONObject(metaData);
                if (jsonObject.optString(META_APP) != null && jsonObject.optString(META_APP).equalsIgnoreCase(getAppName())
                        && jsonObject.optString(META_PLATFORM) != null
                        && jsonObject.optString(META_PLATFORM).equalsIgnoreCase("Android") &&
                        jsonObject.optString(META_USER) != null && jsonObject.optString(META_USER).equalsIgnoreCase(ConfigManager.getInstance().getUserName())) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Matches the older metadata form "<AppType>-<user>" ignoring case, for example "window-U1"
     * for APP_TYPE Window and user u1. An APP_TYPE outside the four constants always returns
     * false.
     */
    public boolean isOldMetaData(String metaData) {
        if (StringUtils.isEmpty(metaData)) {
            return false;
        }
        String meta = null;
        switch (Connexoon.APP_TYPE) {
            case ACCESS:
                meta = ACCESS + "-" + ConfigManager.getInstance().getUserName();
                if (metaData.equalsIgnoreCase(meta)) {
                    return true;
                }
                break;
            case TERRACE:
                meta = TERRACE + "-" + ConfigManager.getInstance().getUserName();
                if (metaData.equalsIgnoreCase(meta)) {
                    return true;
                }
                break;
            case WINDOW:
                meta = WINDOW + "-" + ConfigManager.getInstance().getUserName();
                if (metaData.equalsIgnoreCase(meta)) {
                    return true;
                }
                break;
            case WINDOW_RTS:
                meta = WINDOW_RTS + "-" + ConfigManager.getInstance().getUserName();
                if (metaData.equalsIgnoreCase(meta)) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Maps APP_TYPE onto the constant of the same text, so the "app" value written by
     * getCurrentMeta and the one checked by isCurrentMeta come from the same place.
     */
    private String getAppName() {
        String appName = "";
        switch (Connexoon.APP_TYPE) {
            case ACCESS:
                appName = ACCESS;
                break;
            case TERRACE:
                appName = TERRACE;
                break;
            case WINDOW:
                appName = WINDOW;
                break;
            case WINDOW_RTS:
                appName = WINDOW_RTS;
                break;
        }
        return appName;
    }

    /**
     * Builds the metadata as JSON text, runs it through JSONEncoder.encodeJSON and then
     * backslash-escapes every double quote. onConditionGroupCreatedEvent applies the same two
     * steps to the created group's metadata before its substring test, so both places must change
     * together.
     */
    public String getCurrentMeta() {
        String meta = null;
        meta = "{";
        meta += JSONUtils.formatParam(META_APP, getAppName(), true);
        meta += JSONUtils.formatParam(META_PLATFORM, "Android", true);
        meta += JSONUtils.formatParam(META_USER, ConfigManager.getInstance().getUserName(), false);
        meta += "}";
        String encoded = JSONEncoder.encodeJSON(meta);
        encoded = encoded.replace("\"", "\\\"");
        return encoded;
    }

    /**
     * Same string that isOldMetaData accepts; null for an APP_TYPE outside the four constants.
     */
    public String getOldMeta() {
        String meta = null;
        switch (Connexoon.APP_TYPE) {
            case ACCESS:
                meta = ACCESS + "-" + ConfigManager.getInstance().getUserName();
                break;
            case TERRACE:
                meta = TERRACE + "-" + ConfigManager.getInstance().getUserName();
                break;
            case WINDOW:
                meta = WINDOW + "-" + ConfigManager.getInstance().getUserName();
                break;
            case WINDOW_RTS:
                meta = WINDOW_RTS + "-" + ConfigManager.getInstance().getUserName();
                break;
        }
        return meta;
    }

    /**
     * For each device category of the app type, a helper template is taken, and a check is added
     * only if some device's controllable matches one of the template's names. The check is then
     * pre-filled with the matching conditions already stored on this app's group, which is null
     * when nothing matches. Window and WindowRTS share one branch, and an unknown APP_TYPE leaves
     * the list empty.
     */
    public void createDefaultTriggers(boolean isSync) {
        mainConditions.clear();

        SLCheck slCheck = null;

        List<ConditionGroupCondition> groupConditions = null;
        switch (Connexoon.APP_TYPE) {
            case ACCESS:
                // Garage Door
                groupConditions = ConditionGroupConditionHelper.getGarageCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckGarage(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }

                // Light
                groupConditions = ConditionGroupConditionHelper.getLightCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckLight(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }

                // Gate
                groupConditions = ConditionGroupConditionHelper.getGateCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckGate(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }

                // Alarm
                groupConditions = ConditionGroupConditionHelper.getAlarmCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckAlarm(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }

                // Lock
                groupConditions = ConditionGroupConditionHelper.getLockCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckLock(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }

                // Lights ON or OFF
                groupConditions = ConditionGroupConditionHelper.getOnOffCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckOnOff(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }
                break;
            case TERRACE:
                // AWNING
                groupConditions = ConditionGroupConditionHelper.getAwningCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckAwning(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }

                // EXT SCREEN
                groupConditions = ConditionGroupConditionHelper.getExteriorScreenCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckExteriorScreens(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }

                // Light
                groupConditions = ConditionGroupConditionHelper.getLightCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckLight(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }

                // Lights ON or OFF
                groupConditions = ConditionGroupConditionHelper.getOnOffCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckOnOff(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }

                // Pergola
                groupConditions = ConditionGroupConditionHelper.getPeragolaCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckPergola(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }
                break;
            case WINDOW:
            case WINDOW_RTS:
                // Shutter
                groupConditions = ConditionGroupConditionHelper.getShutterCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckShutter(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }

                // Ext Venetian
                groupConditions = ConditionGroupConditionHelper.getExtVenetianCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckExtVenetian(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }

                // Light
                groupConditions = ConditionGroupConditionHelper.getLightCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckLight(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }

                // Lights ON or OFF
                groupConditions = ConditionGroupConditionHelper.getOnOffCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckOnOff(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }

                // Screen
                groupConditions = ConditionGroupConditionHelper.getScreenCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckScreen(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }

                // Alarm
                groupConditions = ConditionGroupConditionHelper.getAlarmCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckAlarm(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }

                // Lock
                groupConditions = ConditionGroupConditionHelper.getLockConditionForWindowLock();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckLock(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }

                // Window Open OR CLOSE
                groupConditions = ConditionGroupConditionHelper.getWindowOpenCloseCondition();
                if (checkIfControllerIsPresent(groupConditions)) {
                    slCheck = ConditionGroupConditionHelper.getSLCheckWindowOpenClose(groupConditions);
                    slCheck.setConditions(getConditionForDefault(groupConditions));
                    mainConditions.add(slCheck);
                }
                break;
        }

    }

    /**
     * Exactly one of these methods is called per evaluateHouse run that found a group, after the
     * last requested oid reports.
     */
    public interface ConditionGroupEvaluateListener {
        void onEvaluationSuccess(ConditionGroupEvaluationStatus evaluationStatus, String message);

        void onEvaluationFailed(List<String> invalidDeviceOids, String message);
    }

    /**
     * Replaced on each evaluateHouse call, so only the most recent caller receives the result.
     */
    public ConditionGroupEvaluateListener mListener = null;

    /**
     * Resets the collected state and requests an evaluation of this app's group. It returns false
     * when no group matches; in that case no request is made and the listener is never called. A
     * null listener throws NullPointerException before any state changes.
     */
    public boolean evaluateHouse(ConditionGroupEvaluateListener listener) {
        Objects.requireNonNull(listener, "ConditionGroupEvaluateListener cant be null");
        mListener = listener;
        evaluateReq.clear();
        failedDevices.clear();
        boolean isFound = false;
        ConditionGroup group = getConditionGroupForApp();
        if (group != null) {
            isFound = true;
            evaluateReq.add(group.getOid());
            ConditionGroupManager.getInstance().evaluateConditionGroup(group.getOid());
        }
        return isFound;
    }

    /**
     * The manager may call this on another thread, so the work is posted to mHandler. Events that
     * arrive while no sync is running, when mSyncListener is null, are ignored.
     */
    @Override
    public void onConditionGroupCreatedEvent(final String oid) {
        Log.d(TAG, "created conditionGroup " + oid);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSyncListener == null) {
                    return;
                }

                ConditionGroup conditionGroup = ConditionGroupManager.getInstance().getConditionByOid(oid);

                // The new group is identified by comparing its encoded metadata with the pending
                // create entries. syncTrigger queues at most one create, so the head entry is
                // removed when any entry is found in the encoded metadata.
                if (conditionGroup != null && mSynCreate.size() != 0) {
                    boolean found = false;
                    for (String params : mSynCreate) {
                        String str = JSONEncoder.encodeJSON(conditionGroup.getMetaData());
                        str = str.replace("\"", "\\\"");

                        if (StringUtils.isEmpty(str)) {
                            continue;
                        } else if (str.contains(params)) {
                            found = true;
                            break;
                        }
                    }

                    if (found) {
                        mSynCreate.remove(0);
                    }
                }
                checkIfSyncDone();
            }
        });
    }

    @Override
    public void onConditionGroupUpdatedEvent(final String oid) {
        Log.d(TAG, "updated conditionGroup " + oid);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSyncListener == null) {
                    return;
                }

                // Only oids queued by syncTrigger count toward completion; updates from elsewhere
                // just trigger a completion check that finds the list unchanged.
                if (mSynUpdate.contains(oid)) {
                    mSynUpdate.remove(oid);
                }
                checkIfSyncDone();
            }
        });

    }

    @Override
    public void onConditionGroupDeletedEvent(final String oid) {
        Log.d(TAG, "deleted conditionGroup " + oid);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSyncListener == null) {
                    return;
                }
                if (mSynDelete.contains(oid)) {
                    mSynDelete.remove(oid);
                }
                checkIfSyncDone();
            }
        });

    }

    /**
     * Results for oids that evaluateHouse did not request are dropped. Each requested oid is
     * removed when its result arrives, and the listener is called once the list is empty.
     */
    @Override
    public void onConditionGroupEvaluatedEvent(final ConditionGroupEvaluationStatus evaluationStatus, final String oid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (evaluateReq.size() < 0) {
                    return;
                }

                if (evaluateReq.contains(oid)) {
                    evaluateReq.remove(oid);
                    // Any status other than "YES", ignoring case, counts as a failure, and the
                    // device oids it names are added to failedDevices.
                    if (!"YES".equalsIgnoreCase(evaluationStatus.getEvaluationStatus())) {
                        if (isAllSuccess) {
                            isAllSuccess = false;
                        }
                        List<String> mix = new ArrayList<String>();
                        if (evaluationStatus.getFailedDevices() != null && evaluationStatus.getFailedDevices().size() > 0) {
                            mix.addAll(evaluationStatus.getFailedDevices());
                        }

                        if (evaluationStatus.getInvalidatingDevices() != null && evaluationStatus.getInvalidatingDevices().size() > 0) {
                            mix.addAll(evaluationStatus.getInvalidatingDevices());
                        }

                        // The LinkedHashSet removes duplicates and keeps first-seen order; failed
                        // [a,b] plus invalidating [b,c] gives [a,b,c].
                        List<String> uniqueList = new ArrayList<>(new LinkedHashSet<String>(mix));

                        if (uniqueList.size() != 0)
                            failedDevices.addAll(uniqueList);
                    }

                    if (evaluateReq.size() == 0) {
                        if (!isAllSuccess) {
                            mListener.onEvaluationFailed(failedDevices, Connexoon.CONTEXT.getString(R.string.connexoon_common_check_failed));
                        } else {
                            // On success the listener receives the status of the last event
                            // handled, which is the only one when a single group was requested.
                            mListener.onEvaluationSuccess(evaluationStatus, Connexoon.CONTEXT.getString(R.string.connexoon_common_check_success));
                        }
                        isAllSuccess = true;
                    }
                }
            }
        });
    }

    /**
     * Gathers every controllable name from all the template conditions and returns true at the
     * first device whose controllable equals one of them, ignoring case. It returns false when
     * there are no devices or no templates, so with an empty device list no checks are offered.
     */
    private boolean checkIfControllerIsPresent(List<ConditionGroupCondition> conditionGroupConditions) {
        List<Device> mDevices = DeviceManager.getInstance().getDevices();
        if (mDevices == null || mDevices.size() == 0 || conditionGroupConditions == null || conditionGroupConditions.size() == 0) {
            return false;
        }

        boolean isFound = false;

        List<String> mStrings = new ArrayList<>();

        for (ConditionGroupCondition conditionGroupCondition : conditionGroupConditions) {
            mStrings.addAll(conditionGroupCondition.getControllableNames());
        }

        for (Device device : mDevices) {
            // Devices without a controllable are skipped, not treated as a match.
            if (device.getControllable() != null) {
                for (String str : mStrings) {
                    if (device.getControllable().equalsIgnoreCase(str)) {
                        isFound = true;
                        break;
                    }
                }

                if (isFound) {
                    break;
                }
            }
        }

        return isFound;
    }

    /**
     * Must be called before manager events reach this object; syncTrigger registers it again.
     */
    @Override
    public void initialize() {
        ConditionGroupManager.getInstance().registerListener(this);
    }

    /**
     * Returns the first group, in the manager's order, whose metadata passes isCurrentMeta. It
     * returns null when there are no groups or none belongs to this app, and evaluateHouse,
     * syncTrigger and getConditionForDefault rely on that null.
     */
    public ConditionGroup getConditionGroupForApp() {
        List<ConditionGroup> mConditionGroups = ConditionGroupManager.getInstance().getConditions();
        if (mConditionGroups == null || mConditionGroups.size() == 0) {
            return null;
        }

        for (ConditionGroup con : mConditionGroups) {
            if (isCurrentMeta(con.getMetaData())) {
                return con;
            }

        }
        return null;
    }

    /**
     * Converts each activated check into concrete conditions and then reconciles them with this
     * app's group. With no group and some conditions it creates one; with no group and none it
     * reports completion at once. With a group and no conditions it deletes the group, and
     * otherwise it updates the group in place. The matching manager event then clears the pending
     * entry, and checkIfSyncDone notifies the listener.
     */
    public void syncTrigger(List<SLCheck> selectedChecks, ConditionGroupSyncListener listener) {
        syncStarted = true;
        mSynCreate.clear();
        mSynUpdate.clear();
        mSynDelete.clear();

        mSyncListener = listener;

        ConditionGroupManager.getInstance().registerListener(this);

        List<ConditionGroupCondition> mConditions = new ArrayList<>();
        for (SLCheck slCheck : selectedChecks) {
            if (!slCheck.isActivated()) {
                continue;
            }
            // The chosen option picks index 0 or 1 of the check's state values and values, so
            // every activated check must supply at least two of each.
            boolean isFirst = slCheck.isFirstOption();

            List<ConditionGroupCondition> groupConditions = new ArrayList<>();
            groupConditions.addAll(slCheck.getDefaultConditions());

            for (ConditionGroupCondition conditionGroupCondition : groupConditions) {
                String attr = conditionGroupCondition.getStateName();
                String state = null;

                String option[] = slCheck.getStateValues();

                if (isFirst) {
                    state = option[0];
                } else {
                    state = option[1];
                }

                String operator = conditionGroupCondition.getOperatorName();
                List<String> ids = conditionGroupCondition.getControllableNames();

                // For the active zones state the operator is taken from the "operator" entry of
                // the chosen values map, replacing the template operator.
                if (conditionGroupCondition.getStateName().equalsIgnoreCase("core:ActiveZonesState")) {
                    HashMap value = (HashMap) slCheck.getValues().get(isFirst ? 0 : 1);
                    operator = (String) value.get("operator");
                } else if (conditionGroupCondition.getStateName().equalsIgnoreCase("core:ClosureOrRockerPositionState")) {
                    state = "100";
                    operator = isFirst ? "EQUAL" : "NOTEQUAL";
                }

                ConditionGroupCondition mCond = new ConditionGroupCondition(attr, state, operator, ids);
                mConditions.add(mCond);
            }
        }


        ConditionGroup condition = getConditionGroupForApp();

        if (condition == null) {
            if (mConditions.size() != 0) {
                // create
                ConditionGroup mCond = new ConditionGroup(getCurrentMeta(), mConditions);
                mCond.setMetaData(getCurrentMeta());
                ConditionGroupManager.getInstance().createConditionGroup(mCond);
                // The metadata, not an oid, is queued because the oid is only known when the
                // created event arrives.
                mSynCreate.add(mCond.getMetaData());
            } else {
                // Nothing is sent to the manager, so completion is checked immediately; with all
                // lists empty the listener fires from inside this call.
                checkIfSyncDone();
            }
        } else {
            if (mConditions.size() == 0) {
                // delete
                ConditionGroupManager.getInstance().deleteConditionGroup(condition.getOid());
                mSynDelete.add(condition.getOid());
            } else {
                // sync
                condition.setLabel(getCurrentMeta());
                condition.setConditions(mConditions);
                condition.setMetaData(getCurrentMeta());
                ConditionGroupManager.getInstance().updateConditionGroup(condition);
                mSynUpdate.add(condition.getOid());
            }
        }
    }

    /**
     * Reports completion once, when a sync is running and no create, update or delete is pending.
     * It then clears the flag and the listener, so the callbacks ignore later manager events.
     */
    private void checkIfSyncDone() {
        if (syncStarted) {
            if (mSynCreate.size() == 0 && mSynDelete.size() == 0 && mSynUpdate.size() == 0) {
                syncStarted = false;
                // stop sync
                if (mSyncListener != null) {
                    mSyncListener.onSyncDone();
                }
                mSyncListener = null;
            }
        }
    }

    /**
     * Set by syncTrigger and cleared by checkIfSyncDone; a non-null value is what lets the create,
     * update and delete callbacks act.
     */
    public ConditionGroupSyncListener mSyncListener = null;

    public interface ConditionGroupSyncListener {
        void onSyncDone();
    }

    /**
     * For each template condition, collects every condition on this app's group with exactly the
     * same state name, case-sensitive, whose controllable names include all of the template's
     * names. The result follows template order and may repeat a stored condition that matches two
     * templates. It returns null instead of an empty list when there is no group, the group has no
     * conditions, or nothing matches.
     */
    public List<ConditionGroupCondition> getConditionForDefault(List<ConditionGroupCondition> defaultConditions) {
        ConditionGroup mCondGroup = getConditionGroupForApp();
        if (mCondGroup == null) {
            return null;
        }
        List<ConditionGroupCondition> conditions = mCondGroup.getConditions();
        if (conditions == null || conditions.size() == 0) {
            return null;
        }

        List<ConditionGroupCondition> mConditions = new ArrayList<>();

        for (ConditionGroupCondition defaultCondition : defaultConditions) {
            for (ConditionGroupCondition condition : conditions) {
                if (!defaultCondition.getStateName().equals(condition.getStateName())) {
                    continue;
                }

                if (!isSame(defaultCondition.getControllableNames(), condition.getControllableNames())) {
                    continue;
                }

                mConditions.add(condition);
            }
        }

        if (mConditions.size() == 0) {
            return null;
        }

        return mConditions;
    }

    /**
     * Subset test rather than equality: true when every name in the first list appears in the
     * second. For example [a] against [a,b] is true, but [a,b] against [a] is false. A null or
     * empty list on either side returns false.
     */
    public boolean isSame(List<String> conditions, List<String> condition) {
        if (conditions == null || conditions.size() == 0 || condition == null || condition.size() == 0) {
            return false;
        }

        boolean isSame = true;
        for (String cond : conditions) {
            if (!condition.contains(cond)) {
                isSame = false;
                break;
            }
        }
        return isSame;
    }
}

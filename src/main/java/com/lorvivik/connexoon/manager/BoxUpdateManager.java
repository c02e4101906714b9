/*
 * Tracks a gateway firmware update and reports its progress to one BoxUpdateListener as numbered
 * steps and a final success flag. An update starts either through the gateway manager or through
 * the Pod device's update command. Polled gateway events (down, boot, alive, synchronisation
 * ended) and gateway-change callbacks then advance the steps, while delayed messages on a shared
 * Handler time the waits between them. The gateway id and update status captured at start are the
 * baseline that incoming events are matched and compared against. Each notification is posted to
 * that Handler and clears its pending messages before reaching the listener.
 */
package com.lorvivik.connexoon.manager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.Pod;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Execution;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BoxUpdateManager implements EPOSManager, EventListener, GatewayManagerListener {

    /**
     * Timeouts in milliseconds: 60 s to wait for the boot event after the pod update starts, and
     * 36 s from boot to the end of synchronisation.
     */
    private static final int   TIMEOUT_GATEWAY_DOWN    = 60000;
    private static final int   TIMEOUT_BOOT_TO_UPDATE  = 36000;
    public static final String TAG                     = BoxUpdateManager.class.getSimpleName();

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static BoxUpdateManager sInstance;

    /**
     * Update status recorded when an update starts or a listener registers; onGatewayEvent treats
     * a change from it as the update having taken effect.
     */
    private Gateway.UpdateStatus    mGatewayUpdateSatus;
    /**
     * Gateway whose events are followed. Events with an empty id or another id are ignored, and
     * while this is null every polled event is ignored.
     */
    private String                  mGatewayId;

    /**
     * Message codes for the timeouts queued on mHandler.
     */
    private final int               MSG_WAIT_BOOT_EVENT         = 0;
    private final int               MSG_WAIT_BOOT_TO_UPDATE     = 1;
    private final int               MSG_WAIT_GATEWAY_DOWN_2     = 2;

    private BoxUpdateListener mListener;

    /**
     * Each timeout only logs, and returning true marks the message handled; nothing else reacts to
     * an expired wait.
     */
    private Handler.Callback    mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_WAIT_BOOT_EVENT:
                    Log.d(TAG, "TIMEOUT - GATEWAY_NO_BOOT");
                    return true;
                case MSG_WAIT_BOOT_TO_UPDATE:
                    Log.d(TAG, "TIMEOUT - TimeoutSynchronisation");
                    return true;
                case MSG_WAIT_GATEWAY_DOWN_2:
                    Log.d(TAG, "TIMEOUT - TIMEOUT_BEFORE_REBOOT");
                    return true;
            }
            return false;
        }
    };

    /**
     * Built without an explicit looper, so it runs on the looper of the thread that creates the
     * instance; notifications and the logger loop run there.
     */
    private Handler mHandler = new Handler(mCallback);

    /**
     * UI choice for the update state: an information popup, a progress spinner, or nothing.
     */
    public enum UpdatePopup {
        INFO,
        SPINNER,
        NO_POPUP
    }

    public static BoxUpdateManager getInstance() {
        if (sInstance == null)
            sInstance = new BoxUpdateManager();
        return sInstance;
    }

    public BoxUpdateManager() {
        super();
        mGatewayUpdateSatus = Gateway.UpdateStatus.UNKNOWN;
    }

    @Override
    public void clear() {
        mGatewayId = null;
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        PollManager.getInstance().unregisterEventListener(this);
        GatewayManager.getInstance().unregisterListener(this);
    }

    @Override
    public void initialize() {

    }

    /**
     * No gateway, or one not alive, gives SPINNER if the pod has an update execution running and
     * NO_POPUP otherwise. An alive gateway that is UP_TO_DATE, UNKNOWN or NOT_UPDATABLE gives
     * NO_POPUP, and one that is READY_TO_BE_UPDATED_BY_SERVER gives INFO. Any other status falls
     * through to the final check: SPINNER with a pod update running, otherwise INFO.
     */
    public UpdatePopup showUpdatePopup() {
        Gateway gateWay = GatewayManager.getInstance().getCurrentGateWay();
        if (gateWay == null || !gateWay.isAlive()) {
            if (isPodUpdating(getPod()))
                return UpdatePopup.SPINNER;

            return UpdatePopup.NO_POPUP;
        }
        else {
            Gateway.UpdateStatus updateStatus = gateWay.getUpdateStatus();
            if (updateStatus == Gateway.UpdateStatus.UP_TO_DATE || updateStatus == Gateway.UpdateStatus.UNKNOWN || updateStatus == Gateway.UpdateStatus.NOT_UPDATABLE)
                return UpdatePopup.NO_POPUP;
            else if (updateStatus == Gateway.UpdateStatus.READY_TO_BE_UPDATED_BY_SERVER)
                return UpdatePopup.INFO;
        }

        if (isPodUpdating(getPod()))
            return UpdatePopup.SPINNER;
        return UpdatePopup.INFO;
    }

    /**
     * Treats UNKNOWN and NOT_UPDATABLE as up to date, the same set showUpdatePopup treats as
     * needing no popup; returns false when there is no current gateway.
     */
    public boolean isUpdateStatusUptoDate () {
        boolean val = false;
        Gateway gateWay = GatewayManager.getInstance().getCurrentGateWay();
        if (gateWay == null) {
            return false;
        }
        Gateway.UpdateStatus updateStatus = gateWay.getUpdateStatus();
        if (updateStatus == Gateway.UpdateStatus.UP_TO_DATE || updateStatus == Gateway.UpdateStatus.UNKNOWN || updateStatus == Gateway.UpdateStatus.NOT_UPDATABLE)
            val = true;
        return val;
    }

    private boolean shouldShowSpinnerForBoxDown(Gateway gateway) {
        // Gateway is syncing while its update status reports no pending update
        return gateway != null && gateway.isSyncInProgress() && (gateway.getUpdateStatus() == Gateway.UpdateStatus.UP_TO_DATE
                || gateway.getUpdateStatus() == Gateway.UpdateStatus.UNKNOWN
                || gateway.getUpdateStatus() == Gateway.UpdateStatus.NOT_UPDATABLE);
    }


    /**
     * Follows a gateway without starting an update. The id must resolve to a gateway, because its
     * status is read at once as the baseline.
     */
    public void registerListener(String gatewayId, BoxUpdateListener listener) {
        mGatewayId = gatewayId;
        mListener = listener;
        Gateway gateway = GatewayManager.getInstance().getGatewayById(gatewayId);
        mGatewayUpdateSatus = gateway.getUpdateStatus();
        PollManager.getInstance().registerEventListener(this);
        GatewayManager.getInstance().registerListener(this);
    }

    /**
     * Only detaches the listener; event subscriptions and pending messages stay until clear.
     */
    public void unregisterListener() {
        mListener = null;
    }

    /**
     * Returns false only on the pod path when no Pod device is set up. The listener and gateway id
     * are replaced before that check in either case.
     */
    public boolean startUpdateGateway(Gateway gateway, String version, boolean automaticUpdate, BoxUpdateListener listener) {
        mListener = listener;
        mGatewayId = gateway.getGateWayId();
        Log.d(TAG, "UPDATE REQUESTED");

        // A gateway READY_TO_BE_UPDATED_BY_SERVER is updated through the gateway manager with no
        // boot timeout armed; completion comes from events alone.
        if(isUpdateTaHomaV1(gateway)) {
            // NOT POD GETWAY
            PollManager.getInstance().registerEventListener(this);
            GatewayManager.getInstance().registerListener(this);
            mGatewayUpdateSatus = gateway.getUpdateStatus();
            GatewayManager.getInstance().updateGateway(gateway.getGateWayId());
            return true;
        }

        // POD GETWAY
        Pod pod = getPod();
        if (pod == null) {
            Log.d(TAG, "POD null");
            return false;
        }

        PollManager.getInstance().registerEventListener(this);
        GatewayManager.getInstance().registerListener(this);
        mGatewayUpdateSatus = gateway.getUpdateStatus();
        // The returned execution id ties the update command to the execution listener registered
        // below.
        String executionId = pod.applyUpdate(version, automaticUpdate);
        // Arms the 60 s wait for the boot event. It is cancelled when the execution completes,
        // when the boot event arrives, or by any notification.
        mHandler.sendEmptyMessageDelayed(MSG_WAIT_BOOT_EVENT, TIMEOUT_GATEWAY_DOWN);
        ExecutionManager.getInstance().registerListener(new ExecutionManagerListener() {
            @Override
            public void onExecutionChangeState(String s, String s1, EPExecutionState epExecutionState) {}

            @Override
            public void onExecutionCompleted(String s, String s1) {
                mHandler.removeMessages(MSG_WAIT_BOOT_EVENT);
            }

            @Override
            public void onExecutionFailed(String s, String s1, String executionID, List<FailedCommand> list, EPError error) {
                // A failed pod command ends the update with success false, with the execution id
                // passed in the error slot.
                notifySuccess(false, executionID);
            }
        }, executionId);
        return true;
    }

    @Override
    public void onEventReceived(Event event) {
        //NOOP
    }

    @Override
    public void onEventReceived(EventPoll event) {
        // Each branch first drops events for another gateway. Steps reported: down gives 3, boot
        // and alive give 5, and synchronisation end gives 7 followed by the result.
        if ("GatewayDownEvent".equals(event.getEventName())) {
            Log.d(TAG, event.getEventName());
            if (StringUtils.isEmpty(event.getGatewayId()) || !event.getGatewayId().equalsIgnoreCase(mGatewayId))
                return;

            // When this step runs it also clears the pending boot timeout, since
            // notifyStepsCompleted empties mHandler's queue.
            notifyStepsCompleted(3);
            Log.d(TAG, "Boot timeout 1 mint started");
        } else if ("GatewayBootEvent".equals(event.getEventName())) {
            Log.d(TAG, event.getEventName());
            if (StringUtils.isEmpty(event.getGatewayId()) || !event.getGatewayId().equalsIgnoreCase(mGatewayId))
                return;
            Log.d(TAG, "Boot timeout 1 mint removed");
            mHandler.removeMessages(MSG_WAIT_BOOT_EVENT);
            // Replaces the boot wait with the 36 s boot-to-synchronisation wait.
            mHandler.sendEmptyMessageDelayed(MSG_WAIT_BOOT_TO_UPDATE, TIMEOUT_BOOT_TO_UPDATE);

            notifyStepsCompleted(5);
            // Notify the result after a 15 s delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "Boot new runnable notify");
                    // Posted on a separate Handler rather than mHandler, so the queue clearing
                    // done by notifications does not cancel it. Success is true if, 15 s after
                    // boot, no popup is needed.
                    notifySuccess(showUpdatePopup() == UpdatePopup.NO_POPUP, null);
                }
            }, 15000);
        } else if ("GatewayAliveEvent".equals(event.getEventName())) {
            // Alive event moves the update to step 5
            Log.d(TAG, event.getEventName());
            if (StringUtils.isEmpty(event.getGatewayId()) || !event.getGatewayId().equalsIgnoreCase(mGatewayId))
                return;

            notifyStepsCompleted(5);
        } else if ("GatewaySynchronizationEndedEvent".equals(event.getEventName())) {
            Log.d(TAG, event.getEventName());

            if (StringUtils.isEmpty(event.getGatewayId()) || !event.getGatewayId().equalsIgnoreCase(mGatewayId))
                return;

            // Synchronisation can end while the update is still pending; in that case this keeps
            // waiting for later events.
            if (showUpdatePopup() != UpdatePopup.NO_POPUP) {
                Log.d(TAG, "GatewaySync ended but still need popup " + showUpdatePopup().toString());
                return;
            }

            Log.d(TAG, "GatewaySync ended updated");
            mHandler.removeMessages(MSG_WAIT_BOOT_TO_UPDATE);
            // Recomputed after the check above, so normally true here.
            final boolean updated = showUpdatePopup() == UpdatePopup.NO_POPUP;
            notifyStepsCompleted(7);
            // The step-7 runnable is queued first on mHandler and clears that queue when it runs,
            // so a result queued there directly would be dropped. Going through a second Handler
            // on the same looper delivers the step first, and notifySuccess then queues the result
            // afterwards.
            new Handler(mHandler.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifySuccess(updated, null);
                }
            });
        }
    }

    /**
     * Posts the final outcome. It clears every pending timeout and queued runnable on mHandler
     * before calling the listener, and is dropped if no listener is attached when it runs.
     */
    private void notifySuccess(final boolean success, final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacksAndMessages(null);
                if (mListener == null)
                    return;

                Log.d(TAG, "Updated " + success + " Error " + error);
                mListener.onUpdated(success, error);
            }
        });
    }

    /**
     * Posts and clears like notifySuccess, so each step cancels whatever timeout is pending when
     * it runs.
     */
    private void notifyStepsCompleted(final int step) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacksAndMessages(null);
                if (mListener == null)
                    return;

                Log.d(TAG, "Steps completed " + step);
                mListener.onStepsCompleted(step);
            }
        });
    }

    /**
     * READY_TO_BE_UPDATED_BY_SERVER selects the gateway-manager path in startUpdateGateway instead
     * of the Pod command.
     */
    private boolean isUpdateTaHomaV1(Gateway gateway) {
        return gateway.getUpdateStatus() == Gateway.UpdateStatus.READY_TO_BE_UPDATED_BY_SERVER;
    }

    /**
     * Returns the first Pod among the set-up devices, or null when there is none.
     */
    private Pod getPod() {
        List<Device> alldevices = DeviceManager.getInstance().getAllSetupDevices();
        Pod pod = null;
        for (Device device : alldevices)
        {
            if (device instanceof Pod)
            {
                pod = (Pod) device;
                break;
            }
        }
        return pod;
    }

    /**
     * True when a current execution targets the pod's device URL and the first action of its first
     * action group has a command named update, ignoring case. Executions for other devices, or
     * with no commands, are skipped.
     */
    private boolean isPodUpdating(Pod pod) {
        if (pod == null)
            return false;

        // Iterates over a copy of the current executions, not the manager's list itself.
        List<Execution> executions = new ArrayList<>(DashboardManager.getInstance().getCurrentExecutions());
        for (Execution execution : executions) {
            String deviceUrl = execution.getFirstActionDeviceURLOrNULL();
            if (!StringUtils.isEmpty(deviceUrl) && deviceUrl.equalsIgnoreCase(pod.getDeviceUrl())) {
                ActionGroup actionGroup = execution.getActionGroups().get(0);
                Action action = actionGroup.getActions().get(0);
                List<Command> commands = action.getCommands();
                if (commands == null || commands.size() == 0)
                    continue;
                for (Command command : commands) {
                    if (command.getCommandName().equalsIgnoreCase("update")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onGatewayEvent() {
        Log.d(TAG, "onGatewayEvent");
        Gateway gateway = GatewayManager.getInstance().getGatewayById(mGatewayId);
        logGateway();
        if (StringUtils.isEmpty(mGatewayId)) {
            if (gateway != null)
                mGatewayUpdateSatus = gateway.getUpdateStatus();
            return;
        }

        if (showUpdatePopup() != UpdatePopup.NO_POPUP) {
            Log.d(TAG, "onGatewayEvent " + showUpdatePopup().toString());
        } else {
            Log.d(TAG, "onGatewayEvent no popup");

            if (gateway != null && mGatewayUpdateSatus != gateway.getUpdateStatus()) {
                final boolean updated = showUpdatePopup() == UpdatePopup.NO_POPUP;
                notifyStepsCompleted(7);
                new Handler(mHandler.getLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        notifySuccess(updated, null);
                    }
                });
            }
        }
    }

    @Override
    public void onGatewaySyncFailedEvent() {
        Log.d(TAG, "onGatewaySyncFailedEvent");
        logGateway();
    }

    /**
     * Reschedules itself every 2 s on mHandler, and stops when clear or any notification empties
     * that queue.
     */
    public void startLogger() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logGateway();
                startLogger();
            }
        }, 2000);
    }

    /**
     * Logs the current gateway's update fields, whether the pod has an update running, and the
     * popup choice. Exceptions are caught and printed, so logging never throws to the caller.
     */
    public void logGateway() {
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        if (gateway == null) {
            Log.d("GATEWAY LOG", "NUll gateway");
            return;
        }

        try {
            String log = "";
            log   += "GATEWAY LOG";
            log   += "\n Update Status           :" + gateway.getUpdateStatus().toString();
            log   += "\n SyncInProgress          :" + gateway.isSyncInProgress();
            log   += "\n updateCriticityLevel    :" + gateway.getUpdateCriticityLevel();
            log   += "\n Gateway.alive           :" + gateway.isAlive();
            log   += "\n Cmd update execution    :" + isPodUpdating(getPod());
            log    += "\n Popup                   :" + showUpdatePopup().toString();
            Log.d("GATEWAY LOG", log);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFetchError(EPRequest.Error error, int i, String s, EPError epError) {

    }

    /**
     * onStepsCompleted receives 3, 5 or 7 as the update advances; onUpdated gives the outcome,
     * with an execution id or null in the error argument.
     */
    public interface BoxUpdateListener {
        void onUpdated(boolean success, String error);
        void onStepsCompleted(int completed);
    }
}

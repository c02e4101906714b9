/*
 * Drives one device through a fixed sequence of gateway operations: an optional twinning exit for
 * heaters, opening the device in RCM, sending a system table of the matching devices in its place,
 * then closing RCM. Each step submits an operation through ExecutionManager, stores the returned
 * execution id and registers this object as listener for it. onExecutionCompleted matches the id
 * to start the next step, and onExecutionFailed reports the failed Step to the listener. Steps are
 * scheduled with delays on a main-looper Handler, so submissions and step changes run on the main
 * thread. Only the table send is retried.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint;
import com.drarefen.epos.device.overkiz.AtlanticElectricalTowelDryer;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.AtlanticSystemTableOperationListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.PlaceManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.provider.configuration.io.EPIOProtocolStore;

import java.util.ArrayList;
import java.util.List;

public class AtlanticSystemTableOperation implements ExecutionManagerListener {
    /**
     * Total number of send attempts, not extra retries: the first try plus two retries.
     */
    private static final int RETRY_COUNT = 3;
    private AtlanticSystemTableOperationListener mListener;
    private Device mCurrentDevice;
    private List<Device> mTwinningDevices;
    private String mGatewayId;
    /**
     * Counts failed table sends; start resets it so each run gets every attempt.
     */
    private int currentRetryCount;
    /**
     * When true, a heater performs the twinning exit even when its twinning list is empty.
     */
    private boolean forceTwinningExit = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Execution ids for each step stay null until that step submits, and callback ids are compared
     * against them to tell which step finished.
     */
    private String mTwinningExecId;
    private String mOpenRCMExecId;
    private String mSendTableExecId;
    private String mCloseRCMExecId;

    public AtlanticSystemTableOperation(
            AtlanticSystemTableOperationListener listener,
            Device currentDevice,
            List<Device> twinningDevices,
            boolean forceTwinningExit,
            String gatewayId
    ) {
        mListener = listener;
        mCurrentDevice = currentDevice;
        mTwinningDevices = twinningDevices;
        mGatewayId = gatewayId;
        currentRetryCount = 0;
        this.forceTwinningExit = forceTwinningExit;
    }

    /**
     * True only when the current device and every twinning device are heaters; with an empty
     * twinning list only the current device is checked.
     */
    private boolean checkDevicesType() {
        if (mCurrentDevice == null) {
            return false;
        }
        for (Device d : mTwinningDevices) {
            if (d instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint == false) {
                return false;
            }
        }
        return mCurrentDevice instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint;
    }

    private boolean startWithTowelDryer() {
        openRCM();
        return true;
    }

    private boolean startWithI2G() {

        if (!checkDevicesType()) {
            return false;
        }

        // With no twinning devices and no forced exit, the twinning step is skipped and RCM
        // opening is scheduled directly.
        if (mTwinningDevices.size() == 0 && !forceTwinningExit) {
            openRCM();
            return true;
        }
        AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint currentHeater =
                (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) mCurrentDevice;
        // The twinning exit is sent from the current heater; its completion callback leads on to
        // openRCM.
        mTwinningExecId = currentHeater.setTwinningExit(1, "Set twinning exit to " + currentHeater.getDeviceUrl());
        ExecutionManager.getInstance().registerListener(this, mTwinningExecId);
        return true;
    }

    /**
     * A towel dryer is valid whatever the twinning list holds; a heater also needs every twinning
     * device to be a heater.
     */
    public boolean isValid() {
        return mCurrentDevice != null &&
                (mCurrentDevice instanceof AtlanticElectricalTowelDryer
                        || (mCurrentDevice instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint &&
                        checkDevicesType()));
    }

    public void start() {
        // Resetting here gives a restarted operation RETRY_COUNT table-send attempts again. A
        // device of neither type starts nothing.
        currentRetryCount = 0;
        if (mCurrentDevice instanceof AtlanticElectricalTowelDryer) {
            startWithTowelDryer();
        } else if (mCurrentDevice instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) {
            startWithI2G();
        }
    }

    private void openRCM() {

        // The open request goes out 4000 ms after this call; after a twinning exit the caller has
        // already waited 4000 ms, so about 8 s pass in total.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The gateway gets only the cleared device URL, not the full URL.
                int docment = EPIOProtocolStore.INSTANCE.startOpenDeviceInRCM(
                        mGatewayId,
                        getClearedUrl(mCurrentDevice.getDeviceUrl())
                );
                mOpenRCMExecId = ExecutionManager.getInstance().applyGenericOperation(docment);
                ExecutionManager.getInstance().registerListener(AtlanticSystemTableOperation.this, mOpenRCMExecId);
            }
        }, 4000);


    }


    private void sendTable() {
        // Runs both after RCM opens and for each retry, each time after a 2000 ms delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurrentDevice instanceof AtlanticElectricalTowelDryer)
                    sendTowelDryerTable();
                else if (mCurrentDevice instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) {
                    sendI2GTable();
                }
            }
        }, 2000);
    }

    private void sendI2GTable() {
        AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint currentHeater =
                (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) mCurrentDevice;
        List<String> devices = getI2GUrlsInPlace(currentHeater.getPlaceOID());
        // A table of one device or none is sent as an empty list; for example, a place with one
        // heater sends an empty list, while a place with three heaters sends all three cleared
        // URLs.
        if (devices.size() <= 1) {
            devices = new ArrayList<>();
        }
        int doc = EPIOProtocolStore.INSTANCE.startSendSystemTable(
                devices,
                mGatewayId,
                currentHeater.getControllerAddressState()
        );
        // A retry overwrites the id, so callbacks for the new attempt are the ones that match
        // SEND_TABLE.
        mSendTableExecId = ExecutionManager.getInstance().applyGenericOperation(doc);
        ExecutionManager.getInstance().registerListener(AtlanticSystemTableOperation.this, mSendTableExecId);
    }

    private void sendTowelDryerTable() {
        AtlanticElectricalTowelDryer currentTowelDryer = (AtlanticElectricalTowelDryer) mCurrentDevice;
        List<String> towelDryers = getTowelDryerUrlsInPlace(currentTowelDryer.getPlaceOID());
        if (towelDryers.size() <= 1) {
            towelDryers = new ArrayList<>();
        }
        int doc = EPIOProtocolStore.INSTANCE.startSendSystemTable(
                towelDryers,
                mGatewayId,
                currentTowelDryer.getControllerAddressState()
        );
        mSendTableExecId = ExecutionManager.getInstance().applyGenericOperation(doc);
        ExecutionManager.getInstance().registerListener(AtlanticSystemTableOperation.this, mSendTableExecId);
    }

    private void closeRCM() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the current device is put into the configuration state.
                List<String> devices = new ArrayList<>();
                devices.add(getClearedUrl(mCurrentDevice.getDeviceUrl()));
                int docuemnt = EPIOProtocolStore.INSTANCE.startSetConfigState(
                        mGatewayId,
                        devices,
                        true,
                        2
                );
                mCloseRCMExecId = ExecutionManager.getInstance().applyGenericOperation(docuemnt);
                ExecutionManager.getInstance().registerListener(AtlanticSystemTableOperation.this, mCloseRCMExecId);

            }
        }, 2000);
    }

    private void notifyFail(String failMessage, Step step) {
        if (mListener != null) {
            mListener.onAtlanticSystemTableOperationError(this, failMessage, step);
        }
    }

    @Override
    public void onExecutionChangeState(String actionId, String operationId, EPExecutionState state) {

    }

    @Override
    public void onExecutionFailed(String actionId, String operationId, String errorCode, List<FailedCommand> failedCommands, EPError error) {
        // Failures in the twinning, open and close steps are reported at once, and the sequence
        // stops there because no next step is scheduled.
        if (actionId.equals(mTwinningExecId)) {
            notifyFail(errorCode, Step.TWINNING_EXIT);
            ExecutionManager.getInstance().unregisterListener(AtlanticSystemTableOperation.this, mTwinningExecId);
        } else if (actionId.equals(mOpenRCMExecId)) {
            notifyFail(errorCode, Step.OPEN_RCM);
            ExecutionManager.getInstance().unregisterListener(AtlanticSystemTableOperation.this, mOpenRCMExecId);
        } else if (actionId.equals(mSendTableExecId)) {
            ExecutionManager.getInstance().unregisterListener(AtlanticSystemTableOperation.this, mSendTableExecId);
            // Worked example: the first failure makes the count 1 and retries, the second makes it
            // 2 and retries, and the third makes it 3 and reports SEND_TABLE.
            currentRetryCount++;
            if (currentRetryCount < RETRY_COUNT) {
                sendTable();
            } else {
                notifyFail(errorCode, Step.SEND_TABLE);
            }
        } else if (actionId.equals(mCloseRCMExecId)) {
            notifyFail(errorCode, Step.CLOSE_RCM);
            ExecutionManager.getInstance().unregisterListener(AtlanticSystemTableOperation.this, mCloseRCMExecId);
        }
    }

    @Override
    public void onExecutionCompleted(String execId, String operationId) {
        // Only the twinning step reports a step success; the other steps advance without reporting
        // until CLOSE_RCM completes. Ids this object did not store fall through every branch and
        // are ignored.
        if (execId.equals(mTwinningExecId)) {
            if (mListener != null) {
                mListener.onAtlanticSystemTableStepSuccess(this, Step.TWINNING_EXIT);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openRCM();
                }
            }, 4000);
            ExecutionManager.getInstance().unregisterListener(AtlanticSystemTableOperation.this, mTwinningExecId);
        } else if (execId.equals(mOpenRCMExecId)) {
            sendTable();
        } else if (execId.equals(mSendTableExecId)) {
            closeRCM();
        } else if (execId.equals(mCloseRCMExecId)) {
            if (mListener != null) {
                mListener.onAtlanticSystemTableOperationSuccess(this);
            }
        }
    }

    // Last path segment of the device URL, ignoring anything after '#'.
    private String getClearedUrl(String deviceUrl) {
        String[] splittedUrl = deviceUrl.split("#");
        String splittedUrlFirstHalf = splittedUrl[0];
        String[] finalSplittedString = splittedUrlFirstHalf.split("/");
        return finalSplittedString[finalSplittedString.length - 1];
    }

    private List<String> getI2GUrlsInPlace(String placeOID) {
        List<String> deviceURLs = new ArrayList<>();
        List<Device> devices = PlaceManager.getInstance().getDevicesByPlaceOID(placeOID, true);
        // Keeps only heaters, in the order PlaceManager returns them, each reduced to its cleared
        // URL.
        for (Device d : devices) {
            if (d instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) {
                deviceURLs.add(getClearedUrl(d.getDeviceUrl()));
            }
        }
        return deviceURLs;
    }

    private List<String> getTowelDryerUrlsInPlace(String placeOID) {
        List<String> deviceURLs = new ArrayList<>();
        List<Device> devices = PlaceManager.getInstance().getDevicesByPlaceOID(placeOID, true);
        for (Device d : devices) {
            if (d instanceof AtlanticElectricalTowelDryer) {
                deviceURLs.add(getClearedUrl(d.getDeviceUrl()));
            }
        }
        return deviceURLs;
    }

    /**
     * Names the stages in the order they run, and tells listeners which stage succeeded or failed.
     */
    public enum Step {
        TWINNING_EXIT,
        OPEN_RCM,
        SEND_TABLE,
        CLOSE_RCM
    }
}

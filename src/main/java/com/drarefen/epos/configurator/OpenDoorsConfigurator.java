package com.drarefen.epos.configurator;

import android.os.Handler;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.OpenDoorsConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.manager.UiClassManager;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.OpenDoorsDeviceCandidate;
import com.drarefen.epos.provider.configuration.openDoors.EPOpenDoorsProtocolRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.uiclass.UiClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton configurator for OpenDoors discovery, which runs in steps: OAuth token, then gateway
 * discover, then an optional devices discover. It then confirms the candidates by creating
 * devices.
 */
public class OpenDoorsConfigurator extends Configurator
        implements EPOSManager, EPRequestManager.EPRequestManagerListener, EventListener, DeviceManagerListener {
    enum Step {
        LOGIN,
        DISCOVER_GATEWAY,
        DISCOVER_DEVICES
    }

    private static volatile OpenDoorsConfigurator sInstance = null;

    // OpenDoors API
    private int mGenerateToken = -1;
    /**
     * Each request id is -1 when idle and is matched against request error ids in onRequestError.
     */
    private int mDiscoverGateway = -1;
    private int mDiscoverDevices = -1;

    // Configuration step
    private Step currentStep = Step.LOGIN;

    private boolean mFilterExistingDevices = false;
    private boolean autoCreateDevice = false;
    private boolean requestWithParams = false;

    private Handler mHandler = new Handler();

    private OpenDoorsConfiguratorListener mListener;

    // Urls of the created devices
    private List<String> mCreatedDevices = new ArrayList<>();
    // Devices created to check uiClass by their node address
    private HashMap<String,Integer> mDeviceCreatedAddressByReqId = new HashMap<>();


    public static OpenDoorsConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (OpenDoorsConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new OpenDoorsConfigurator();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void clear() {
        mGenerateToken = -1;
        requestWithParams = false;

        mCreatedDevices.clear();
        mDeviceCreatedAddressByReqId.clear();
    }

    /*
    #############################################################################
    ## PUBLIC API
    #############################################################################
     */
    /**
     * Method to start discover by providing login and password
     * @param login The login to use as credential
     * @param password The password to use as credential
     * @param clientId The clientId to access the Api
     * @param autoCreateDevice Automatically create device or not
     * @param filterExisting Filter devices that already exists
     * @param listener The listener to notify of either Success/Error event during discover
     */
    public void startDiscoverWithLoginAndPassword(String login, String password, String clientId,
                                                  boolean autoCreateDevice, boolean filterExisting,
                                                  OpenDoorsConfiguratorListener listener){
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);

        // Step goes back to LOGIN so that the token-completed event moves it to DISCOVER_GATEWAY.
        currentStep = Step.LOGIN;

        mListener = listener;
        this.autoCreateDevice = autoCreateDevice;
        this.mFilterExistingDevices = filterExisting;

        mGenerateToken = EPOpenDoorsProtocolRequest.INSTANCE.startOpenDoorsDiscoverWithLogin(login, password,clientId);
    }

    /**
     * Methode to start discover if user is already logged in
     * @param autoCreateDevice Automatically create device or not
     * @param filterExisting Filter devices that already exists
     * @param paramsWithDiscover Use the discover requests with params
     * @param listener The listener to notify of either Success/Error event during discover
     */
    public void startDiscoverGatewayIfTokenAlreadyRetrieved(boolean autoCreateDevice, boolean filterExisting,boolean paramsWithDiscover  ,
                                                            OpenDoorsConfiguratorListener listener){
        PollManager.getInstance().registerEventListener(this);
        // The login step is skipped, since a token is already held. EPRequestManager registration
        // happens in discoverGateway.
        currentStep = Step.DISCOVER_GATEWAY;
        mListener = listener;
        this.autoCreateDevice = autoCreateDevice;
        this.requestWithParams=paramsWithDiscover;
        this.mFilterExistingDevices = filterExisting;
        discoverGateway();
    }

    /**
     * Method to confirm previously discovered devices by creating them
     * @param listener The listener to notify of either Success/Error event during device creation
     */
    public void confirmDevices(List<OpenDoorsDeviceCandidate> devices,
                               OpenDoorsConfiguratorListener listener){
        mListener = listener;

        // An empty or null list finishes at once with an empty result, and no request is made.
        if (devices == null || devices.size() == 0) {
            notifyEnd(null);
            return;
        }

        mDeviceCreatedAddressByReqId.clear();
        mCreatedDevices.clear();

        EPRequestManager.getInstance().registerListener(this);
        DeviceManager.getInstance().registerListener(this);

        for (OpenDoorsDeviceCandidate device: devices) {
            // Candidates that share an address overwrite each other in the map, so only the last
            // create request id for that address is kept.
            int deviceReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCreateDevice(device.getGatewayId(),device.getDeviceAddress(),"35",
                    device.getDeviceType(), device.getDeviceLabel());

            mDeviceCreatedAddressByReqId.put(device.getDeviceAddress(),deviceReq);
        }

    }

    /**
     * Method to remove potential Listener
     */
    public void unregisterListener(){
        mListener = null;
    }

    /**
     * Method to check if all devices are created in UiClass
     * If all are created and you have registered listener notify it with the success
     */
    private void checkEnd(){
        // With no DoorLock UI class yet, the check just returns. It runs again on the next device
        // creation.
        UiClass doorLockUiClass = UiClassManager.getInstance().getUiClassByName("DoorLock");
        if(doorLockUiClass==null)
            return;

        List<Device> uiClassDevices = new ArrayList<>();
        if (doorLockUiClass.getDevices() != null)
        {
            uiClassDevices.addAll(doorLockUiClass.getDevices());
        }

        for (Device device : uiClassDevices) {
            if(mDeviceCreatedAddressByReqId.containsKey(device.getDeviceNode())){
                // Matched by node address, not request id. A device already in DoorLock with the
                // same node also satisfies an entry.
                mDeviceCreatedAddressByReqId.remove(device.getDeviceNode());
                if(!mCreatedDevices.contains(device.getDeviceUrl())) {
                    mCreatedDevices.add(device.getDeviceUrl());
                }
            }
        }

        // Finishes only when every confirmed address has matched.
        if(mDeviceCreatedAddressByReqId.size()==0){
            notifyEnd(mCreatedDevices);
        }
    }

    /*
    #############################################################################
    ## INTERNAL FUNCTIONS
    #############################################################################
     */

    /**
     * Notify registered listener end of process with Error
     * @param errorName A name to describe the Error, could be null
     * @param details A String to add details
     */
    private void notifyFail(String errorName,String details){
        // A failure unregisters from poll and requests but not from DeviceManager, so
        // device-created checks can still run.
        PollManager.getInstance().unregisterEventListener(this);
        EPRequestManager.getInstance().unregisterListener(this);
        if(mListener!=null){
            mListener.deviceDiscoverFailed(errorName,details);
        }
        mListener = null;
    }

    /**
     * Notify registered listener of SUCCESS of discover with the device candidates.
     * @param deviceCandidates The list of candidates (without existing devices if filtering is enabled)
     */
    private void notifySuccess(List<OpenDoorsDeviceCandidate> deviceCandidates) {
        currentStep = Step.LOGIN;

        // Stop listening to the polling and the requests
        PollManager.getInstance().unregisterEventListener(this);
        EPRequestManager.getInstance().unregisterListener(this);

        if (mListener != null) {
            mListener.deviceDiscoverSuccess(deviceCandidates);
        }
        mListener = null;
    }

    /**
     * Notify registered listener of FINISHED process
     * @param devices List of devices url that have been created
     */
    private void notifyEnd(List<String> devices){
        DeviceManager.getInstance().unregisterListener(this);
        if(mListener!=null)
            mListener.deviceDiscoverFinish(devices==null?Collections.<String>emptyList():devices);
        mListener = null;
    }


    private List<OpenDoorsDeviceCandidate> filterExistingDevices(List<OpenDoorsDeviceCandidate> candidates) {
        // Do not filter anything if mFilterExistingDevices is set to 'false'
        if (!mFilterExistingDevices) {
            return candidates;
        }

        List<OpenDoorsDeviceCandidate> filteredDevices = new ArrayList<>();

        if (candidates == null) {
            return filteredDevices;
        }

        List<Device> existingDevices = getAllOpenDoorDevices();

        for (OpenDoorsDeviceCandidate candidate : candidates) {

            boolean deviceIsNew = true;
            for (Device device : existingDevices) {
                // A candidate is new when no existing DoorLock device has its node address.
                // getDeviceNode must not return null.
                if (device.getDeviceNode().equals(candidate.getDeviceAddress())) {
                    deviceIsNew = false;
                    break;
                }
            }

            // If the device doesn't exists, add it to the filteredDevices list
            if (deviceIsNew) {
                filteredDevices.add(candidate);
            }
        }

        return filteredDevices;
    }

    /**
     * Get all devices of the "DoorLock" UI class
     * @return      List of {@link Device}
     */
    private List<Device> getAllOpenDoorDevices() {
        UiClass doorLockUiClass = UiClassManager.getInstance().getUiClassByName("DoorLock");
        if (doorLockUiClass == null) {
            return new ArrayList<>();
        }

        List<Device> devices = new ArrayList<Device>();
        if (doorLockUiClass.getDevices() != null)
        {
            devices.addAll(doorLockUiClass.getDevices());
        }

        return devices;
    }


    /*
    #############################################################################
    ## INTERNAL API
    #############################################################################
     */
    @Override
    public void initialize() {
        //Nothing to do
    }

    /**
     * Post a check of whether all confirmed devices are created
     */
    @Override
    public void onDeviceCreated(String deviceUrl) {
        // Posted to the handler's looper, so checkEnd runs after the creating callback has
        // returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                checkEnd();
            }
        });
    }

    // REQUEST

    @Override
    public void onFetchError(EPRequest.Error error, int requestId, String uiClass, EPError errorType) {
        /*
         * Nothing to do
         */
    }

    @Override
    public void onRequestStarted(int requestId, String url) {
        /*
         * Nothing to do
         */
    }

    @Override
    public void onRequestError(EposError.Network updateRequestError) {
        int errorToken = updateRequestError.getRequestId();
        updateRequestError.getStatusCode();
        String message = updateRequestError.getDetails();
        updateRequestError.getContent().getBytes();
        EPRequest.Error errorType = updateRequestError.getErrorType();

        // Each tracked id is checked on its own, and a matched id is reset to -1 so a repeat error
        // is not reported twice.
        if (mGenerateToken == errorToken) {
            mGenerateToken = -1;
            notifyFail(errorType.name(),message);
        }


        if(mDiscoverGateway == errorToken)
        {
            mDiscoverGateway = -1;
            requestWithParams=false;
            notifyFail(errorType.name(),message);
        }

        if(mDiscoverDevices == errorToken){
            mDiscoverDevices = -1;
            requestWithParams=false;
            notifyFail(errorType.name(),message);
        }

        // Any failed create request cancels the whole confirmation and drops both lists.
        if(mDeviceCreatedAddressByReqId.containsValue(errorToken)){
            mDeviceCreatedAddressByReqId.clear();
            mCreatedDevices.clear();
            notifyFail(errorType.name(),message);
        }
    }

    /**
     * Here we listen to poll events. We have several steps so we have to check both errors and completed events.
     * When the token generation is completed the gateway discover starts.
     * When a discover is completed, either the devices discover starts (autoCreate set to false, after the
     * gateway discover) or the listener is notified of the device candidates.
     * @param event the poll event
     */
    @Override
    public void onEventReceived(EventPoll event) {
        String eventName = event.getEventName();
        switch (eventName) {
            case "OpenDoorsGenerateOAuthTokensFailedEvent":
            case "OpenDoorsDiscoverFailedEvent":
                /* Open Doors discover failed.
                 * => We tell it to the user
                 */
                notifyFail(event.getFailureName(), event.getFailureType());
                break;

            case "OpenDoorsGenerateOAuthTokensCompletedEvent":
                currentStep = Step.DISCOVER_GATEWAY;
                discoverGateway();
                break;

            case "OpenDoorsDiscoverCompletedEvent":
                switch (currentStep) {

                    case DISCOVER_GATEWAY:
                        currentStep = Step.DISCOVER_DEVICES;
                        // Without auto-creation, a second discover for the gateway's devices
                        // follows. With auto-creation, control falls through and this event's
                        // candidates are reported.
                        if (!autoCreateDevice) {
                            discoverDevices(event.getGatewayId());
                            return;
                        }
                    // Discover devices
                    case DISCOVER_DEVICES:
                        // Here we either finished the gateway discover with autoCreate set to true
                        // or the devices discover with autoCreate set to false.
                        //
                        // With autoCreate set to false the devices are "candidates" and you have to confirm
                        // OpenDoors device creation.
                        notifySuccess(filterExistingDevices(event.getOpenDoorsDeviceCandidates()));
                        break;
                }
                break;
        }
    }


    /**
     * Method that request Gateway discover
     * Arrive At onEventReceived() method with mDiscoverGateway
     */
    private void discoverGateway() {
        EPRequestManager.getInstance().registerListener(this);

        // Whether the with-params variant is used depends on requestWithParams. It is cleared
        // after a devices request completes or fails.
        if(requestWithParams)
            mDiscoverGateway = EPOpenDoorsProtocolRequest.INSTANCE.startOpenDoorsDiscoverGatewayWithParams(autoCreateDevice,false);
        else
            mDiscoverGateway = EPOpenDoorsProtocolRequest.INSTANCE.startOpenDoorsDiscoverGateway(autoCreateDevice,false);
    }


    /**
     * Method that request Devices discover
     * Arrive At onEventReceived() method with mDiscoverDevices
     */
    private void discoverDevices(String gatewayId) {
        EPRequestManager.getInstance().registerListener(this);

        if(requestWithParams)
            mDiscoverDevices = EPOpenDoorsProtocolRequest.INSTANCE.startOpenDoorsDiscoverDevicesWithParams(gatewayId, autoCreateDevice ,false);
        else
        mDiscoverDevices = EPOpenDoorsProtocolRequest.INSTANCE.startOpenDoorsDiscoverDevices(gatewayId, autoCreateDevice ,false);
    }

    /*
    #############################################################################
    ## DeviceManagerListener   /   // Unused
    #############################################################################
     */

    @Override
    public void onRequestComplete(int requestId, byte[] rawBody, String uiClass, Map<String, String> responseHeaders) {
        if (mDiscoverDevices == requestId) {
            requestWithParams=false;
        }
    }

    @Override
    public void onDeviceUpdated(String deviceUrl) {/* Nothing to do */}
    @Override
    public void onDeviceEvent(List<String> deviceUrl) {/* Nothing to do */}
    @Override
    public void onEventReceived(Event event) {/* Nothing to do */}

    @Override
    public void onDeviceRemoved(String deviceUrl) {/* Nothing to do */}
    @Override
    public void onDeviceAttributeChanged(String deviceUrl, List<DeviceAttribute> attributes) {/* Nothing to do */}
    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> states) {/* Nothing to do */}



}

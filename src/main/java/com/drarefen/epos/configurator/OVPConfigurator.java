/*
 * Runs an OVP discovery of devices or of sensors for a gateway serial number and reports the
 * result to a listener on the main thread. A start method marks the configurator busy, resets the
 * matching URL list, sends a protocol request and hands its id to ExecutionManager as a generic
 * operation, keeping the returned execution id. While discovery runs, DeviceManager's
 * device-created callbacks append URLs to the list chosen by isSensorDiscover. When the execution
 * completes, a check 2.5 seconds later posts success only if every collected URL resolves to a
 * known or unknown device; a failed execution posts failure. Each notify path unregisters from
 * DeviceManager and sets the state back to ready, which lets the next start proceed.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;

import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.OVPConfiguratorDiscoverListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.parsers.JSONExecutionIdParser;
import com.drarefen.epos.provider.configuration.ovp.EPOverkizProtocolRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OVPConfigurator
        extends Configurator
        implements EventListener, EPOSManager, ExecutionManagerListener, DeviceManagerListener,  EPRequestManager.EPRequestManagerListener {
    /**
     * Built on the main looper in initialize, so every listener callback posted through it runs on
     * the main thread whatever thread reported the result.
     */
    private Handler mHandler = null;

    /**
     * Lock shared by onRequestComplete and both end checks, so storing a parsed execution id and
     * reading the URL lists do not interleave.
     */
    private final Object mToken = new Object();

    /**
     * Discovery request id matched by onRequestError and onRequestComplete; -1 means none, and
     * clearDiscoverDatas puts it back to -1.
     */
    private int mRequestDiscoverId = -1;

    /**
     * Execution id of the device discovery, compared in onExecutionFailed and
     * onExecutionCompleted; clearDiscoverDatas does not reset it.
     */
    private String discoverExecution = null;
    /**
     * Execution id of the sensor discovery; the anonymous listener in startOVPDiscoverSensor is
     * registered for this id only.
     */
    private String mSensorDiscoverExecution = null;
    private String mDiscoverExecutionId = null;

    /**
     * Set by startOVPDiscover and set to null on the main thread after one success or failure
     * call.
     */
    private OVPConfiguratorDiscoverListener mDiscoverListener = null;

    private OVPConfiguratorDiscoverListener mSensorDiscoverListener = null;
    /**
     * Chooses which list onDeviceCreated fills; each start method sets it.
     */
    private boolean isSensorDiscover = false;

    /**
     * Replaced with a fresh list at each device discovery start rather than cleared, so a list
     * already passed to a success listener is not emptied by the next start; clear() does empty
     * the current list in place.
     */
    private List<String> devicesDiscovered = new ArrayList<String>();

    private List<String> sensorsDiscovered = new ArrayList<String>();


    /**
     * Volatile for the double-checked creation in getInstance; clean() sets it back to null.
     */
    private static volatile OVPConfigurator sInstance = null;


    public OVPConfigurator() {
        // Each new instance registers itself with PollManager and EPRequestManager here.
        initialize();
    }

    /**
     * Double-checked lazy creation. The inner check under the class lock stops two instances from
     * being built, and the volatile field keeps other threads from seeing a half-built one.
     */
    public static OVPConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (OVPConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new OVPConfigurator();
                }
            }
        }
        return sInstance;
    }


    @Override
    public void onRequestError(EposError.Network updateRequestError) {
        // Only errors for the discovery request reach the device listener, as the error type's
        // string.
        if (updateRequestError.getRequestId() == mRequestDiscoverId) {
            notifyDiscoverFailed(updateRequestError.getErrorType().toString());
        }
    }

    @Override
    public void onRequestComplete(int requestId, byte[] rawBody, String jsonBody, Map<String, String> responseHeaders) {
        if (requestId == mRequestDiscoverId) {
            JSONExecutionIdParser parser = new JSONExecutionIdParser();
            // Three outcomes: a body that fails to parse reports the parser's message; a parsed
            // body with no error and an execution id stores it under mToken; a parsed body with no
            // error but no id reports failure. A parsed body that the parser flags as an error
            // produces no callback here.
            if (parser.parse(new ByteArrayInputStream(rawBody))) {
                synchronized (mToken) {
                    if (!parser.hasError()) {
                        if (parser.getExecutionId() != null) {
                            mDiscoverExecutionId = parser.getExecutionId();
                        } else {
                            notifyDiscoverFailed(parser.getErrorMessage());
                        }
                    }
                }
            } else {
                notifyDiscoverFailed(parser.getErrorMessage());
            }
        }
    }


    @Override
    public void initialize() {
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
        mHandler = new Handler(Looper.getMainLooper());
    }


    /*
    #############################################################################
    ## INTERNAL FUNCTIONS
    #############################################################################
     */
    @SuppressWarnings("unused")
    private void notifyDiscoverSuccess(final List<String> discoverDevices) {
        // Unregistering first stops further device-created callbacks from appending to the list
        // being reported.
        DeviceManager.getInstance().unregisterListener(this);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDiscoverListener != null) {
                    mDiscoverListener.onOVPDiscoverSuccess(discoverDevices);
                }
                // Dropping the listener after the call means a later notify for the same run finds
                // null and calls nobody.
                mDiscoverListener = null;
                clearDiscoverDatas();
            }
        });
        // Set on the calling thread, so the state is Ready before the posted runnable has told the
        // listener.
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Same steps as the success path; errorType can be null when the parser has no message.
     */
    private void notifyDiscoverFailed(final String errorType) {
        DeviceManager.getInstance().unregisterListener(this);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDiscoverListener != null) {
                    mDiscoverListener.onOVPDiscoverFail(errorType);
                }
                mDiscoverListener = null;
                clearDiscoverDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }
    
    
    /**
     * Clears only the sensor listener; mDiscoverListener is left as it is.
     */
    private void notifyDiscoverSensorSuccess(final List<String> discoverDevices) {

        DeviceManager.getInstance().unregisterListener(this);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSensorDiscoverListener != null) {
                    mSensorDiscoverListener.onOVPDiscoverSensorSuccess(discoverDevices);
                }
                mSensorDiscoverListener = null;

                clearDiscoverDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;

    }

    private void notifyDiscoverSensorFailed(final String error) {
        DeviceManager.getInstance().unregisterListener(this);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSensorDiscoverListener != null) {
                    // A null error becomes "", so the sensor listener never receives null.
                    mSensorDiscoverListener.onOVPDiscoverSensorFail((error == null)? "" : error);
                }
                mSensorDiscoverListener = null;
                clearDiscoverDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;

    }


    /*
    #############################################################################
    ## DISCOVER FUNCTIONS
    #############################################################################
     */
    @SuppressWarnings("unused")
    public void startOVPDiscover(String serialNumber, OVPConfiguratorDiscoverListener discoverListener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            // A busy rejection is reported to the caller only, so the running discovery keeps its
            // listener, registration and state.
            final OVPConfiguratorDiscoverListener busyListener = discoverListener;
            // Read before posting, so the runnable needs no access to mErrorBusyState.
            final String busyError = mErrorBusyState.getErrorString();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (busyListener != null) {
                        busyListener.onOVPDiscoverFail(busyError);
                    }
                }
            });
        } else {
            // Registered only once the discovery starts, so a rejected call does not touch the
            // running discovery's registration.
            DeviceManager.getInstance().registerListener(this);
            // Any start call made after this line sees Busy and is rejected until a notify method
            // sets Ready.
            currentState = ConfiguratorState.ConfiguratorStateBusy;
            isSensorDiscover = false;

            devicesDiscovered = new ArrayList<String>();

            this.mDiscoverListener = discoverListener;

            // The request id serves only to build the generic operation; the execution callbacks
            // compare the execution id that applyGenericOperation returns.
            int reqId = EPOverkizProtocolRequest.INSTANCE.startOVPDiscover(serialNumber);

            // This instance hears every execution and filters by discoverExecution in
            // onExecutionFailed and onExecutionCompleted.
            ExecutionManager.getInstance().registerListener(this);
            discoverExecution = ExecutionManager.getInstance().applyGenericOperation(reqId);

        }
    }

    @SuppressWarnings("unused")
    public void startOVPDiscoverSensor(String serialNumber, OVPConfiguratorDiscoverListener discoverListener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            // The busy case is reported to the sensor listener passed in only, so the running
            // discovery keeps its listener and state.
            final OVPConfiguratorDiscoverListener busyListener = discoverListener;
            final String busyError = mErrorBusyState.getErrorString();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (busyListener != null) {
                        busyListener.onOVPDiscoverSensorFail((busyError == null) ? "" : busyError);
                    }
                }
            });
        }
        else {
            currentState = ConfiguratorState.ConfiguratorStateBusy;
            // Makes onDeviceCreated append to sensorsDiscovered instead of devicesDiscovered.
            isSensorDiscover = true;
            sensorsDiscovered = new ArrayList<String>();

            this.mSensorDiscoverListener = discoverListener;

            int reqId = EPOverkizProtocolRequest.INSTANCE.startOVPDiscoverSensor(serialNumber);

            DeviceManager.getInstance().registerListener(this);
            mSensorDiscoverExecution = ExecutionManager.getInstance().applyGenericOperation(reqId);

            // Registered for mSensorDiscoverExecution only; it unregisters itself on failure or
            // completion, so it fires once per sensor discovery.
            ExecutionManager.getInstance().registerListener(new ExecutionManagerListener() {
                @Override
                public void onExecutionFailed(String id, String uiClass, String details, List<FailedCommand> failedCommand, EPError reason) {
                    notifyDiscoverSensorFailed(details);
                    ExecutionManager.getInstance().unregisterListener(this);
                }
                @Override
                public void onExecutionChangeState(String executionId, String executionUiClass, EPExecutionState state) {/*Nothing to do*/}
                @Override
                public void onExecutionCompleted(String id, String uiClass) {
                    ExecutionManager.getInstance().unregisterListener(this);
                    // Handler() with no looper argument binds to the looper of the thread
                    // delivering onExecutionCompleted. The check runs once, and if a URL is still
                    // missing then, no result is posted.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {/*We wait 2.5s and then check if all devices are created */
                            checkEndSuccessSensors();
                        }
                    }, 2500);
                }
            }, mSensorDiscoverExecution);
            
        }
    }


    /*
    #############################################################################
    ## GENERIC FUNCTIONS
    #############################################################################
     */

    @SuppressWarnings("all")
    @Override
    public void clear() {
        // Empties both URL lists in place; ids, listeners and state are untouched.
        devicesDiscovered.clear();
        sensorsDiscovered.clear();
    }

    /**
     * Resets the request id and both stored execution ids, but not discoverExecution or the URL
     * lists.
     */
    private void clearDiscoverDatas() {
        mRequestDiscoverId = -1;
        mDiscoverExecutionId = null;
        mSensorDiscoverExecution = null;
    }


    public static void clean() {
        // The instance is dropped only when no discovery is running, so a busy discovery keeps the
        // instance that callbacks and listeners refer to.
        if(sInstance.currentState == ConfiguratorState.ConfiguratorStateReady){
            sInstance = null;
        }
    }



    /*
    #############################################################################
    ## END/CONFIRMATION FUNCTIONS
    #############################################################################
     */
    private void checkEndSuccess() {
        synchronized (mToken) {
            boolean endSuccess = true;

            // An empty list leaves endSuccess true, so a discovery that created nothing succeeds
            // with an empty list.
            if (devicesDiscovered.size() > 0) {
                for (String deviceUrl : devicesDiscovered) {
                    // A URL counts as created when DeviceManager knows it either as a device or as
                    // an unknown device. With [a, b], where a is found and b is in neither lookup,
                    // endSuccess becomes false and no callback is made.
                    if (DeviceManager.getInstance().getDeviceByUrl(deviceUrl) == null && DeviceManager.getInstance().getUnknownDeviceByUrl(deviceUrl) == null) {
                        endSuccess = false;
                        break;
                    }
                }
            }

            if (endSuccess) {
                notifyDiscoverSuccess(devicesDiscovered);
            }
        }
    }

    private void checkEndSuccessSensors() {
        synchronized (mToken) {
            boolean endSuccess = true;
            // Same rule as checkEndSuccess applied to the sensor list; an empty list also
            // succeeds.
            if (sensorsDiscovered.size() > 0) {
                for (String deviceUrl : sensorsDiscovered) {
                    if (DeviceManager.getInstance().getDeviceByUrl(deviceUrl) == null && DeviceManager.getInstance().getUnknownDeviceByUrl(deviceUrl) == null) {
                        endSuccess = false;
                        break;
                    }
                }
            }

            if (endSuccess) {
                notifyDiscoverSensorSuccess(sensorsDiscovered);
            }
        }
    }



    /*
    #############################################################################
    ## ExecutionManagerListener   /   onExecutionCompleted
    #############################################################################
     */
    @Override
    public void onExecutionFailed(String execId, String devUrl, String details, List<FailedCommand> failedCommand, EPError reason) {
        // Only the device discovery execution is handled; null details become "" before reaching
        // the listener.
        if (execId.equals(discoverExecution)) {
            String errorType = details == null ? "" : details;
            notifyDiscoverFailed(errorType);
            // Stops hearing executions once this discovery has failed.
            ExecutionManager.getInstance().unregisterListener(this);
        }
    }

    @Override
    public void onExecutionCompleted(String execId, String devUrl) {
        // DeviceManager stays registered during the delay, so creations reported in those 2.5
        // seconds still append to devicesDiscovered before checkEndSuccess reads it.
        if (execId.equals(discoverExecution)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //We wait 2.5s and then check if all devices are created
                    checkEndSuccess();
                    ExecutionManager.getInstance().unregisterListener(OVPConfigurator.this);
                }
            }, 2500);
            // Runs at once, so later executions are not seen while the delayed check is pending.
            ExecutionManager.getInstance().unregisterListener(this);
        }
    }

    @Override
    public void onExecutionChangeState(String executionId, String executionUiClass, EPExecutionState state) {/*Nothing to do*/}


    /*
    #############################################################################
    ## DeviceManagerListener   /   onDeviceCreated
    #############################################################################
     */


    @Override
    public void onDeviceCreated(String deviceUrl) {
        // The device list skips URLs already present, but the sensor list does not, so a URL
        // reported twice during a sensor discovery appears twice there.
        if(isSensorDiscover){
            sensorsDiscovered.add(deviceUrl);
        }else{
            if (!devicesDiscovered.contains(deviceUrl)) {
                devicesDiscovered.add(deviceUrl);
            }
        }

    }


    /*
    #############################################################################
    ## DeviceManagerListener   /   // Unused
    #############################################################################
     */
    @Override
    public void onFetchError(EPRequest.Error error, int requestId, String uiClass, EPError errorType) {/* Nothing to do */}
    /**
     * The remaining callbacks are no-ops; discovery follows only device creation, execution
     * results and the discovery request.
     */
    @Override
    public void onRequestStarted(int requestId, String url) {/* Nothing to do */}
    @Override public void onDeviceUpdated(String deviceUrl) {/* Nothing to do */}
    @Override public void onDeviceEvent(List<String> deviceUrl) {/* Nothing to do */}
    @Override public void onEventReceived(Event event) {/* Nothing to do */}
    @Override public void onEventReceived(EventPoll event) {/* Nothing to do */}
    @Override public void onDeviceRemoved(String deviceUrl) {/* Nothing to do */}
    @Override public void onDeviceAttributeChanged(String url, List<DeviceAttribute> attributes) {/* Nothing to do */}
    @Override public void onDeviceStateChanged(String url, List<DeviceState> states) {/* Nothing to do */}

}

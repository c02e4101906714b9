/*
 * Runs the discovery step of the add-device workflow for io actuators, one-way remotes, sensors
 * and Hue bridges or lights. onActivityCreated picks the title, message and image from the device
 * type, makes the image blink and starts discovery on the gateway, with this fragment as the
 * listener. Discovery results arrive through the listener callbacks, which post work to a Handler.
 * The first posted result to run sets isDone, and any later one is dropped. Success moves on to a
 * warning or new-devices fragment, an io failure moves on to a failure fragment, and a Hue failure
 * changes this screen in place.
 */
package com.lorvivik.connexoon.fragments.addDevice;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.drarefen.epos.configurator.HueConfigurator;
import com.drarefen.epos.configurator.IOConfigurator;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.HueBridge;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.IOConfiguratorDiscoverListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.uiclass.overkiz.GarageDoor;
import com.drarefen.epos.uiclass.overkiz.Gate;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon.helper.PreferenceHelper;
import com.lorvivik.connexoon.utils.AnimationUtils;

import java.util.List;

/**
 * Implements the io, Hue and DeviceManager listener interfaces, so that configurator and
 * device-manager events reach this fragment.
 */
public class AddDeviceIOConfigFragment extends ConnexoonDeviceNormalFragment implements IOConfiguratorDiscoverListener, DeviceManagerListener, HueConfigurator.HueConfiguratorListener {

    public static final String TAG = "AddDeviceIOConfigFragment";

    private static final int discoverDrawable = R.drawable.icon_discover_io;

    private static final int discoverDrawableHue = R.drawable.icon_discover_hue;
    private static final int discoverDrawableNoKey = R.drawable.icon_discover_io_no_key;
    private static final int titleActuator = R.string.config_protocol_io_workflow_js_workflowtitle_actuator;
    private static final int titleSensor = R.string.config_protocol_io_workflow_js_workflowtitle_sensor;
    private static final int titleHue = R.string.config_protocol_io_workflow_js_workflowtitle_huebridge;
    private static final int titleHueDevices = R.string.config_protocol_io_workflow_js_workflowtitle_huedevices;

    private static final int messageTwoway = R.string.config_protocol_io_workflow_js_stepdiscover_2way;
    private static final int messageOneway = R.string.config_protocol_io_workflow_js_stepdiscover_1way;
    private static final int messageHueBridge = R.string.config_protocol_philipshue_workflow_js_steps_discover_bridge;
    private static final int messageHue = R.string.config_protocol_philipshue_workflow_js_steps_discover_light;

    /**
     * Both stay at -1 until onActivityCreated picks string resources for them. onIODiscoverFail
     * reuses title for the failure screen.
     */
    private int title = -1;
    private int message = -1;

    /**
     * Number of this step in the workflow. The next fragment gets mStep + 1, and the OK and Cancel
     * buttons pass it to popAll.
     */
    private int mStep = 4;
    /**
     * Starts true so that callbacks are ignored until a discovery is actually started. It is set
     * back to true by whichever result runnable runs first.
     */
    private boolean isDone = true;
    private boolean isSuccess = false;

    /**
     * Static, so it is shared by every instance. The step constructor clears it, and onDestroyView
     * sets it, so that when a view is rebuilt after being destroyed, discovery does not start
     * again.
     */
    private static boolean isPop = true;

    private HueBridge currentBridge = null;
    private Handler mHandler = new Handler();

    public AddDeviceIOConfigFragment() {
    }

    /**
     * Registers with DeviceManager here, and onDestroy unregisters. The no-argument constructor
     * leaves isPop unchanged, so an instance built that way skips setup if a view was destroyed
     * earlier.
     */
    public AddDeviceIOConfigFragment(int stepToAdd, ConnexoonAddDeviceFragment.DeviceType type) {
        super(type);
        isPop = false;
        mStep = stepToAdd;
        DeviceManager.getInstance().registerListener(this);
    }

    /**
     * Null or non-HueBridge devices are ignored. Call this before onActivityCreated so that the
     * HUE type runs light discovery instead of bridge discovery.
     */
    public void setCurrentHueBridge(Device bridge) {
        if (bridge == null || !(bridge instanceof HueBridge)) {
            return;
        }
        currentBridge = (HueBridge) bridge;
    }

    @Override
    public void onDestroyView() {
        isPop = true;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        DeviceManager.getInstance().unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isPop) {
            return;
        }
        // Two-way text is the default. Only ONE_WAY and the HUE branches replace it.
        message = messageTwoway;
        switch (deviceType) {
            case TWO_WAY:
            case NO_WAY:
                title = titleActuator;
                break;
            case ONE_WAY:
                title = titleActuator;
                message = messageOneway;
                break;
            case SENSOR:
                title = titleSensor;
                break;
            case HUE:
                if (currentBridge != null) {
                    // We had a bridge before !
                    title = titleHueDevices;
                    message = messageHue;
                } else {
                    title = titleHue;
                    message = messageHueBridge;
                }
                break;
        }
        setTitle(title);
        setStep(mStep);
        setDescription(message);
        hideButtons();

        // Only the HUE type without a known bridge gets the Hue image. Every other case uses the
        // io discover image.
        if (deviceType == ConnexoonAddDeviceFragment.DeviceType.NO_WAY) {
            setImage(discoverDrawable);
        } else if (deviceType == ConnexoonAddDeviceFragment.DeviceType.HUE) {
            if (currentBridge == null) {
                setImage(discoverDrawableHue);
            } else {
                setImage(discoverDrawable);
            }

        } else {
            setImage(discoverDrawable);
        }

        // The blink keeps running until the next fragment replaces this one, or until setHueFailed
        // clears it.
        getImageView().startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.blink));

        Gateway currentGateway = getGateway();
        // With no gateway, no discovery is started and isDone stays true, so the screen keeps
        // blinking with its buttons hidden.
        if (currentGateway != null) {
            switch (deviceType) {
                case TWO_WAY:
                    IOConfigurator.getInstance().startIODiscover(currentGateway.getGateWayId(), this);
                    break;
                case ONE_WAY:
                    IOConfigurator.getInstance().startIODiscoverUsingOneWayRemoteController(currentGateway.getGateWayId(), this);
                    break;
                case SENSOR:
                    IOConfigurator.getInstance().startIOSensorDiscover(currentGateway.getGateWayId(), this);
                    break;
                case NO_WAY:
                    IOConfigurator.getInstance().startIODiscover(currentGateway.getGateWayId(), this);
                    break;
                case HUE:
                    if (currentBridge != null) {
                        // Light discovery takes its gateway id from GatewayManager's current
                        // gateway, not from getGateway(), and passes the address parsed from the
                        // bridge URL.
                        String gatewayId = GatewayManager.getInstance().getCurrentGateWay().getGateWayId();
                        HueConfigurator.getInstance().discoverHueDevices(gatewayId, getHueBridgeAddress(), this);
                    } else {
                        HueConfigurator.getInstance().startHueDiscoverWithListener(currentGateway.getGateWayId(), this);
                    }
                    break;
            }
            isDone = false;
        }
    }

    @Override
    protected void onOkClicked() {
        // OK has no effect once discovery has succeeded. Otherwise it passes mStep - 1 to popAll.
        if (!isSuccess) {
            popAll(mStep - 1);
        }
    }

    @Override
    protected void onCancelClicked() {
        // Before success, including the abort button shown by setHueFailed, Cancel passes mStep to
        // popAll. After success it falls back to the parent behavior.
        if (!isSuccess) {
            popAll(mStep);
        } else {
            super.onCancelClicked();
        }
    }

    @Override
    public void onDeviceCreated(String deviceURL) {
        Log.d(TAG, "**********************************");
        Log.d(TAG, "**********************************");
        Log.d(TAG, "******CREATED CREATED ************" + deviceURL);
        Log.d(TAG, "**********************************");
        Log.d(TAG, "**********************************");
        Log.d(TAG, "**********************************");
    }

    @Override
    public void onDeviceUpdated(String deviceURL) {
    }

    @Override
    public void onDeviceRemoved(String deviceURL) {
    }

    @Override
    public void onDeviceStateChanged(String deviceURL, List<DeviceState> states) {
    }

    @Override
    public void onDeviceAttributeChanged(String deviceURL, List<DeviceAttribute> attributes) {
    }

    @Override
    public void onDeviceEvent(List<String> datas) {
    }

    @Override
    public void onIODiscoverSuccess(final List<String> ios) {
        // Results that arrive while the fragment is not visible are dropped before anything is
        // posted.
        if (!isVisible()) {
            return;
        }
        // Runs 3000 ms later, while a failure is posted with no delay. So a failure arriving
        // within that delay runs first, sets isDone and cancels this success.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "io discover success");

                if (isDone) {
                    return;
                }
                isSuccess = true;
                isDone = true;

                ConnexoonAddDeviceFragment.FragmentType child = getFragmentTypeForDeviceType(deviceType);

                ConnexoonFragment fragment = null;
                // A gate or garage door in the results leads to a warning fragment unless the
                // related preference is already present. Otherwise the discovered URLs go straight
                // to NewDevicesFragment.
                if (checkIfGateOrGaragePresent(ios) && !PreferenceHelper.isAccessDoorGaragePreferencePresent())
                    fragment = new AddDeviceWarningFragment(ios, mStep + 1, child);
                else
                    fragment = new NewDevicesFragment(ios, mStep + 1, child);

                replaceFragment(fragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
            }

            // Returns true on the first known device whose UI class is Gate or GarageDoor, matched
            // by type or by name ignoring case. Returns false for a null list or for URLs that
            // DeviceManager does not know.
            private boolean checkIfGateOrGaragePresent(List<String> deviceUrl) {
                if (deviceUrl == null) {
                    return false;
                }
                for (String device : deviceUrl) {
                    Device dev = DeviceManager.getInstance().getDeviceByUrl(device);
                    if (dev != null && ((dev.getUiClass() instanceof Gate) || (dev.getUiClass() instanceof GarageDoor)
                            || dev.getUiClassName().equalsIgnoreCase("Gate")
                            || dev.getUiClassName().equalsIgnoreCase("GarageDoor"))) {
                        return true;
                    }

                }
                return false;
            }
        }, 3000);
    }

    @Override
    public void onIODiscoverFail(String errorMessage) {
        if (!isVisible()) {
            return;
        }
        // Posted at once, so it can pre-empt a success that is still waiting in its 3000 ms delay.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "io discover failed");

                if (isDone) {
                    return;
                }
                isSuccess = false;
                isDone = true;

                AddDeviceFailed addFailedFragment = new AddDeviceFailed(mStep + 1, deviceType, null);
                // The custom title is passed to the failure fragment only when a bridge was set,
                // meaning the failure came from light discovery.
                if (currentBridge != null) {
                    addFailedFragment.setTitle(title);
                }
                replaceFragment(addFailedFragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
            }
        });
    }

    @Override
    public void onIODiscoverServerError(String errorMessage) {
        Log.e(TAG, "onIODiscoverServerError: " + errorMessage);
        // Server errors are logged and then handled exactly like a normal discovery failure.
        onIODiscoverFail(errorMessage);
    }

    @Override
    public void onHueConfiguratorSuccess(HueConfigurator hueConfigurator, final List<String> hue) {
        if (!isVisible()) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "hue success");

                if (isDone) {
                    return;
                }
                isSuccess = true;
                isDone = true;
                ConnexoonAddDeviceFragment.FragmentType child = getFragmentTypeForDeviceType(deviceType);
                NewDevicesFragment fragment = new NewDevicesFragment(hue, mStep + 1, child);
                // The bridge is passed on so that the next fragment knows which bridge the
                // discovered lights belong to. It may be null when the bridge itself was
                // discovered.
                fragment.setCurrentHueBridge(currentBridge);
                replaceFragment(fragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
            }
        }, 3000);
    }

    @Override
    public void onHueConfiguratorFailed(HueConfigurator hueConfigurator) {
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "hue failed");

                if (isDone) {
                    return;
                }
                isSuccess = false;
                // Unlike the io failure path, the fragment is not replaced. This screen switches
                // to its failed state, and the abort button leads back through onCancelClicked.
                setHueFailed();
                isDone = true;
            }
        });
    }

    private String getHueBridgeAddress() {
        if (currentBridge == null) {
            return null;
        }
        String deviceUrl = currentBridge.getDeviceUrl().replace("hue://", " ");
        String[] parts = deviceUrl.split("/");
        return parts[1];
    }

    private void setHueFailed() {
        // Stops the blink started in onActivityCreated. The failure image and text then depend on
        // whether a bridge was being searched for or lights on a known bridge.
        getImageView().clearAnimation();
        if (currentBridge == null) {
            setImage(R.drawable.icon_discover_hue_ko);
            setDescription(R.string.config_protocol_philipshue_workflow_js_error_nobridge);
        } else {
            setImage(R.drawable.icon_discover_io_no_key_ko);
            setDescription(R.string.config_protocol_io_workflow_js_stepdiscover_failednodevices);
        }
        // Only the Cancel button stays visible, styled orange and labelled abort.
        getOkButton().setVisibility(View.GONE);
        getCancelButton().setBackgroundResource(R.drawable.button_orange_selector);
        getCancelButton().setText(R.string.tahoma_common_js_abort);
        getCancelButton().setVisibility(View.VISIBLE);
    }
}

/*
 * Shows one sensor page with a name, an image, an optional background and a toggle that switches a
 * group of if-then triggers on or off together. The group holds every trigger whose metadata
 * equals the application trigger tag and whose condition device is accepted by the subclass
 * through deviceIsInstance. onActivityCreated registers with the trigger and gateway managers,
 * builds the group and sets the toggle state, and onDestroyView unregisters both. Trigger events
 * rebuild the group through a posted runnable, and gateway events recompute the toggle state.
 * Name, url and image must be set through a constructor before onActivityCreated reads them.
 */
package com.lorvivik.connexoon.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.SetupTriggerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.drarefen.epos.provider.gateway.EPGatewayRequest;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.ui.external.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public abstract class ConnexoonSensorFragment extends ConnexoonPagerFragment implements SetupTriggerListener, View.OnClickListener {
    protected static final String TAG_TIMER = "tag_timer";
    protected ToggleButton mToggle;
    protected ImageView mImage;
    /**
     * When null, onActivityCreated disables the toggle and handleToggleButton returns without
     * touching it.
     */
    protected String mDeviceUrl = null;
    private TextView mTxtName;
    private ImageView mImgBg;

    /**
     * Contain the triggers belonging to the device
     */
    private List<SetupTrigger> assosiatedTriggers = new ArrayList<>();
    private View.OnClickListener mOnClickListener;
    private int mImageRes;
    private String mName;
    /**
     * -1 is the sentinel for keeping the background image that comes from the layout.
     */
    private int mbackgroundRes = -1;
    /**
     * Created with the fragment, so gateway callbacks post their toggle updates through this
     * handler.
     */
    private Handler mGatewayHandler = new Handler();

    public ConnexoonSensorFragment() {
    }

    public ConnexoonSensorFragment(String name) {
        mName = name;
    }

    public ConnexoonSensorFragment(String name, String url, int imageRes) {
        mName = name;
        mDeviceUrl = url;
        mImageRes = imageRes;
    }

    public void setSensorBackground(int imgRes) {
        mbackgroundRes = imgRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sensor, container, false);
        mTxtName = (TextView) v.findViewById(R.id.txt_name);
        mImage = (ImageView) v.findViewById(R.id.image_sensor);
        mToggle = (ToggleButton) v.findViewById(R.id.toggle);

        mImgBg = (ImageView) v.findViewById(R.id.img_background);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering before the first sync means any later trigger event rebuilds the group built
        // on the next line.
        SetupTriggerManager.getInstance().registerListener(this);
        syncAssosiatedTriggers();
        mImage.setOnClickListener(this);

        mImage.setImageResource(mImageRes);
        mTxtName.setText(mName);

        if (mbackgroundRes != -1) {
            mImgBg.setImageResource(mbackgroundRes);
        }

        if (mDeviceUrl != null) {
            mDeviceUrl.equals(TAG_TIMER);
            mToggle.setOffColor(Color.GRAY);
            // Relies on assosiatedTriggers having just been filled by syncAssosiatedTriggers
            // above.
            handleToggleButton();
        } else {
            mToggle.setEnabled(false);
        }

        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty group makes a tap do nothing, so the toggle never changes state when
                // there is nothing to switch.
                if (assosiatedTriggers.size() == 0) return;

                // The toggle flips first, and its new state then picks the mode passed to
                // activateTriggers below.
                mToggle.toggle();

                // If the gateway lacks the TRIGGERS_SENSORS function, a request enabling sensor
                // trigger activation is sent for the current gateway id before the modes change;
                // without a current gateway nothing is sent.
                if (!isProgrammationActivated()) {
                    Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
                    if (gateway != null) {
                        EPGatewayRequest.updateSensorTriggersActivation(true, gateway.getGateWayId());
                    }
                }

                activateTriggers(mToggle.isToggleOn());
            }
        };

        mToggle.setOnClickListener(mOnClickListener);
        GatewayManager.getInstance().registerListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        SetupTriggerManager.getInstance().unregisterListener(this);
        GatewayManager.getInstance().unregisterListener(this);
    }

    @Override
    protected void onHomeEditClicked() {
    }

    @Override
    protected void onDisableFence() {
    }

    public String getSensorName() {
        return mName;
    }

    public ToggleButton getToggleButton() {
        return mToggle;
    }

    /**
     * Each trigger in the group gets the same mode through the trigger manager, and the local list
     * is left unchanged.
     */
    private void activateTriggers(boolean activate) {
        SetupTrigger.TriggerMode mode = activate ? SetupTrigger.TriggerMode.active : SetupTrigger.TriggerMode.inactive;
        for (SetupTrigger trigger : assosiatedTriggers) {
            SetupTriggerManager.getInstance().setIfThenTriggerActivationMode(trigger, mode);
        }
    }

    /**
     * Clears first, so every early return below leaves an empty group and the toggle click is
     * ignored. The tag comparison is case-sensitive, and deviceIsInstance receives the device
     * lookup result without a null check.
     */
    private void syncAssosiatedTriggers() {
        assosiatedTriggers.clear();
        List<SetupTrigger> triggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();

        if (triggers == null || triggers.size() == 0) return;
        String tag = Connexoon.getApplicationTagForTrigger();
        if (tag == null) return;

        for (SetupTrigger trigger : triggers) {
            if (!tag.equals(trigger.getMetaData())) continue;

            StaticDeviceStateCondition condition = trigger.getConditionBlock();
            if (condition == null) continue;
            String urlDevice = condition.getDeviceUrl();
            if (urlDevice == null) continue;

            Device device = DeviceManager.getInstance().getDeviceByUrl(urlDevice);
            if (deviceIsInstance(device)) assosiatedTriggers.add(trigger);
        }
    }

    /**
     * Subclasses decide which condition devices belong to this sensor page.
     */
    protected abstract boolean deviceIsInstance(Device device);

    /**
     * The toggle is on only when the gateway has the TRIGGERS_SENSORS function and at least one
     * trigger is active or scheduled; for example, modes inactive and scheduled turn it on, and
     * two inactive triggers turn it off.
     */
    private void handleToggleButton() {
        if (mDeviceUrl == null || assosiatedTriggers == null) return;
        if (!isProgrammationActivated()) {
            mToggle.setToggleOff();
            return;
        }

        // Iterates a snapshot, so a rebuild of assosiatedTriggers cannot change the list during
        // the loop.
        List<SetupTrigger> tmpList = new ArrayList<>(assosiatedTriggers);
        for (SetupTrigger trigger : tmpList) {
            SetupTrigger.TriggerMode mode = trigger.getMode();
            if (mode == SetupTrigger.TriggerMode.active || mode == SetupTrigger.TriggerMode.scheduled) {
                mToggle.setToggleOn();
                return;
            }
        }
        mToggle.setToggleOff();
    }

    /**
     * Returns false when there is no current gateway, which forces the toggle off in
     * handleToggleButton.
     */
    private boolean isProgrammationActivated() {
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        if (gateway != null) return gateway.haveFunction("TRIGGERS_SENSORS");
        return false;
    }

    @Override
    public void onSetupTriggerCreatedEvent() {
    }

    @Override
    public void onSetupTriggerUpdatedEvent() {
    }


    @Override
    public void onSetupTriggerEvent() {
        // Events that arrive while the page is hidden are dropped, so the group keeps its previous
        // contents until the next visible event.
        if (!isVisible()) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only rebuilds the group; the toggle state is recomputed on gateway events, not
                // here.
                syncAssosiatedTriggers();
            }
        });
    }


    @Override
    public void onSetupTriggerDeletedEvent() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.image_sensor:
                // onHomeEditClicked is empty in this class, so the image tap has an effect only in
                // subclasses that override it.
                onHomeEditClicked();
                break;

            default:
                break;
        }
    }

    @Override
    public void onGatewayEvent() {
        if (mGatewayHandler != null) {
            // The toggle recompute is posted, and super.onGatewayEvent runs straight away, before
            // the posted runnable.
            mGatewayHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleToggleButton();
                }
            });
        }

        super.onGatewayEvent();
    }

}

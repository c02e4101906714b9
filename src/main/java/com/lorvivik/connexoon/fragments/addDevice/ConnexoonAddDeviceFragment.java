/*
 * An abstract base for the add-device screens. It gives subclasses the current gateway from
 * GatewayManager and maps a device kind to the kind of screen that handles it. It also declares
 * the view setters and button getters that each concrete screen implements against its own layout.
 */
package com.lorvivik.connexoon.fragments.addDevice;

import android.widget.Button;

import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Gateway;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;

public abstract class ConnexoonAddDeviceFragment extends ConnexoonFragment {

    public enum FragmentType {
        ACTUATOR,
        SENSOR,
        HUE
    }

    public enum DeviceType {
        TWO_WAY,
        ONE_WAY,
        NO_WAY,
        SENSOR,
        HUE
    }

    public Gateway getGateway() {
        return GatewayManager.getInstance().getCurrentGateWay();
    }

    /**
     * The default label falls through to the actuator cases, so any value without its own case
     * gives ACTUATOR: ONE_WAY gives ACTUATOR, SENSOR gives SENSOR and HUE gives HUE.
     */
    public FragmentType getFragmentTypeForDeviceType(DeviceType deviceType) {
        switch (deviceType) {
            default:
            case TWO_WAY:
            case NO_WAY:
            case ONE_WAY:
                return FragmentType.ACTUATOR;
            case SENSOR:
                return FragmentType.SENSOR;
            case HUE:
                return FragmentType.HUE;
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Both subclasses here implement these on views bound in onCreateView, so calls made before
     * the view exists find those fields still null.
     */
    public abstract void setTitle(String text);
    public abstract void setTitle(int textId);
    public abstract void setStep(int step);
    public abstract void setDescription(String text);
    public abstract void setImage(int drawableId);
    public abstract void hideButtons();
    public abstract Button getOkButton();
    public abstract Button getCancelButton();

}

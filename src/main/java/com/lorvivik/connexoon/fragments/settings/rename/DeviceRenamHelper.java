/*
 * Decides whether a gate or garage door device can be switched to its paired sliding or swinging
 * variant and, if so, bundles what the rename screen needs to offer that switch. The device's
 * widget string picks one of three families. An instanceof check then picks which member of the
 * pair the device is, and the other member's widget name drives the swap image lookup. The
 * alternate controllable comes from the device's associated controllables. Everything is returned
 * in a RenameAlternative carrying both images, both type names and that controllable.
 */
package com.lorvivik.connexoon.fragments.settings.rename;

import android.graphics.Bitmap;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DiscreteGateWithPedestrianPosition;
import com.drarefen.epos.device.overkiz.PositionableGarageDoor;
import com.drarefen.epos.device.overkiz.PositionableGateWithPedestrianPosition;
import com.drarefen.epos.device.overkiz.PositionableSlidingGarageDoor;
import com.drarefen.epos.device.overkiz.PositionableSlidingGateWithPedestrianPosition;
import com.drarefen.epos.device.overkiz.SlidingDiscreteGateWithPedestrianPosition;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.CResourceName;
import com.lorvivik.connexoon.utils.DateUtils;

import java.util.Iterator;
import java.util.List;

public class DeviceRenamHelper implements CResourceName {

    /**
     * Returns null for a null device or for any widget outside the six handled names, so callers
     * read null as "no type switch offered". The cast to CDevice at the end means every device
     * reaching it must implement that interface.
     */
    public static RenameAlternative getAlternative(Device device) {
        if (device == null) {
            return null;
        }
        // -1 and UNKNOWN are defaults. The gate branches fill gateState and leave closePosition at
        // -1, the garage branch does the reverse, and getSwapImage reads only the one selected by
        // isGate.
        EPOSDevicesStates.PortalStates gateState = EPOSDevicesStates.PortalStates.UNKNOWN;
        int closePosition = -1;
        boolean isGate = true;
        String controllable = null;
        int originalClassType = -1;
        int alternateClassType = -1;
        // This default suits the swinging garage door, whose alternate is the sliding one; every
        // other branch overwrites it with the opposite widget of its pair.
        String widgetToFind = "PositionableSlidingGarageDoor";
        if (device.getWidget().equals("PositionableGateWithPedestrianPosition") || device.getWidget().equals("PositionableSlidingGateWithPedestrianPosition")) {
            controllable = getAlternateControllable(device);
            // The widget string says which pair applies and instanceof decides the direction. For
            // example, a PositionableGateWithPedestrianPosition gets gate as its original type and
            // sliding gate as its alternate, and its swap image is looked up under the sliding
            // widget's name.
            if (device instanceof PositionableGateWithPedestrianPosition) {
                originalClassType = R.string.core_common_js_uiclasses_gate_0;
                alternateClassType = R.string.core_common_js_uiclasses_gatesliding_0;
                gateState = ((PositionableGateWithPedestrianPosition) device).getCurrentGateState();
                widgetToFind = "PositionableSlidingGateWithPedestrianPosition";
            } else {
                originalClassType = R.string.core_common_js_uiclasses_gatesliding_0;
                alternateClassType = R.string.core_common_js_uiclasses_gate_0;
                gateState = ((PositionableSlidingGateWithPedestrianPosition) device).getCurrentGateState();
                widgetToFind = "PositionableGateWithPedestrianPosition";
            }

        } else if (device.getWidget().equals("SlidingDiscreteGateWithPedestrianPosition") || device.getWidget().equals("DiscreteGateWithPedestrianPosition")) {
            controllable = getAlternateControllable(device);
            if (device instanceof SlidingDiscreteGateWithPedestrianPosition) {
                originalClassType = R.string.core_common_js_uiclasses_gatesliding_0;
                alternateClassType = R.string.core_common_js_uiclasses_gate_0;
                gateState = ((SlidingDiscreteGateWithPedestrianPosition) device).getCurrentGateState();
                widgetToFind = "DiscreteGateWithPedestrianPosition";
            } else {
                originalClassType = R.string.core_common_js_uiclasses_gate_0;
                alternateClassType = R.string.core_common_js_uiclasses_gatesliding_0;
                gateState = ((DiscreteGateWithPedestrianPosition) device).getCurrentGateState();
                widgetToFind = "SlidingDiscreteGateWithPedestrianPosition";
            }
        } else if (device.getWidget().equals("PositionableGarageDoor") || device.getWidget().equals("PositionableSlidingGarageDoor")) {
            // Garage doors are imaged by closure position rather than by portal state.
            isGate = false;
            controllable = getAlternateControllable(device);
            if (device instanceof PositionableGarageDoor) {
                originalClassType = R.string.core_common_js_uiclasses_garagedoor_0;
                alternateClassType = R.string.core_common_js_uiclasses_garagedoorsliding_0;
                closePosition = ((PositionableGarageDoor) device).getCurrentClosurePosition();
            } else {
                originalClassType = R.string.core_common_js_uiclasses_garagedoorsliding_0;
                alternateClassType = R.string.core_common_js_uiclasses_garagedoor_0;
                closePosition = ((PositionableSlidingGarageDoor) device).getCurrentClosurePosition();
                widgetToFind = "PositionableGarageDoor";
            }
        } else {
            return null;
        }
        // The swap image uses the alternate widget but the current device's state, so it previews
        // the device as it would look after switching.
        Bitmap swapImage = getSwapImage(widgetToFind, isGate, closePosition, gateState);
        Bitmap bitmap = ((CDevice) device).creatImageToShow();
        RenameAlternative ra = new RenameAlternative(device, bitmap, swapImage, controllable);
        ra.setTypeName(originalClassType, alternateClassType);
        return ra;
    }

    /**
     * Picks the first associated controllable that differs from the device's own. For example,
     * associated [A, B] with own controllable A yields B. Returns null when the device or the list
     * is null, or when every entry equals the device's own controllable.
     */
    private static String getAlternateControllable(Device device) {
        if (device == null) {
            return null;
        }
        List<String> controllables = device.getAssociatedControllables();
        if (controllables == null) {
            return null;
        }
        Iterator<String> iterator = controllables.iterator();
        while (iterator.hasNext()) {
            String controllable = iterator.next();
            if (!controllable.equals(device.getControllable())) {
                return controllable;
            }
        }
        return null;
    }

    /**
     * Builds a drawable resource name from the lowercased widget plus a state suffix and loads it
     * through DeviceImageHelper. For gates the suffix comes from the portal state, e.g.
     * DiscreteGateWithPedestrianPosition with CLOSE gives
     * device_state_discretegatewithpedestrianposition_100. Otherwise the suffix comes from the
     * closure position.
     */
    private static Bitmap getSwapImage(String widget, boolean useState, int closePosition, EPOSDevicesStates.PortalStates portalState) {
        String pngName = "device_state_" + widget.toLowerCase(DateUtils.locale);
        if (useState) {
            switch (portalState) {
                case CLOSE:
                    pngName = pngName + "_" + 100;
                    break;
                case OPEN:
                    pngName = pngName + "_" + 0;
                    break;
                case PEDESTRIAN:
                    pngName = pngName + "_" + "pieton";
                    break;
                case UNKNOWN:
                    pngName = pngName + "_" + "unknown";
                    break;
            }
        } else {
            // An unknown position (-1) is treated as 50 before being mapped.
            if (closePosition == -1) {
                closePosition = 50;
            }
            pngName = pngName + "_" + DeviceStateUtils.getValueForDeviceStateValue(closePosition);
        }

        return DeviceImageHelper.getBitmapForResourceName(pngName);
    }
}

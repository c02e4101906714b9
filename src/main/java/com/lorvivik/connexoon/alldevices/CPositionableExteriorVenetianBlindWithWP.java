/*
 * Adapts a venetian blind with a closure position and a slat orientation to the app's device
 * interfaces: it builds preview bitmaps, the control view, the current action and command labels.
 * The image path and the action-name path follow the same rule: an action, when given, supplies
 * both closure and orientation in place of the device's current values. update goes the other way,
 * reading position and angle from the control view, building a label from them and sending both
 * values with it. The image helper draws a slat overlay onto the blind image only when the mapped
 * closure value is 100.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlindWithWP;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.drarefen.epos.utils.SlateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableExteriorVenetianBlindWithWPView;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Wraps the library blind model and adds the app-side behaviour needed to show it, steer it and
 * include it in action groups and calendar days.
 */
public class CPositionableExteriorVenetianBlindWithWP extends PositionableExteriorVenetianBlindWithWP implements CDevice, CAmbianceDevice
{

    public CPositionableExteriorVenetianBlindWithWP(JSONObject _widget)
    {
        super(_widget);
    }

    @Override
    public Bitmap creatImageToShow()
    {
        // A null action makes the image reflect the device's present closure and slat state.
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action action)
    {
        // The current state is read first as the default and is fully replaced below when an
        // action is present, so the image previews that action.
        int rotation = getCurrentSlatesOrientation();
        int pos = getCurrentClosurePosition();
        if (action != null)
        {
            rotation = getSlatesOrientationFromAction(action);
            pos = getClosurePositionFromAction(action);
        }
        return getImageForPositionableExteriorVenetianBlindWithWP(this, pos, rotation);
    }

    @Override
    public View getControllView(Context actContext)
    {
        // Both the plain overload and the useImage overload end here with a null action, so the
        // view starts from the device state; the useImage flag is not consulted.
        return getControllViewForAction(actContext, null);
    }

    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType, boolean asDefaultAction)
    {
        // No preset action is offered for any ambiance type.
        return null;
    }

    @Override
    public int getWarningTextId()
    {
        // Returns -1 in place of a string resource id, where the gate and garage classes return
        // their shared warning string.
        return -1;
    }

    @Override
    public View getControllView(Context actContext, boolean useImage)
    {
        return getControllView(actContext);
    }

    @Override
    public View getControllViewForAction(Context actContext, Action action)
    {
        // Defaults the steer type to execution; the three-argument version below builds the same
        // view whatever steer type it receives.
        return getControllViewForAction(actContext, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context actContext, Action action, CEnums.SteerControlViewType steerControlViewType)
    {
        PositionableExteriorVenetianBlindWithWPView ret = new PositionableExteriorVenetianBlindWithWPView(actContext);
        // Without an action the view is initialised from the device itself; with one, it is
        // initialised from that action's values.
        if (action == null)
        {
            ret.initialize(this);
        }
        else
        {
            ret.initializeWithAction(this, action);
        }
        return ret;
    }

    @Override
    public Action getCurrentAction()
    {
        ArrayList<Command> cmds = new ArrayList<Command>();
        // A single command carries both closure and orientation, so the returned action restores
        // both together.
        cmds.add(DeviceCommandUtils.getCommandForClosureAndSlatesOrientation(getCurrentClosurePosition(), getCurrentSlatesOrientation()));
        Action action = new Action(getDeviceUrl());
        action.setCommands(cmds);
        return action;
    }

    @Override
    public int getRessourceColorId()
    {
        return LORVIVIK_ORANGE; // orange
    }

    @Override
    public boolean isInActionGroup()
    {
        return true;
    }

    @Override
    public boolean isInCalendaDay()
    {
        return true;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device)
    {
        return new CDataSourceDefault();
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType viewType)
    {
        return true;
    }

    @Override
    public String getActionName(Action action, boolean creat)
    {
        // Uses the same label rule as update, so a stored action and a live command share one
        // wording.
        int rotation = getSlatesOrientationFromAction(action);
        int pos = getClosurePositionFromAction(action);
        String label = getCommandLabel(pos, rotation);
        return DeviceHelper.getLabelForDeviceView(this, label, creat);
    }

    @Override
    public void update(DeviceView view)
    {
        // The cast requires the view passed in to be this blind's own view type; any other view
        // throws ClassCastException.
        PositionableExteriorVenetianBlindWithWPView exteriorView = (PositionableExteriorVenetianBlindWithWPView)view;
        int pos = exteriorView.getPositionPercentRight();
        int angle = exteriorView.getAnglePercent();
        String label = getCommandLabel(pos, angle);
        label = DeviceHelper.getLabelForDeviceView(this, label);
        // Sends the position and angle read from the view together with the label built from them.
        applyClosureAndSlatesOrientation(exteriorView.getPositionPercentRight(), exteriorView.getAnglePercent(), label);
    }

    /**
     * Open is chosen for position 0 whatever the angle, and close only for position 100 with angle
     * 0. Anything else uses the set-at text with its position placeholder replaced, followed by a
     * space and the orientation text with its angle placeholder replaced. For example, 100 and 50
     * gives the set-at text for 100 followed by the orientation text for 50.
     */
    public static String getCommandLabel(int pos, int angle)
    {
        if (pos == 0)
        {
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        }
        if (pos == 100 && angle == 0)
        {
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }
        return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + pos)
                                + " "
                                + Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", "" + angle);
    }

    public static Bitmap getImageForPositionableExteriorVenetianBlindWithWP(Device device, int closurePos, int slateOrientation)
    {
        String base = DeviceImageHelper.getDeviceDefaultResourceName(device);
        // The orientation is halved before the lookup, so an orientation of 90 is looked up as 45.
        String slateKey = "device_state_slate_" + SlateUtils.getValueForSlateStateValue(slateOrientation / 2);
        String stateKey = base + "_" + DeviceStateUtils.getValueForDeviceStateValue(closurePos);
        int resId = DeviceImageHelper.getIdentifierForResourceName(stateKey);
        int slateResId = DeviceImageHelper.getIdentifierForResourceName(slateKey);

        // The closed image is built from two layers; any other mapped value returns a single image
        // looked up by state name.
        if (DeviceStateUtils.getValueForDeviceStateValue(closurePos) == 100)
        {
            // fully closed: the slates image is drawn over the blind image
            if (slateOrientation != 0)
            {
                // there is rocker image
                resId = DeviceImageHelper.getIdentifierForResourceName(DeviceImageHelper.getDeviceDefaultResourceName(device)
                                                        + "_rocker");
            }
            // A lookup result of 0 means no resource of that name exists, so fixed default
            // drawables stand in for the blind and for the slats.
            if (resId == 0)
            {
                resId = R.drawable.device_state_positionableexteriorvenetianblindwithwp_0;
            }
            if (slateResId == 0)
            {
                slateResId = R.drawable.device_state_slate_0;
            }
            // A mutable copy is taken because a Canvas can only draw onto a mutable bitmap.
            Bitmap bitmap = DeviceImageHelper.getBitmapForResourceId(resId).copy(DeviceImageHelper.BITMAP_CONFIG, true);

            Bitmap bitmapslate = DeviceImageHelper.getBitmapForResourceId(slateResId);

            Canvas canvas = new Canvas(bitmap);
            // The overlay is centred: a 200-pixel-wide base with a 100-pixel-wide slat image puts
            // the overlay at x = 50.
            canvas.drawBitmap(bitmapslate, (bitmap.getWidth() - bitmapslate.getWidth()) / 2, (bitmap.getHeight() - bitmapslate.getHeight()) / 2, DeviceImageHelper.mBitmapPaint);
            return bitmap;
        }
        return DeviceImageHelper.getBitmapForResourceName(stateKey);

    }

}

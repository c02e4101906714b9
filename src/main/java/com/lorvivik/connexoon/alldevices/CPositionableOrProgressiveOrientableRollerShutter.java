/*
 * Adapts a roller shutter with a closure position and a progressive slat orientation to the app's
 * device interfaces. Pictures and labels read the pair from live state or from an Action. The
 * control view is a PositionableOrProgressiveOrientableRollerShutterView, whose position and
 * orientation feed update. getCurrentAction returns null when the closure reads -1. The picture's
 * frame name encodes both closure and orientation, while the slat overlay is one of two fixed
 * images.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableOrProgressiveOrientableRollerShutter;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableOrProgressiveOrientableRollerShutterView;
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
 * The type C positionable or progressive orientable roller shutter.
 */
public class CPositionableOrProgressiveOrientableRollerShutter extends PositionableOrProgressiveOrientableRollerShutter implements CDevice,CAmbianceDevice {
    /**
     * Instantiates a new C positionable or progressive orientable roller shutter.
     * @param jsonObject the json object
     */
    public CPositionableOrProgressiveOrientableRollerShutter(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action action) {
        // Orientation and closure each come from live state when no action is given, otherwise
        // from the action's commands.
        int rightPos=action==null?getCurrentSlatesOrientation():getSlateOrientationFromAction(action);
        int leftPos = action==null?getCurrentClosurePosition():getClosurePositionFromAction(action);
        // Orientation is passed to the picture as read, with no forcing to 100.
        return getImageForPositionableOrProgressiceOrientable(this, leftPos, rightPos);
    }

    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context,boolean isCompactView) {
        // The compact flag is ignored; both requests return the full view.
        return getControllView(context);
    }

    @Override
    public View getControllViewForAction(Context context, Action action) {
        return getControllViewForAction(context,action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType viewType) {
        PositionableOrProgressiveOrientableRollerShutterView view=new PositionableOrProgressiveOrientableRollerShutterView(context);
        if(action==null){
            // A null action initialises the view from live state; otherwise the view starts from
            // the action's values.
            view.initialize(this);
        }else{
            view.initializeWithAction(this,action);
        }
        return view;
    }

    @Override
    public Action getCurrentAction() {
        // A closure reading of -1 yields null instead of an action, so callers must check for
        // null.
        if(getCurrentClosurePosition() == -1)
            return null;
        ArrayList<Command> commandArrayList=new ArrayList<Command>();
        // One command carries closure and orientation together, built by DeviceCommandUtils for
        // this device kind.
        Command POPORS = DeviceCommandUtils.getClosureAndOrientationCommandForPOPORS(getCurrentClosurePosition(),getCurrentSlatesOrientation());
        commandArrayList.add(POPORS);

        Action action = new Action(getDeviceUrl());
        action.setCommands(commandArrayList);
        return action;
    }

    @Override
    public int getRessourceColorId() {
        return LORVIVIK_ORANGE;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        return new CDataSourceDefault();
    }

    @Override
    public String getActionName(Action action, boolean returnDeviceName) {
        // Closure is passed first and orientation second, matching getCommandLabel's parameter
        // order.
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getClosurePositionFromAction(action), getSlateOrientationFromAction(action)), returnDeviceName);
    }

    @Override
    public void update(DeviceView deviceView) {
        // The cast assumes the view came from this class's getControllViewForAction; another type
        // throws ClassCastException.
        final PositionableOrProgressiveOrientableRollerShutterView walPov = (PositionableOrProgressiveOrientableRollerShutterView) deviceView;
        final String label= DeviceHelper.getLabelForDeviceView(this, getCommandLabel(walPov.getPosition(), walPov.getOrientationPosition()));

        // Label and command are built from the same two view values, so they stay consistent.
        setClosureAndOrientation(walPov.getPosition(), walPov.getOrientationPosition(), label);
    }

    /**
     * Gets command label.
     *
     * @param leftPos  the left pos
     * @param rightPos the right pos
     * @return the command label
     */
    public static String getCommandLabel( final int leftPos,  final int rightPos) {
        String result = "";
        // The orientation is turned into text once, because two branches insert it for ${angle}.
        final String rightposition = "" + rightPos;

        // Order matters. Closure 0 gives open whatever the orientation. 100 with orientation 100
        // gives close. A closure of 100, 98 or 95 with any other orientation gives close plus the
        // angle. Any other closure gives set-at plus the angle. For example, (98, 100) reads close
        // with angle 100, and (50, 20) reads set-at 50 then angle 20.
        if (leftPos == 0) {
            result = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else if (leftPos == 100 && rightPos == 100) {
            result = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else if ((leftPos == 100) || (leftPos == 98) || (leftPos == 95)) {
            result = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close) + " - " + Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", rightposition);
        } else {
            result = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + leftPos) + " - " + Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", rightposition);
        }

        return result;
    }

    /**
     * Gets image for positionable or progressice orientable.
     *
     * @param pFrameOwner     the p frame owner
     * @param position        the position
     * @param orientationSlat the orientation slat
     * @return the image for positionable or progressice orientable
     */
    public static Bitmap getImageForPositionableOrProgressiceOrientable(final Device pFrameOwner, final int position, final int orientationSlat) {
        final String deviceDefaultResourceName = DeviceImageHelper.getDeviceDefaultResourceName(pFrameOwner);

        // The overlay is "device_state_slate_0" when the closure is 0 or 100 or the orientation is
        // 100, and "device_state_slate_25" otherwise; closure 40 with orientation 30 picks the _25
        // slat.
        String slateResourceId = (position == 100 || position == 0) ?
                                 "device_state_slate" + "_" + "0" :
                                 (orientationSlat == 100) ?
                                 "device_state_slate" + "_" + "0" :
                                 "device_state_slate" + "_" + "25";
        // A closure of 100 uses the default name, "_100" and the state value of the orientation.
        // Any other closure uses the state value of the closure, then "_100" if the orientation is
        // 100 or "_0" otherwise. So closure 40 with orientation 30 ends in "_0".
        String mainFrameResourceId = (position == 100) ?
                                     deviceDefaultResourceName + "_" + "100" + "_" + DeviceStateUtils.getValueForDeviceStateValue(orientationSlat) :
                                     deviceDefaultResourceName + "_" + DeviceStateUtils.getValueForDeviceStateValue(position) + "_" + ((orientationSlat == 100) ? "100" : "0");

        int mainFrameResource = DeviceImageHelper.getIdentifierForResourceName(mainFrameResourceId);
        int slateId = DeviceImageHelper.getIdentifierForResourceName(slateResourceId);

        // Fall back to the default drawables when a resource is missing
        if (mainFrameResource == 0 || mainFrameResource ==-1) {
            // Both 0 and -1 count as not found here, and frame and slat fall back independently.
            mainFrameResource = R.drawable.device_state_positionableorprogressiveorientablerollershutter_0_0;
        }
        if (slateId == 0 || slateId ==-1) {
            slateId = R.drawable.device_state_slate_0;
        }

        // The frame is copied into a mutable bitmap with DeviceImageHelper.BITMAP_CONFIG because
        // Canvas can only draw into a mutable bitmap.
        Bitmap mainFrameBitmap=DeviceImageHelper.getBitmapForResourceId(mainFrameResource).copy(DeviceImageHelper.BITMAP_CONFIG, true);
        Bitmap slateBitmap  = DeviceImageHelper.getBitmapForResourceId(slateId);

        Canvas canvas = new Canvas(mainFrameBitmap);
        // The slat is centred with integer division of the size differences, so a 200x200 frame
        // and a 100x60 slat put it at (50, 70).
        canvas.drawBitmap(slateBitmap, (mainFrameBitmap.getWidth()-slateBitmap.getWidth())/2, (mainFrameBitmap.getHeight()-slateBitmap.getHeight())/2, CDevice.mBitmapPaint);

        return mainFrameBitmap;
    }


    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType, boolean isAllDeviceAmbiance) {
        // No default action is offered for any ambiance, so callers must handle null.
        return null;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isActionPresentForSteerType(Action pAction, CEnums.SteerControlViewType pSteerControlType) {
        // Returns true for every action and steer type, and the two methods below also return
        // true, so this device is offered everywhere those checks apply.
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isInCalendaDay() {
        return true;
    }
}

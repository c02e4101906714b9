/*
 * Adapts a roller shutter that has both a closure position and a slat orientation to the app's
 * device interfaces. Pictures and labels take the two values from the device's current state or
 * from a given Action. The picture is a frame image for the closure with a slat image drawn over
 * its centre. The control view is a PositionableOrOrientableRollerShutterView. update reads its
 * right position and angle back into setClosureAndOrientation, with a label built from the same
 * pair. getCurrentAction turns the live state into a one-command Action unless the closure reads
 * -1.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableOrOrientableRollerShutter;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.drarefen.epos.utils.SlateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableOrOrientableRollerShutterView;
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
 * The type C positionable or orientable roller shutter.
 */
public class CPositionableOrOrientableRollerShutter extends PositionableOrOrientableRollerShutter implements CDevice,CAmbianceDevice {

    /**
     * Instantiates a new C positionable or orientable roller shutter.
     * @param jsonObject the json object
     */
    public CPositionableOrOrientableRollerShutter(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action action) {
        // Orientation and closure each come either from live state or from the action, read
        // independently.
        int rightPos=action==null?getCurrentSlatesOrientation():getSlatesOrientationFromAction(action);
        int leftPos = action==null?getCurrentClosurePosition():getClosurePositionFromAction(action);
        // Orientation is forced to 100 unless the closure equals the "rocker" state value, so only
        // at that closure does the real slat orientation reach the picture. For example, closure
        // 30 with orientation 40 is drawn as if the orientation were 100.
        return getImageForPositionableOrOrientableRollerShutter(this, leftPos, leftPos!=DeviceStateUtils.getExactDeviceStateValue("rocker")?100: rightPos);
    }

    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context,boolean isCompacView) {
        // The compact flag is ignored; both requests return the full view.
        return getControllView(context);
    }

    @Override
    public View getControllViewForAction(Context context, Action action) {
        return getControllViewForAction(context,action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType viewType) {
        PositionableOrOrientableRollerShutterView view=new PositionableOrOrientableRollerShutterView(context);
        // A null action initialises the view from live state; otherwise the view starts from the
        // action's closure and orientation.
        if(action==null){
            view.initialize(this);
        }else{
            view.initializeWithAction(this,action);
        }
        return view;
    }

    @Override
    public Action getCurrentAction() {
        // When the closure reads -1 no command is built and null is returned, so callers must
        // check for null.
        if(getCurrentClosurePosition() == -1)
            return null;
        ArrayList<Command> commandArrayList=new ArrayList<Command>();
        // One command carries both closure and orientation, built by DeviceCommandUtils from the
        // current values.
        Command POORS = DeviceCommandUtils.getCommandForClosureOrOrientation(getCurrentClosurePosition(), getCurrentSlatesOrientation());
        commandArrayList.add(POORS);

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
        // Closure is passed first and orientation second, the order getCommandLabel expects.
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getClosurePositionFromAction(action), getSlatesOrientationFromAction(action)), returnDeviceName);
    }

    @Override
    public void update(DeviceView deviceView) {
        // The cast assumes the view was created by this class's getControllViewForAction; another
        // view type throws ClassCastException.
        final PositionableOrOrientableRollerShutterView walPov = (PositionableOrOrientableRollerShutterView) deviceView;
        final String label= DeviceHelper.getLabelForDeviceView(this, getCommandLabel(walPov.getPositionPercentRight(), walPov.getAnglePercent()));

        // The same two view values feed both the label and the command, so they cannot disagree.
        setClosureAndOrientation(walPov.getPositionPercentRight(), walPov.getAnglePercent(), label);
    }

    /**
     * Gets command label.
     *
     * @param leftPos  the left pos
     * @param rightPos the right pos
     * @return the command label
     */
    public static String getCommandLabel(final int leftPos, final int rightPos) {
        // Cases are checked in order. Closure 0 with orientation 100 gives open. 100 with 100
        // gives close. Any orientation other than 100, or a closure equal to the "rocker" value,
        // gives close plus the orientation text with ${angle} set. Anything else gives set-at with
        // ${pos}. For example, (0, 40) fails the first test and reads close with angle 40, while
        // (60, 100) reads set-at 60.
        String result = "";
        if (leftPos == 0 && rightPos == 100) {
            result = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else if (leftPos == 100 && rightPos == 100) {
            result = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else if (rightPos != 100 || leftPos == DeviceStateUtils.getExactDeviceStateValue("rocker")) {
            result = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close) + " - " + Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", "" + rightPos);
        } else {
            result = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + leftPos);
        }

        return result;
    }


    /**
     * Gets image for positionable or orientable roller shutter.
     *
     * @param pFrameOwner     the p frame owner
     * @param position        the position
     * @param orientationSlat the orientation slat
     * @return the image for positionable or orientable roller shutter
     */
    public static Bitmap getImageForPositionableOrOrientableRollerShutter(final Device pFrameOwner, final int position, final int orientationSlat) {
        final String deviceDefaultResourceName = DeviceImageHelper.getDeviceDefaultResourceName(pFrameOwner);
        // The frame is copied as a mutable ARGB_8888 bitmap because Canvas can only draw into a
        // mutable bitmap, and drawing on the copy leaves the bitmap returned by DeviceImageHelper
        // unchanged.
        final Bitmap.Config conf = Bitmap.Config.ARGB_8888;
             // The slat name uses 100 minus the orientation, so orientation 100 looks up the
             // SlateUtils value for 0 and orientation 0 the value for 100.
             final String resourceId="device_state_slate_" + SlateUtils.getValueForPOORSlateStateValue(100 - orientationSlat);
            int slateId = DeviceImageHelper.getIdentifierForResourceName(resourceId);

            // A full closure of 100 uses the "_closed" frame; any other closure uses the default
            // name followed by the state value of the position.
            int mainFrameId = position == 100 ?
                    DeviceImageHelper.getIdentifierForResourceName(deviceDefaultResourceName + "_" + "closed") :
                    DeviceImageHelper.getIdentifierForResourceName(deviceDefaultResourceName + "_" + DeviceStateUtils.getValueForDeviceStateValue(position));

            // Fall back to the default drawables when a resource is missing
            if (mainFrameId == 0) {
                mainFrameId = R.drawable.device_state_positionableororientablerollershutter_0;
            }
            // Frame and slat fall back independently, so a missing slat image does not change
            // which frame is used.
            if (slateId == 0) {
                slateId = R.drawable.device_state_slate_0;
            }

        Bitmap mainFrameBitmap= DeviceImageHelper.getBitmapForResourceId(mainFrameId).copy(conf, true);
        Bitmap slateBitmap= DeviceImageHelper.getBitmapForResourceId(slateId);
        Canvas canvas = new Canvas(mainFrameBitmap);
        // The slat is centred using half the size difference with integer division, so a 200x200
        // frame and a 100x60 slat put it at (50, 70).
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

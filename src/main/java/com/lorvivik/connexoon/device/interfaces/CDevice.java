package com.lorvivik.connexoon.device.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.List;

/**
 * Contract every controllable device fulfils to draw its control view, images and action labels;
 * it also carries the resource-name constants of CResourceName.
 */
public interface CDevice extends CResourceName {

    View getControllView(Context context);

    View getControllView(Context context, boolean isDirectAction);

    View getControllViewForAction(Context context, Action action);

    View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType steerControlViewType);

    boolean isInActionGroup();


    boolean isInCalendaDay();

    String getActionName(Action action, boolean limit);

    Action getAction(List<Command> commands);

    void update(DeviceView deviceView);

	/**
	 * Shared by every implementer because interface fields are static; one Paint with bitmap
	 * filtering for all device images, so changing its settings affects every device.
	 */
	Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    String DEGREE = "°";

    String DEGREE_CELCIUS = "℃";

    /**
     * list of lorvivik-colors used for the devices
     * */
    int LORVIVIK_YELLOW = R.color.lorvivik_device_yellow;
    int LORVIVIK_BLUE = R.color.lorvivik_device_blue;
    int LORVIVIK_GRAY = R.color.lorvivik_device_gray;
    int LORVIVIK_ORANGE = R.color.lorvivik_device_orange;
    int LORVIVIK_RED = R.color.lorvivik_device_red;
    int LORVIVIK_GREEN = R.color.lorvivik_device_green;
    int LORVIVIK_VIOLET = R.color.lorvivik_device_violet;

    /**
     * Create a Bitmap to show for the device
     * */
    Bitmap creatImageToShow();

    /**
     * Create a Bitmap to show for the device with the given action
     * */
    Bitmap creatImageToShowForAction(Action action);

    /**
     * get the current action from the current state
     * @return Action the current state the device is in
     * */
    Action getCurrentAction();

    /**
     * generate the HeaderTitel to show which device are currently running
     *
     * */
    int getWarningTextId();

    /**
     * Takes the device explicitly, so an implementer can build the data source for a device other
     * than the one it wraps.
     */
    CDeviceDataSource getDeviceDataSource(Device device);


    boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType steerControlViewType);

    int getRessourceColorId();


   List<DeviceState> getStateFromCommandList(List<Command> listsToManadate);


}

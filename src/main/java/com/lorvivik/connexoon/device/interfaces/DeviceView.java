package com.lorvivik.connexoon.device.interfaces;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

/**
 * The DeviceControlling-Views are all Implementing this Interface.
 *
 */

public interface DeviceView {

	/**
	 * Same text as the CDevice constants; both are kept so views need not depend on CDevice.
	 */
	String DEGREE = "°";

	String DEGREE_CELCIUS = "℃";

	/**
	 * the initialize-method fills the DeviceControlling-View with the Data of the Device.
	 * @param device  The device which it's fill with it's data.
	 * */
	void initialize(Device device);

	/**
	 * The clear method is to clear the DeviceControlling-View.
	 */
	void clear();

	/**
	 * Same as the three-argument form without a steer control view type.
	 */
	void initializeWithAction(Device device, Action actionToSet);

	/**
	 * initialize the DeviceControlling-View with respect to the Action.
	 * On this way the DeviceControlling-View is not displayed with the current Action of a Device.
	 * @param device 		   The device which it's fill with it's data.
	 * @param actionToSet	   The action of the DeviceControlling-View
	 * */
	void initializeWithAction(Device device, Action actionToSet, CEnums.SteerControlViewType steerControlViewType);

	/**
	 * just for hiding the first  acitonButton on  the titelButton.
	 * @param consume		   Button can be seen or not
	 * */
	void consumeFirstTouch(boolean consume);

	/**
	 * get the changing command that has been created in every motion from the gestures
	 * @return the command
	 * */
	ArrayList<Command> getCommand();

	/**
	 * get the label for a special action
	 * @return the string action label like "auto" for a multistateDevice
	 * */
	String getLabelActionGroup();

	/**
	 * the Attribut "isDirect Action" is getting set.
	 *
	 * @param directaction:boolean if this is true the device will only be controlled by
	 *                           the actionbutton not by the swipe gesture.
	 * */

	void setDirectAction(boolean directaction);

	/**
	 * True when the view reacts only to the action button and ignores swipe gestures.
	 */
	boolean isDirectAction();

}

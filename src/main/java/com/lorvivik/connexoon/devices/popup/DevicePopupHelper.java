/*
 * Builds the text and dialogs shown when a device is held by a priority lock.
 * getPopuMessageForLockState turns a device's lock origin, priority level and lock timer into a
 * localized message and skips garage doors and gates. getPopupTextForGarageOrGate covers those
 * door and gate devices instead. showLockOriginDialog shows such a message in a dialog the user
 * must answer: OK marks the device's next command as forced, and cancel clears that mark and tells
 * the listener. The caller must show the returned dialog, as it must for getPergolaDialog, which
 * reuses the same layout with only an OK button.
 */
package com.lorvivik.connexoon.devices.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DiscreteGateWithPedestrianPosition;
import com.drarefen.epos.device.overkiz.DiscretePositionableGarageDoor;
import com.drarefen.epos.device.overkiz.PositionableGarageDoor;
import com.drarefen.epos.device.overkiz.PositionableGateWithPedestrianPosition;
import com.drarefen.epos.device.overkiz.PositionableSlidingGarageDoor;
import com.drarefen.epos.device.overkiz.SlidingDiscreteGateWithPedestrianPosition;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.ConnexoonCompatabilityHelper;
import com.lorvivik.connexoon.R;

public class DevicePopupHelper {
	
	/**
	 * Yields null for a null device, for any garage or gate, and for any origin and level pair not
	 * matched below. A wind lock at user level 1 gets its own wind text, and wind locks at other
	 * levels get the general wind override text.
	 */
	public static String getPopuMessageForLockState (Device d){
		if(d == null){
			return null;
		}
		if(isGarageOrGate(d)){
			return null;
		}
		EPOSDevicesStates.LockOrigin o = d.getLockOrigin();
		int lockTimer = d.getLockTimer();
		EPOSDevicesStates.PriorityLockLevelState  p= d.getPriorityLockLevel();
		switch (o) {
		case LockOriginWind:
			if(p == EPOSDevicesStates.PriorityLockLevelState.USER_LEVEL_1){
				return Connexoon.CONTEXT.getString(R.string.core_errors_js_protocolerrors_priority_lock__wind);
			}
			return Connexoon.CONTEXT.getString(R.string.tahoma_view_product_product_js_priorityoverride_wind);
		case LockOriginRain:
			return Connexoon.CONTEXT.getString(R.string.core_errors_js_protocolerrors_priority_lock__rain);
		case LockOriginUser:
			if(p == EPOSDevicesStates.PriorityLockLevelState.USER_LEVEL_2)
				return Connexoon.CONTEXT.getString(R.string.tahoma_view_product_product_js_priorityoverride_localmode);
			// Falls through to the final null, so a user lock at any level other than 2 gives no
			// message.
			break;
		case LockOriginLocalUser:
			// The timer value and comfort level 1 must both match for the distinct text. Any other
			// local-user lock gets the general local-user message.
			if(lockTimer == 7650 && p == EPOSDevicesStates.PriorityLockLevelState.COMFORT_LEVEL_1){
				return Connexoon.CONTEXT.getString(R.string.tahoma_view_product_product_js_priorityoverride_winddeadsensor);
			}
			return Connexoon.CONTEXT.getString(R.string.core_errors_js_protocolerrors_priority_lock__local_user);
		default:
			break;
		}
		return null;
	}

	/**
	 * Instanceof is false for null, so a null device gives false. Subclasses of the six listed
	 * classes also count.
	 */
	public static boolean isGarageOrGate(Device d) {
		if(d instanceof DiscreteGateWithPedestrianPosition){
			return true;
		}
		if(d instanceof  DiscretePositionableGarageDoor){
			return true;
		}
		if(d instanceof PositionableGarageDoor){
			return true;
		}
		if(d instanceof PositionableGateWithPedestrianPosition){
			return true;
		}
		if(d instanceof PositionableSlidingGarageDoor){
			return true;
		}
		if(d instanceof SlidingDiscreteGateWithPedestrianPosition){
			return true;
		}
		return false;
	}
	
	public static String getPopupTextForGarageOrGate(Device d){
		if(d == null){
			return null;
		}
		// Only a local-user lock at comfort level 1 yields text, so every other state returns
		// null.
		if(d.getLockOrigin() == EPOSDevicesStates.LockOrigin.LockOriginLocalUser && d.getPriorityLockLevel() == EPOSDevicesStates.PriorityLockLevelState.COMFORT_LEVEL_1){
			return Connexoon.CONTEXT.getString(R.string.tahoma_view_product_product_js_priorityoverride_nosecuritydevice);
		}
		return null;
	}
	
	/**
	 * device must be non-null, because isLockedByTimer is called on it whenever it is not a garage
	 * or gate. mListener must be non-null before cancel is pressed.
	 */
	public static Dialog showLockOriginDialog (Context ctxt, final Device device, String message, final IDevicePopupListener mListener){
		final Dialog dial = new Dialog(ctxt);
        dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dial.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));  
        dial.setContentView(R.layout.dialog_device_popup);
        // With back-press dismissal off, the dialog closes only through a button, so one of the
        // two handlers always runs.
        dial.setCancelable(false);
      	Button okBtn = (Button) dial.findViewById(R.id.btn_yes);
        Button cancelBtn = (Button) dial.findViewById(R.id.btn_no);
        TextView diaText = (TextView) dial.findViewById(R.id.txt_dia);
        diaText.setText(ConnexoonCompatabilityHelper.getCompatibleString(message));
      	// The user may force a command only for a timer lock on a device that is not a garage or
      	// gate. Every other case shows only the cancel button.
      	if(isGarageOrGate(device) || !device.isLockedByTimer()){
      		okBtn.setVisibility(View.GONE);
      	}
	        okBtn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	           		device.setNextCommandIsForced();
	            	dial.dismiss();
	            }

	        });
	        cancelBtn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// The forced mark is cleared before the listener runs, so the listener sees
	            	// the device without it.
	            	device.cancelNextForcedCommand();
	            	mListener.onCancelPressed();
	            	dial.dismiss();
	            }
	        });
        return dial;
    }
	/**
	 * Shows an information dialog with fixed text that is not taken from resources. Its only
	 * button just dismisses it, and the caller must show it.
	 */
	public static Dialog getPergolaDialog(Context ctxt) {
		final Dialog dial = new Dialog(ctxt);
		dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dial.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dial.setContentView(R.layout.dialog_device_popup);
		dial.setCancelable(false);
		Button okBtn = (Button) dial.findViewById(R.id.btn_yes);
		Button cancelBtn = (Button) dial.findViewById(R.id.btn_no);
		TextView diaText = (TextView) dial.findViewById(R.id.txt_dia);

		cancelBtn.setVisibility(View.GONE);

		diaText.setText("Vous devez d'abord valider la position de la toile avant de la tendre");

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dial.dismiss();
			}

		});
		return dial;
	}
}

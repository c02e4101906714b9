/*
 * Gives a local-user lock on this blind the local-user message whatever the lock timer or priority
 * level. The string is read straight from Connexoon.CONTEXT. A null device returns null, and every
 * other lock origin is handled by the default data source.
 */
package com.lorvivik.connexoon.device.data;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;

public class CDataSourcePositionableExteriorVenetianBlind extends CDataSourceDefault {

    @Override
    public String getSteerAlertMessage(Device device) {
        if (device == null) return null;

        EPOSDevicesStates.LockOrigin lockOrigin = device.getLockOrigin();

        if (lockOrigin == EPOSDevicesStates.LockOrigin.LockOriginLocalUser) {//special case -> always the local user message
            return  Connexoon.CONTEXT.getString(R.string.core_errors_js_protocolerrors_priority_lock__local_user);
        }
        return  super.getSteerAlertMessage(device);
    }
	
}

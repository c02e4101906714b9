/*
 * Creates UI class objects by name, mapping each UI class name to the class in this package with
 * the same name prefixed by C.
 */
package com.lorvivik.connexoon_window_rts.uiclass;

import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.uiclass.UiClass;
import com.drarefen.epos.uiclass.UiClassFactory;

import java.lang.reflect.Constructor;

public class CUIClassFactory extends UiClassFactory {

	@Override
	public UiClass getUiClass(String uiClass, DeviceType deviceType) throws Exception {
        // For example, RollerShutter resolves to the CRollerShutter class here; a missing class or
        // a missing (String, DeviceType) constructor throws to the caller.
        Class<?> uiClassInstance = Class.forName(CUIClassFactory.class.getPackage().getName() + "." + "C" + uiClass);
        Constructor<?> ctor = uiClassInstance.getConstructor(String.class, DeviceType.class);

		return (UiClass) ctor.newInstance(uiClass, deviceType);
	}
	
}

/*
 * Builds a label with a count, for example Light and 3 give "Light (3)".
 */
package com.lorvivik.connexoon_window_rts.uiclass;

public class CUiClassHelper {

	public static String getUiLabel(String uiClassName, int numberOfDevices) {
		return uiClassName + " (" + numberOfDevices + ")";
	}
}

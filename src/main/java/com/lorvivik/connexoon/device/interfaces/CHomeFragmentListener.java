/*
 * Callback interface that tells its implementer an edit click happened.
 */
package com.lorvivik.connexoon.device.interfaces;

public interface CHomeFragmentListener {
	void onEditClick();
}

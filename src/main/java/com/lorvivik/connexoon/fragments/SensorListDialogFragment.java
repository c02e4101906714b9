/*
 * Wraps SensorListDialog in a dialog fragment, passing it the url given to the constructor.
 */
package com.lorvivik.connexoon.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lorvivik.connexoon.dialog.ConnexoonDialogFragment;
import com.lorvivik.connexoon.dialog.SensorListDialog;

/**
 * Sensor list Dialog fragment.
 *
 */
public class SensorListDialogFragment extends ConnexoonDialogFragment implements TextView.OnEditorActionListener
{
	public static String TAG = DeviceDetailDialogFragment.class.getName();

	private String url = null;

	/**
	 * The system recreates fragments through this constructor, so after recreation url is null.
	 */
	public SensorListDialogFragment() {
	}

	public SensorListDialogFragment(String url) {
		this.url = url;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = new SensorListDialog(getActivity(), url);
		// Back presses and outside taps do not dismiss the dialog.
		dialog.setCancelable(false);
		return (dialog);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Returning false leaves the editor action to default handling.
		return (false);
	}
}

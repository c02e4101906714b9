/*
 * Wraps a DeviceDetailDialog in a dialog fragment. The constructors store the URL, dismiss
 * listener, update flag and direct-action flag, and onCreateDialog passes them to the dialog it
 * builds. showOkButtonOnInit and setDirectAction change only fields, so they take effect only if
 * called before onCreateDialog runs. The built dialog cannot be cancelled, so it closes only
 * through its own controls.
 */
package com.lorvivik.connexoon.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvivik.connexoon.dialog.ConnexoonDialogFragment;
import com.lorvivik.connexoon.dialog.DeviceDetailDialog;

public class DeviceDetailDialogFragment extends ConnexoonDialogFragment implements TextView.OnEditorActionListener {

	private String url = null;
	private boolean shouldUpdate = true;
	private DeviceDetailDialog.DeviceDialogDissmissListener listener;
	private boolean initOkbutton = false;
	/**
	 * Defaults to true when a constructor does not set it.
	 */
	private boolean isDirectAction  = true;

	public DeviceDetailDialogFragment(String url, DeviceDetailDialog.DeviceDialogDissmissListener listener, boolean shouldUpdate) {
		super();
		this.url = url;
		this.listener = listener;
		this.shouldUpdate = shouldUpdate;
	}

	public DeviceDetailDialogFragment() {
		super();
	}

	public DeviceDetailDialogFragment(String url, boolean shouldUpdate) {
		super();
		this.url = url;
		this.shouldUpdate = shouldUpdate;
	}

	public DeviceDetailDialogFragment(String url, DeviceDetailDialog.DeviceDialogDissmissListener listener, boolean shouldUpdate, boolean isDirectAction) {
		super();
		this.url = url;
		this.listener = listener;
		this.shouldUpdate = shouldUpdate;
		this.isDirectAction = isDirectAction;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		DeviceDetailDialog mImageDialog = new DeviceDetailDialog(getActivity(), url, shouldUpdate, isDirectAction);
		mImageDialog.showOkButtonOnstartup(initOkbutton);
		// Back presses and outside touches do not close the dialog.
		mImageDialog.setCancelable(false);
		mImageDialog.registerDeviceDismissListener(listener);
		return mImageDialog;
	}

	public boolean getDirectAction(){
		return isDirectAction;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// After any dismissal, a dialog built again by this fragment gets shouldUpdate true,
		// whatever the constructor passed.
		this.shouldUpdate = true;
	}

	public static String TAG = DeviceDetailDialogFragment.class.getCanonicalName();

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves every editor action to the default handling.
		return false;
	}

	public void showOkButtonOnInit(boolean value) {
		initOkbutton = value;
	}

	public void setDirectAction(boolean isDirectAction){
		this.isDirectAction = isDirectAction;
	}
}

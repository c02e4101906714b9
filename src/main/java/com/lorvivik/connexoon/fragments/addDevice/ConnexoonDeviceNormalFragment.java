/*
 * A single-image add-device screen with a title, description, step label and OK/Cancel buttons.
 * onCreateView binds the views and onActivityCreated attaches the click listeners. OK goes to the
 * empty onOkClicked hook, which subclasses override, and Cancel pops the back stack. deviceType
 * survives recreation through the saved state under "normal_device_type". The setters write
 * straight to the views, so they work only after onCreateView.
 */
package com.lorvivik.connexoon.fragments.addDevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivik.connexoon.R;

public class ConnexoonDeviceNormalFragment extends ConnexoonAddDeviceFragment implements View.OnClickListener {

	private Button mOk, mCancel;
	private TextView mTitle, mText, mStep;
	private ImageView mImage;

	/**
	 * Set only by its constructor; unlike deviceType it is not put in the saved state.
	 */
	protected FragmentType fragmentType;
	protected DeviceType deviceType;


	public ConnexoonDeviceNormalFragment() {}

	public ConnexoonDeviceNormalFragment(FragmentType fragmentType) {
		super();
		this.fragmentType = fragmentType;
	}

	public ConnexoonDeviceNormalFragment(DeviceType deviceType) {
		super();
		this.deviceType = deviceType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The containsKey check keeps the constructor's deviceType when nothing was saved. A saved
		// entry replaces it, even a saved null.
		if (savedInstanceState != null && savedInstanceState.containsKey("normal_device_type")) {
			deviceType = (DeviceType) savedInstanceState.getSerializable("normal_device_type");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written even when deviceType is null, so a restore can bring back null.
		outState.putSerializable("normal_device_type", deviceType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_adddevice_normal, container, false);
		mTitle = (TextView) view.findViewById(R.id.title);
		mText = (TextView) view.findViewById(R.id.text);
		mStep = (TextView) view.findViewById(R.id.stepnumber);
		mImage = (ImageView) view.findViewById(R.id.image);
		mOk = (Button) view.findViewById(R.id.ok);
		mCancel = (Button) view.findViewById(R.id.cancel);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Attached here rather than in onCreateView, after the views are bound.
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}
	public void setTitle(int titleId) {
		mTitle.setText(titleId);
	}

	public void setDescription(String description) {
		mText.setText(description);
	}
	public void setDescription(int textId) {
		mText.setText(textId);
	}

	public void setImage(int drawableId){
		mImage.setImageResource(drawableId);
	}

	/**
	 * The step argument is not used; the label is set to empty text for any value.
	 */
	public void setStep(int step){
		mStep.setText("");
	}

	/**
	 * Empty by default; subclasses supply what OK does.
	 */
	protected void onOkClicked() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ok:
				onOkClicked();
				break;
			case R.id.cancel:
				onCancelClicked();
				break;
			default:
				break;
		}
	}

	@Override
	public void hideButtons() {
		// INVISIBLE keeps the buttons' space in the layout, where GONE would let other views move
		// into it.
		mOk.setVisibility(View.INVISIBLE);
		mCancel.setVisibility(View.INVISIBLE);
	}

	public Button getOkButton() {
		return mOk;
	}

	public Button getCancelButton() {
		return mCancel;
	}

	protected void onCancelClicked() {
		// Goes back by popping the top back-stack entry at once through getSupport().
		getSupport().popBackStackImmediate();
	}


	public ImageView getImageView() {
		return mImage;
	}

	@Override
	public boolean onBackPressed() {
		return true;
	}
}

/*
 * Shows a warning text chosen by the key operation type, then either moves on to
 * SettingsStepOneFragment with that type or goes back. The type comes from the constructor and is
 * saved to and restored from the instance state under disclaimer_type so it survives recreation.
 * The menu is locked in onActivityCreated and unlocked in onDestroy.
 */
package com.lorvivik.connexoon.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.fragments.settings.SettingsStepOneFragment;

public class SettingsDisclaimerFragment extends ConnexoonFragment implements View.OnClickListener{

	private TextView mWarning;
	private CEnums.SystemIoType mType;

	/**
	 * Used when the system recreates the fragment; mType is then restored in onCreate.
	 */
	public SettingsDisclaimerFragment(){
	}

	/**
	 * mType must be set before onActivityCreated, because switching on a null enum throws
	 * NullPointerException; it is kept in the saved state when the system recreates the screen.
	 */
	public SettingsDisclaimerFragment(CEnums.SystemIoType type){
		mType = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a saved bundle holding the key overrides mType, so a fresh start keeps the
		// constructor value.
		if (savedInstanceState != null && savedInstanceState.containsKey("disclaimer_type")) {
			mType = (CEnums.SystemIoType) savedInstanceState.getSerializable("disclaimer_type");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("disclaimer_type", mType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings_disclaimer, container, false);
		mWarning = (TextView) view.findViewById(R.id.description);
		view.findViewById(R.id.ok).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lockMenu();
		// A type other than these three cases leaves the layout's own text in place.
		switch (mType) {
			case SEND:
				mWarning.setText(R.string.connexoon_config_io_send_key_disclaimer);
				break;
			case GENERATE:
				mWarning.setText(R.string.connexoon_config_io_generate_key_disclaimer);
				break;
			case RECEIVE:
				mWarning.setText(R.string.connexoon_config_io_receive_key_disclaimer);
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		unlockMenu();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.ok){
			// The same mType is passed on so the next step works on the operation this warning
			// described.
			replaceFragment(new SettingsStepOneFragment(mType), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
		}else if(id==R.id.cancel){
			getSupport().popBackStackImmediate();
		}
	}
}

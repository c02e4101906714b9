/*
 * First-run screen where the user enters a name and a latitude and longitude, typed in or taken
 * from a GPS fix. Validate sends changed coordinates to ConnexoonLocationManager.updateLocation
 * and waits for accountSuccess or accountError; unchanged coordinates skip straight to goTonext.
 * The Locate button rebuilds the location client; locationChanged forwards the fix to
 * updateLocation. The alreadyChanged flag, shared by these paths, records whether the field values
 * have already been sent. goTonext saves the name and opens the home screen; the listener
 * registered in onCreateView is removed there or in onDestroyView.
 */
package com.lorvivik.connexoon.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.manager.AccountManager;
import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.models.UserLocation;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.activities.CommercialActivity;
import com.lorvivik.connexoon.activities.ConnexoonHouseActivity;
import com.lorvivik.connexoon.config.ConfigManager;
import com.lorvivik.connexoon.helper.GeneralHelper;
import com.lorvivik.connexoon.manager.BoxUpdateManager;
import com.lorvivik.connexoon.manager.ConnexoonLocationManager;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.migration.TaHomaMigrationManager;
import com.lorvivik.connexoon.utils.TextValidator;

public class FirstFragment extends ConnexoonFragment implements View.OnClickListener, ConnexoonLocationManager.OnLocationChanged {

	public static final String TAG = "FirstFragment";

	/**
	 * Both stay -1 for app types other than ACCESS, TERRACE and the two window types. Then
	 * handleButton never colours the button and no message is shown.
	 */
	private int colorState = -1;
	private int text = -1;

	private EditText userName;
	private ImageView mLocate;
	private Button validate;
	private TextView txtApp;
	private EditText mLatitude;
	private EditText mLongitude;
	/**
	 * True once the current field values were sent or accepted. Any edit to either coordinate
	 * clears it, so Validate sends the edited values again.
	 */
	private boolean alreadyChanged = false;
	private Dialog mProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_first, container, false);
		userName = (EditText) view.findViewById(R.id.username);
		validate = (Button) view.findViewById(R.id.validate);
		txtApp = (TextView) view.findViewById(R.id.txt_first_text);
		mLatitude = (EditText) view.findViewById(R.id.first_txt_latitude);
		mLongitude = (EditText) view.findViewById(R.id.first_txt_longitude);
		mLocate = (ImageView) view.findViewById(R.id.locate);

		ConnexoonLocationManager.getInstance().register(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// unlockMenu runs only in goTonext, so the menu stays locked until the user gets past this
		// screen.
		lockMenu();
		validate.setOnClickListener(this);

		switch (Connexoon.APP_TYPE) {
			case ACCESS:
				colorState = R.drawable.first_round_btn_red;
				text = R.string.connexoon_first_message1_access;
				break;
			case TERRACE:
				colorState = R.drawable.first_round_btn_green;
				text = R.string.connexoon_first_message1_terrace;
				break;
			case WINDOW:
			case WINDOW_RTS:
				colorState = R.drawable.first_round_btn_orange;
				text = R.string.connexoon_first_message1_window_rts;
				break;
			default:
				break;
		}

		if (text != -1) {
			// The flagged fromHtml overload exists only from API 24; older devices use the
			// single-argument form.
			if (Build.VERSION.SDK_INT >= 24) {
				txtApp.setText(Html.fromHtml(getString(text), Html.FROM_HTML_MODE_LEGACY));
			} else {
				txtApp.setText(Html.fromHtml(getString(text)));
			}
		}

		//manage GPS part
		ConnexoonLocationManager.getInstance().setLatLong(mLatitude, mLongitude, false);
		mLocate.setOnClickListener(this);

		//I manage the user text name in First fragment
		if (LocalPreferenceManager.getInstance().getUserName() != null && !LocalPreferenceManager.getInstance().getUserName().isEmpty()) {
			// Filled before the watcher is added, so restoring the saved name does not trigger
			// handleButton.
			userName.setText(LocalPreferenceManager.getInstance().getUserName());
		}

		userName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				handleButton();
			}
		});

		mLatitude.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				alreadyChanged = false;
			}
		});

		mLongitude.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				alreadyChanged = false;
			}
		});

	}


	private void handleButton() {

		// Longitude is not checked here, but onClick and goTonext require it.
		if (colorState != -1 && text != -1 && TextValidator.isValidString(userName.getText().toString()) && !TextUtils.isEmpty(mLatitude.getText())) {
			validate.setBackgroundResource(colorState);

			if (Build.VERSION.SDK_INT >= 24) {
				txtApp.setText(Html.fromHtml(getString(text), Html.FROM_HTML_MODE_LEGACY));
			} else {
				txtApp.setText(Html.fromHtml(getString(text)));
			}
		}
	}

	private boolean isSameValue() {
		UserLocation location = EPSetupManager.getInstance().getCurrentUserLocation();

		if (location == null) {
			// With no stored location there is nothing to compare, so Validate goes straight to
			// goTonext without sending.
			return true;
		}

		// The comparison is by exact text. A stored "45.0" against a typed "45" counts as
		// different and gets sent again.
		return !TextUtils.isEmpty(mLatitude.getText()) && !TextUtils.isEmpty(mLongitude.getText()) && location.getLatitude().equals(mLatitude.getText().toString()) && location.getLongitude().equals(mLongitude.getText().toString());
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == R.id.validate) {

			// Invalid input makes Validate do nothing, even if the button looks enabled.
			boolean isdisabled = !TextValidator.isValidString(userName.getText().toString()) || TextUtils.isEmpty(mLatitude.getText()) || TextUtils.isEmpty(mLongitude.getText());

			if (isdisabled) {
				return;
			}

			// The progress dialog stays up until a callback dismisses it.
			if (alreadyChanged || isSameValue()) {
				goTonext();
			} else {
				mProgressDialog = showProgress(getActivity());
				mProgressDialog.show();

				//Use connexoon manager to take care of this part
				ConnexoonLocationManager.getInstance().updateLocation(Double.parseDouble(mLatitude.getText().toString()), Double.parseDouble(mLongitude.getText().toString()));
				// Set at send time, so the following accountSuccess treats the call as a Validate
				// and moves on.
				alreadyChanged = true;
			}

		} else if (id == R.id.locate) {

			final LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

			// Without the GPS provider, the enable-GPS dialog is shown if the helper returns one,
			// and no fix is requested.
			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				AlertDialog dialog = GeneralHelper.getEnableGPSDialog(R.string.connexoon_access_location_service_deny, getActivity());

				if (dialog != null) {
					dialog.show();
				}

				return;
			}

			// Cleared so the accountSuccess that follows the fix fills the fields instead of
			// leaving the screen.
			alreadyChanged = false;
			mProgressDialog = showProgress(getActivity());
			mProgressDialog.show();
			ConnexoonLocationManager.getInstance().setContext(getContext());
			ConnexoonLocationManager.getInstance().disconnectAndBuild();

			// After 5000 ms the progress dialog is closed if it is still showing, so the screen
			// does not stay blocked when no fix arrives.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
			}, 5000);
		}
	}

	public void goTonext() {
		dismissDialog();
		String name = userName.getText().toString();

		// Checked again because accountSuccess can call this without going through onClick.
		final boolean isEnabled = TextValidator.isValidString(name) && !TextUtils.isEmpty(mLatitude.getText()) && !TextUtils.isEmpty(mLongitude.getText());

		if (isEnabled) {
			// Removed before leaving, so no later location callback reaches this fragment.
			ConnexoonLocationManager.getInstance().unregister();
			LocalPreferenceManager.getInstance().setUserName(name);
			ConfigManager.getInstance().setUserNameAndSaveToMemory(name);
			unlockMenu();
			openMainFragment();
		}
	}

	@Override
	public void onDestroyView() {
		ConnexoonLocationManager.getInstance().unregister();
		super.onDestroyView();
	}

	private void openMainFragment() {

		ConnexoonHouseActivity activity = (ConnexoonHouseActivity) getActivity();
		// Item -1 is selected before the tutorial check, so the tutorial opens over the home.
		activity.selectItem(-1, true);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The key includes Connexoon.APP_NAME, so each app name has its own seen flag. The
		// tutorial opens only while that flag is false.
		boolean alredaySeenTutorial = sharedPreferences.getBoolean("navigation_drawer_learned" + Connexoon.APP_NAME, false);
		Intent tutorial = null;

		if (!alredaySeenTutorial) {
			tutorial = new Intent(activity, CommercialActivity.class);
			activity.startActivity(tutorial);
		}

		// The migration dialog shows only when migration is supported and either the agent is
		// offline or showUpdatePopup reports NO_POPUP.
		boolean shouldEnableMigrate = EPOSAgent.isOffLine() || BoxUpdateManager.getInstance().showUpdatePopup()
				== BoxUpdateManager.UpdatePopup.NO_POPUP;
		if (TaHomaMigrationManager.INSTANCE.supportsMigration()) {
			if (shouldEnableMigrate) {
				TaHomaMigrationManager.INSTANCE.showMigrationDialog(getActivity());
			}
		}
	}

	@Override
	public void accountSuccess(String successRequest, String message) {
		// When the values were just sent from Validate, this moves on. After a GPS fix it marks
		// the values as sent, passes the fields to setLatLong with true, and stays on this screen.
		if (alreadyChanged) {
			goTonext();
		} else {
			alreadyChanged = true;
			ConnexoonLocationManager.getInstance().setLatLong(mLatitude, mLongitude, true);
			handleButton();
		}
	}

	@Override
	public void accountError(String errorRequest, String message, AccountManager.AccountError error) {
		// Clearing the flag makes the next Validate send the coordinates again.
		alreadyChanged = false;
		dismissDialog();
		showLocationFailed();
	}

	@Override
	public void locationChanged(Location location) {
		// A null location sends nothing, but the progress dialog is still closed.
		if (location != null) {
			ConnexoonLocationManager.getInstance().updateLocation(location.getLatitude(), location.getLongitude());
		}

		dismissDialog();
	}

	@Override
	public void locationFailed() {
		showLocationFailed();
		dismissDialog();
	}

	@Override
	public void locationSuspended() {
		showLocationFailed();
		dismissDialog();
	}

	/**
	 * Because the press is consumed, back cannot leave this screen; only a successful goTonext
	 * does.
	 */
	@Override
	public boolean onBackPressed() {
		// Let's eat it
		return true;
	}

	/**
	 * Try to dismiss mProgressDialog
	 */
	private void dismissDialog() {
		// mProgressDialog stays null until Validate or Locate has shown one, and callbacks can
		// arrive before that.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Shows a toast
	 */
	private void showLocationFailed() {
		// Uses the application-wide Connexoon.CONTEXT rather than the fragment's activity.
		Toast.makeText(Connexoon.CONTEXT, R.string.connexoon_error_locationfailed, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Runs a settings screen that shows the latitude and longitude fields, dawn and dusk times,
 * weather-alert and help toggles, the build version and a link to the time zone screen. Between
 * onActivityCreated and onDestroyView the fragment is registered with the location manager
 * singleton, which calls back locationChanged, locationFailed or locationSuspended. The locate
 * button checks the GPS provider. It then shows a progress dialog and rebuilds the location
 * client, and the dialog closes on the first callback or after five seconds. A received location
 * is stored and the dawn and dusk times are redrawn. Toggle states are written to local
 * preferences on each tap, and typed coordinates are saved in onDestroy.
 */
package com.lorvivik.connexoon.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarefen.epos.manager.AccountManager;
import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.models.UserLocation;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.device.helper.TimelineHelper;
import com.lorvivik.connexoon.helper.GeneralHelper;
import com.lorvivik.connexoon.helper.WeatherHelper;
import com.lorvivik.connexoon.manager.ConnexoonLocationManager;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.ui.external.togglebutton.ToggleButton;
import com.lorvivik.connexoon.utils.DateUtils;

import java.util.Calendar;

public class ConnexoonParametersFragment extends ConnexoonFragment implements View.OnClickListener, ConnexoonLocationManager.OnLocationChanged {

    private EditText mLatitude;
    private EditText mLongitude;
	private TextView mDawnTime;
	private TextView mDuskTime;
	private ImageView mLocate;
    private TextView mVersion;
    private View mSandboxLayout;
    private ToggleButton mToggleWeather;
	private ToggleButton mToggleHelp;
	private ToggleButton mToggleEmail;
    private ImageView mIconSunrise;
    private ImageView mIconSunset;
    private Dialog mDialog;
    private ImageView mAdvanceSettings;

    private LinearLayout mEmailAlertLay;

	/**
	 * Null until the locate button is first used with GPS on, which is why dismissDialog checks
	 * for null before dismissing.
	 */
	private Dialog mProgressDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment hands the view back to the framework, which
        // attaches it to the container itself.
        View view = inflater.inflate(R.layout.fragment_parameter, container, false);
        mLatitude = (EditText) view.findViewById(R.id.account_txt_latitude);
        mLongitude = (EditText) view.findViewById(R.id.account_txt_longitude);
		mDawnTime = (TextView) view.findViewById(R.id.account_txt_dawntime);
		mDuskTime = (TextView) view.findViewById(R.id.account_txt_dusktime);
		mLocate = (ImageView) view.findViewById(R.id.locate);
        mVersion = (TextView) view.findViewById(R.id.txt_version);
        mSandboxLayout = view.findViewById(R.id.gateway_disable_block_view);
        mToggleWeather = (ToggleButton) view.findViewById(R.id.toggle_weather);
		mToggleHelp = (ToggleButton) view.findViewById(R.id.toggle_help);
        mIconSunrise = (ImageView) view.findViewById(R.id.icon_sunrise);
		mIconSunset = (ImageView) view.findViewById(R.id.icon_sunset);
        mAdvanceSettings = (ImageView) view.findViewById(R.id.advance_settings);
		
		view.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setSandBoxLayout(mSandboxLayout);
        syncSandBox();
        // The menu stays locked while this screen exists; onDestroy calls unlockMenu to release
        // it.
        lockMenu();

		// Registering is what routes locationChanged, locationFailed and locationSuspended to this
		// fragment; onDestroyView undoes it with unregister.
		ConnexoonLocationManager.getInstance().register(this);
        mVersion.setText(getStringFromRes(R.string.tahoma_view_account_account_js_info_version) + " : " + Connexoon.getBuild());
        mVersion.setText("Connexoon : " + Connexoon.getBuild());

        // false marks this as the initial fill, unlike accountSuccess, which passes true.
        setLatLong(false);
        setDawnAndDuskTime();
        mLocate.setOnClickListener(this);
		// In demo mode the coordinates cannot be located or edited, so onDestroy only saves
		// whatever text the fields already hold.
		if (Connexoon.isInDemoMode()) {
			mLocate.setEnabled(false);
			mLatitude.setEnabled(false);
			mLongitude.setEnabled(false);
		}
        mToggleWeather.setOnClickListener(this);
		mToggleHelp.setOnClickListener(this);
        mToggleWeather.setOffColor(Color.GRAY);
		mToggleHelp.setOffColor(Color.GRAY);
        // The weather preference is initialised before it is read, and each toggle is switched on
        // only when its stored flag is true.
        LocalPreferenceManager.getInstance().initWeatherAlert();
        if (LocalPreferenceManager.getInstance().isWeatherAlertActivated()) {
            mToggleWeather.setToggleOn();
        }
		if (LocalPreferenceManager.getInstance().isHelpActivated()) {
			mToggleHelp.setToggleOn();
		}

        mLatitude.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		mLongitude.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		mAdvanceSettings.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
		// The coordinates are saved on destroy from the edit fields. A field left empty or not a
		// number keeps the stored location.
		try {
			ConnexoonLocationManager.getInstance().updateLocation(
					Double.parseDouble(mLatitude.getText().toString()),
					Double.parseDouble(mLongitude.getText().toString())
			);
		} catch (NumberFormatException e) {
			// no location to save
		}

        // The coordinates are saved before the menu is unlocked and before the base class runs its
        // own destroy.
        unlockMenu();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.locate) {
			LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
			// Only the GPS provider is checked; with GPS off, no progress dialog is shown and the
			// location client is not rebuilt.
			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				AlertDialog d = GeneralHelper.getEnableGPSDialog(R.string.connexoon_access_location_service_deny, getActivity());
				// The helper may return no dialog, in which case nothing is shown.
				if (d != null) {
					d.show();
				}
			} else {
				mProgressDialog = showProgress(getActivity());
				mProgressDialog.show();
				// The manager gets a fresh context before it is disconnected and rebuilt, so the
				// new location request uses the current screen.
				ConnexoonLocationManager.getInstance().setContext(getContext());
				ConnexoonLocationManager.getInstance().disconnectAndBuild();
				// new Handler() binds to the looper of the calling thread, here the UI thread of
				// the click. The isShowing check makes the 5000 ms timeout harmless if a location
				// callback has already closed the dialog.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
				}, 5000);
			}
		} else if (id == R.id.toggle_weather) {
			// toggle(true) flips the state first, so isToggleOn returns the new value that is then
			// stored. Switching alerts off also clears the weather icon right away.
			mToggleWeather.toggle(true);

			if (!mToggleWeather.isToggleOn()) {
				WeatherHelper.getInstance().clearIcon();
			}
			LocalPreferenceManager.getInstance().setWeatherAlerts(mToggleWeather.isToggleOn());
		} else if (id == R.id.toggle_help) {
			mToggleHelp.toggle(true);
			LocalPreferenceManager.getInstance().setHelp(mToggleHelp.isToggleOn());
		} else if (id == R.id.advance_settings) {
			// Opens the time zone screen with the left-right slide animation.
			replaceFragment(new TimeZoneFragment(), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
		}
    }


	/**
	 * The delay is twice the given seconds: 3 gives 6000 ms. Nothing is scheduled unless mDialog
	 * is showing at call time, and it is checked again before dismissing.
	 */
	private void dismissProgressAfter(int seconds) {
		if (mDialog != null && mDialog.isShowing()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			}, (seconds * 2) * 1000);
		}
	}

	/**
	 * The manager fills the two edit fields first. Then the stored user location, held as strings,
	 * is parsed to doubles and passed to the onlatitudeLongitudeChanged hook; with no stored
	 * location the hook is skipped.
	 */
	private void setLatLong(boolean fromUpdate) {
		ConnexoonLocationManager.getInstance().setLatLong(mLatitude, mLongitude, fromUpdate);
        UserLocation userLocation = EPSetupManager.getInstance().getCurrentUserLocation();
        if (userLocation == null) {
            return;
        }
        onlatitudeLongitudeChanged(Double.parseDouble(userLocation.getLatitude()), Double.parseDouble(userLocation.getLongitude()));
	}

	/**
	 * Hook for subclasses, which receives the coordinates parsed in setLatLong.
	 */
	protected void onlatitudeLongitudeChanged(double lat, double lon) {
		// empty
	}

 	/**
 	 * Each array holds hour then minute. For example, dawn {7, 15} sets today's calendar to 07:15
 	 * before formatting. The same Calendar is reused, and the dusk values overwrite both the hour
 	 * and minute fields.
 	 */
 	private void setDawnAndDuskTime() {
        int[] dawnTime = TimelineHelper.getDawnTime();
        int[] duskTime = TimelineHelper.getDuskTime();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, dawnTime[0]);
        cal.set(Calendar.MINUTE, dawnTime[1]);
        mDawnTime.setText(DateUtils.getFormattedTime(cal.getTimeInMillis()));
		cal.set(Calendar.HOUR_OF_DAY, duskTime[0]);
		cal.set(Calendar.MINUTE, duskTime[1]);
		mDuskTime.setText(DateUtils.getFormattedTime(cal.getTimeInMillis()));
	}

    @Override
    public void onDestroyView() {
		ConnexoonLocationManager.getInstance().unregister();
        super.onDestroyView();
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void accountSuccess(String requestId, String event) {
		// After an account update succeeds, the fields are refilled with fromUpdate set to true.
		setLatLong(true);
	}

	@Override
	public void accountError(String requestId, String errorMsg, AccountManager.AccountError error) {
		showLocationFailed();
	}

	@Override
	public void locationChanged(Location location) {
		// A null location saves nothing and keeps the old dawn and dusk times, but the progress
		// dialog is still closed.
		if (location != null) {
			ConnexoonLocationManager.getInstance().updateLocation(location.getLatitude(), location.getLongitude());
			setDawnAndDuskTime();
		}
		dismissDialog();
	}

	@Override
	public void locationFailed() {
		// Failure and suspension give the same result: a short toast, then the progress dialog is
		// closed.
		showLocationFailed();
		dismissDialog();
	}

	@Override
	public void locationSuspended() {
		showLocationFailed();
		dismissDialog();
	}

	private void dismissDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	private void showLocationFailed() {
		// The toast uses the static app context rather than getActivity(), so it does not depend
		// on the fragment's activity.
		Toast.makeText(Connexoon.CONTEXT, R.string.connexoon_error_locationfailed, Toast.LENGTH_SHORT).show();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}

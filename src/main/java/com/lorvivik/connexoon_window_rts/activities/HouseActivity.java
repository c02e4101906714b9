/*
 * Hosts the main screen once a gateway is selected. If no current gateway exists it hands straight
 * over to SplashActivity. Otherwise it locks portrait, initialises the gateways and starts push
 * registration. That registration builds the broadcast receiver that onResume registers and
 * onPause unregisters. Activity results and permission results go to the content fragment or to
 * the permission and location managers. The mood and camera managers are cleared on destroy and on
 * logout.
 */
package com.lorvivik.connexoon_window_rts.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.drarefen.epos.listeners.PushNotificationManagerListener;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.PushNotificationManager;
import com.lorvivik.connexoon.activities.ConnexoonHouseActivity;
import com.lorvivik.connexoon.manager.ConnexoonLocationManager;
import com.lorvivik.connexoon.manager.PermissionManager;
import com.lorvivik.connexoon_window_rts.ConnexoonW;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.fragments.HomeFragment;
import com.lorvivik.connexoon_window_rts.fragments.MoodsScenarioEditFragment;
import com.lorvivik.connexoon_window_rts.manager.CameraImageManager;
import com.lorvivik.connexoon_window_rts.manager.WindowMoodManager;
import com.lorvivik.connexoon_window_rts.push.RegistrationIntentService;

public class HouseActivity extends ConnexoonHouseActivity implements PushNotificationManagerListener
{
	public static final int     REQUEST_CODE_CAMERA = 101;
	public static final int     REQUEST_CODE_CROP   = 102;
	public static       String  TAG                 = "HouseActivity";
	/**
	 * Request code passed to the Play Services error dialog in checkPlayServices.
	 */
	private             int     PLAY_SERVICES_RESOLUTION_REQUEST = 111;
	/**
	 * Created in registerPush during onCreate; registered in onResume and unregistered in onPause.
	 */
	private BroadcastReceiver mRegistrationBroadcastReceiver;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		// With no gateway, super.onCreate gets null so no saved fragments are restored, then this
		// activity finishes and the splash screen starts.
		if(GatewayManager.getInstance().getCurrentGateWay() == null)
		{
			super.onCreate(null);
			finish();
			startActivity(new Intent(this, SplashActivity.class));
		}
		else
		{
			super.onCreate(savedInstanceState);
			// Stored on the superclass so it knows which splash activity to use.
			mSplashActivity = SplashActivity.class;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			GatewayManager.getInstance().initGateways();
			// Must run in onCreate, before onResume, because it creates the receiver that onResume
			// registers.
			initPushNotification();
		}
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		CameraImageManager.getInstance().clear();
		WindowMoodManager.getInstance().clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// results are forwarded to the current content fragment only
		if(resultCode == RESULT_OK)
		{
			// Results that are not RESULT_OK are dropped. A null data intent is replaced by this
			// activity's own intent, so the fragment always gets a non-null intent.
			if(data == null)
			{
				data = getIntent();
			}
			getSupportFragmentManager().findFragmentById(R.id.content_frame).onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The length check keeps the index reads below safe when the request was interrupted and
		// returned no results.
		if(requestCode == 100 && grantResults.length > 0)
		{
			//nothing to do just say permission has been denied
			PermissionManager.getInstance().setDenied(permissions[0], grantResults[0]);
			//nothing to do
			int grantResult = grantResults[0];
		}
		else if(requestCode == 200 && grantResults.length > 0)
		{
			//nothing to do just say permission has been denied
			PermissionManager.getInstance().setDenied(permissions[0], grantResults[0]);

			//User allowed the camera -> we can display camera activity
			if(grantResults[0] != PackageManager.PERMISSION_DENIED)
			{
				((MoodsScenarioEditFragment)getSupportFragmentManager().findFragmentById(R.id.content_frame)).startSystemCamera();
			}
		}
		else if(requestCode == 727)
		{
			// Request code 727 is the location request. It is still passed back to the location
			// manager even when grantResults is empty.
			ConnexoonLocationManager locationManager = ConnexoonLocationManager.getInstance();
			//nothing to do just say permission has been denied
			if(grantResults.length > 0)
			{
				PermissionManager.getInstance().setDenied(permissions[0], grantResults[0]);
			}
			// An empty result, which happens when the request is cancelled, is handled the same as
			// a denial: the manager gets RESULT_CANCELED.
			if(grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED)
			{
				// If the manager returns false, meaning it did not handle the result,
				// onConnectionFailed(null) runs as the fallback.
				if(!locationManager.onActivityResult(requestCode, RESULT_CANCELED, null))
				{
					locationManager.onConnectionFailed(null);
				}
			}
			else
			{
				if(!locationManager.onActivityResult(requestCode, RESULT_OK, null))
				{
					locationManager.onConnectionFailed(null);
				}
			}
		}
	}


	@Override
	protected Fragment getHomeFragement()
	{
		HomeFragment homeFragment = new HomeFragment();
		// The logo view belongs to the activity layout; the null check covers a layout that lacks
		// it.
		final ImageView mLogo     = (ImageView)findViewById(R.id.imageViewLogo);
		if(mLogo != null)
		{
			mLogo.setImageResource(R.drawable.icon_window_menu_header);
		}
		return(homeFragment);
	}

	@Override
	protected Intent getSplashActivityIntent()
	{
		return new Intent(this, SplashActivity.class);
	}

	@Override
	protected void initPushNotification()
	{
		registerPush();
	}

	@Override
	protected void onLogOut()
	{
		super.onLogOut();
		WindowMoodManager.getInstance().clear();
		CameraImageManager.getInstance().clear();
		finish();
		startActivity(new Intent(HouseActivity.this, LoginActivity.class));
	}

	@Override
	public void sessionExpired()
	{
		// The flag is never reset here, so only the first expiry reaches the superclass.
		if(!sessionExpiredStarted)
		{
			sessionExpiredStarted = true;
			Log.d("CAREFUL", "on expired house");
			super.sessionExpired();
		}

	}


		@Override
		protected void onResume() {
			// The action name carries the APP_NAME suffix, so only registration broadcasts for
			// this app match it.
			LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
					new IntentFilter("registrationComplete"+ ConnexoonW.APP_NAME));
			super.onResume();

		}


		@Override
			protected void onPause() {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
			super.onPause();
		}

		private void registerPush(){
			// Makes this activity the push listener; its two callbacks below only log.
			PushNotificationManager.getInstance().registerListener(this);

			mRegistrationBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					SharedPreferences sharedPreferences =
							PreferenceManager.getDefaultSharedPreferences(context);
					// Reads the flag stored under "sentTokenToServer" plus APP_NAME, defaulting to
					// false when it was never written. The result is only logged.
					boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer"+ ConnexoonW.APP_NAME, false);

					if (sentToken) {
						Log.d(TAG, " success :");
					} else {
						Log.d(TAG, " error :");
					}
				}
			};
			// Start IntentService to register this application for push notifications.
			Intent intent = new Intent(this, RegistrationIntentService.class);
			startService(intent);
		}

		/**
		 * Returns true only on SUCCESS. A resolvable error shows Google's dialog; any other error
		 * finishes the activity. Both failure cases return false.
		 */
		private boolean checkPlayServices() {
			GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
			int result = googleAPI.isGooglePlayServicesAvailable(this);
			if (result != ConnectionResult.SUCCESS) {
				if(googleAPI.isUserResolvableError(result)) {
					googleAPI.getErrorDialog(this, result,
							PLAY_SERVICES_RESOLUTION_REQUEST).show();
				}
				else {
					Log.i(TAG, "This device is not supported.");
					finish();
				}
				return false;
			}
			return true;
		}

		@Override
		public void onPushNotificationEventSuccess(byte[] bytes) {
			Log.d(TAG, " success :");
		}

		@Override
		public void onPushNotificationEventError(byte[] bytes) {
			Log.d(TAG, " Error :");
		}


    }

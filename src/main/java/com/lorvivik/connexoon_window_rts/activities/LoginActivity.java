/*
 * Runs the login screen for the window app. It shows the window logo, runs Initialiser with the
 * SSO choice before login goes ahead, and on success prepares the default mood icons and the mood
 * and camera managers. It then opens HouseActivity and closes itself.
 */
package com.lorvivik.connexoon_window_rts.activities;

import android.content.Intent;
import android.os.Bundle;

import com.lorvivik.connexoon.activities.ConnexoonLoginActivity;
import com.lorvivik.connexoon_window_rts.ConnexoonW;
import com.lorvivik.connexoon_window_rts.Initialiser;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.manager.CameraImageManager;
import com.lorvivik.connexoon_window_rts.manager.WindowMoodManager;

public class LoginActivity extends ConnexoonLoginActivity
{
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLogo(R.drawable.icon_window_connection_header);
	}

	@Override
	protected void startActivity()
	{
		// Icons and managers are set up before HouseActivity starts, so the new screen finds them
		// ready.
		ConnexoonW.setDefaultIcons();
		WindowMoodManager.getInstance().initialize();
		CameraImageManager.getInstance().initialize();
		startActivity(new Intent(this, HouseActivity.class));
		finish();
	}


	@Override
	public void initEPOS()
	{
		// Passes the application context, unlike SplashActivity, which passes the activity itself.
		ConnexoonW.initEPOS(this.getApplicationContext());
	}


	@Override
	public boolean proceedWithLoginn()
	{

		// Initialiser runs with false before the superclass decides whether login proceeds.
		Initialiser.INSTANCE.init(this.getApplicationContext(), false);
		return super.proceedWithLoginn();
	}


	@Override
	public void proceedStartLoginWithSso(final boolean useSso)
	{
		Initialiser.INSTANCE.init(getApplicationContext(), useSso);
	}


	@Override
	protected void initCrashlyticsWithLogin(String login, boolean useSso)
	{

	}
}

/*
 * Sets up the app process when it starts. It sends crash reports to local files, resets the shared
 * static configuration on Connexoon and fills it with this app's context, name, type, colours, RTS
 * flag and icon. It then runs the Initialiser, Firebase and the migration config, in that order.
 * Static helpers give the bitmasks of models to load, refill the shared default mood icon list,
 * and rerun Initialiser without the flag that onCreate passes.
 */
package com.lorvivik.connexoon_window_rts;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.drarefen.acra.reportsenders.LocalReportSender;
import com.drarefen.epos.manager.InitManager;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.ConnexoonDeviceComparator;
import com.lorvivik.connexoon.manager.FeaturesManagerConnexoonManager;
import com.lorvivik.connexoon.migration.TaHomaMigrationManager;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Silent mode sends reports without showing the user any prompt or dialog.
 */
@ReportsCrashes(formKey = "", mode = ReportingInteractionMode.SILENT)
public class ConnexoonW extends MultiDexApplication
{
	/**
	 * Also set as Connexoon.SCENARIO_TAG in onCreate.
	 */
	public static String TAG = "ConnexoonWRts";

	public static String                ACTION_GROUP_MOODS    = "ConnexoonWMoods";
	public static String                ACTION_GROUP_MODES    = "ConnexoonWModes";
	/**
	 * A mutable static list, shared across the process and filled by setDefaultIcons.
	 */
	public static List<Integer>         MoodsDefaultIconsRes  = new ArrayList<>();
	/**
	 * HouseActivity adds this as a suffix to its registration broadcast action and its
	 * sentTokenToServer preference key.
	 */
	public static final String          APP_NAME              = "ConnexoonWindowRts";
	/**
	 * Null until onCreate runs; it holds the application context so it does not keep any activity
	 * alive.
	 */
	public static Context               CONTEXT;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Crash reports are written under the app's own files directory.
		ACRA.init(this);
		// The reporter is read only after ACRA.init, which must run first.
		ACRA.getErrorReporter().setReportSender(new LocalReportSender(getFilesDir().getAbsolutePath(), "crash"));

		// Cleared before any field below is assigned, so whatever clear() resets cannot overwrite
		// the values set next.
		Connexoon.clear();

		//saving a reference to this context to be able to use it on static methods
		CONTEXT = getApplicationContext();

		Connexoon.CONTEXT = CONTEXT;
		Connexoon.APP_NAME = CONTEXT.getString(R.string.connexoon_app_name_window);
		Connexoon.PACKAGE_NAME = getPackageName();
		// APP_TYPE, BOX_TYPE and the RTS flag together mark this build as the window RTS variant.
		Connexoon.APP_TYPE = Connexoon.Type.WINDOW_RTS;
		Connexoon.BOX_TYPE = FeaturesManagerConnexoonManager.ConnexoonBoxType.ConnexoonBoxTypeWindowRts;
		Connexoon.SCENARIO_TAG = TAG;
		Connexoon.APP_COLOR = Connexoon.getColor(CONTEXT, R.color.connexoon_window_appcolor);
		Connexoon.APP_COLOR_LIGHT = Connexoon.getColor(CONTEXT, R.color.connexoon_window_appcolor_light);
		Connexoon.RTS = true;
		Connexoon.APP_ICON = R.mipmap.ic_launcher;


		// Passes true here, while initEPOS passes false.
		Initialiser.INSTANCE.init(getApplicationContext(), true, new ConnexoonDeviceComparator());
		FirebaseApp.initializeApp(this);

		// Runs after FirebaseApp.initializeApp, so Firebase is set up before the remote config is
		// handed over.
		TaHomaMigrationManager.INSTANCE.initConfig(TFirebaseRemoteConfig.INSTANCE);
	}

	/**
	 * @return a mask of all Models that needs to be fetched
	 */
	public static long DefaultInitMask()
	{
		// Each model id is combined with bitwise OR, so the mask has every bit that any listed
		// model sets. For example, ids 1 and 2 would give 3.
		return(
				InitManager.AppInitMask.EndUser.getId() |
						InitManager.AppInitMask.Setup.getId() |
						InitManager.AppInitMask.ActionGroup.getId() |
						InitManager.AppInitMask.InteractiveNotification.getId() |
						InitManager.AppInitMask.InteractiveNotificationHistory.getId() |
						InitManager.AppInitMask.CalendarDay.getId() |
						InitManager.AppInitMask.CalendarRule.getId() |
						InitManager.AppInitMask.ConditionGroup.getId() |
						InitManager.AppInitMask.ScheduledActionGroup.getId() |
						InitManager.AppInitMask.History.getId() |
						InitManager.AppInitMask.Trigger.getId() |
						InitManager.AppInitMask.UserPreferences.getId() |
						InitManager.AppInitMask.SetupOption.getId() |
						InitManager.AppInitMask.SetupQuota.getId() |
						InitManager.AppInitMask.Gateways.getId() |
						InitManager.AppInitMask.GatewayVersion.getId() |
						InitManager.AppInitMask.DuskTime.getId() |
						InitManager.AppInitMask.DawnTime.getId());
	}

	/**
	 * @return a mask of Models that are needed on the UI logic for this scenario
	 */
	public static long LocalInitMask()
	{
		// A subset of DefaultInitMask: only Setup, ActionGroup and History.
		return(
				InitManager.AppInitMask.Setup.getId() |
				InitManager.AppInitMask.ActionGroup.getId() |
				InitManager.AppInitMask.History.getId());
	}


	public static void setDefaultIcons()
	{
		// Cleared first, because both LoginActivity and SplashActivity call this method and the
		// list would otherwise gain duplicates. The insertion order sets each icon's index, with
		// the default mood icon last.
		MoodsDefaultIconsRes.clear();

		MoodsDefaultIconsRes.add(R.drawable.icon_mood_cards);
		MoodsDefaultIconsRes.add(R.drawable.icon_mood_cake);
		MoodsDefaultIconsRes.add(R.drawable.icon_mood_book);
		MoodsDefaultIconsRes.add(R.drawable.icon_mood_candle);
		MoodsDefaultIconsRes.add(R.drawable.icon_mood_cinema);
		MoodsDefaultIconsRes.add(R.drawable.icon_mood_clock);
		MoodsDefaultIconsRes.add(R.drawable.icon_mood_cocktail);
		MoodsDefaultIconsRes.add(R.drawable.icon_mood_fiesta);
		MoodsDefaultIconsRes.add(R.drawable.icon_mood_island);
		MoodsDefaultIconsRes.add(R.drawable.icon_mood_meal);
		MoodsDefaultIconsRes.add(R.drawable.icon_mood_mug);
		MoodsDefaultIconsRes.add(R.drawable.icon_mood_newspaper);
		MoodsDefaultIconsRes.add(R.drawable.icon_mood_night);
		MoodsDefaultIconsRes.add(R.drawable.icon_mood_tchintchin);
		MoodsDefaultIconsRes.add(R.drawable.icon_mood_weather);
		MoodsDefaultIconsRes.add(R.drawable.icon_default_mood);
	}

	public static void initEPOS(final Context context)
	{
		// Same call as in onCreate, but with false as the flag.
		Initialiser.INSTANCE.init(context, false, new ConnexoonDeviceComparator());
	}


}

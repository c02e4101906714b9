/*
 * Home screen widget provider that starts WidgetService when the widget is enabled or updated. It
 * also runs action groups when a button sends an intent whose action starts with "action_". The
 * extras carry the oid, scheduled oid, delay, group name and flags. From these it chooses to stop
 * all executions, fetch scheduled groups, start after a delay, or start at once through
 * ExtensionActionGroupOperation, using credentials stored in LocalPreferenceManager. It then shows
 * a toast naming the group.
 */
package com.lorvivik.connexoon.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.drarefen.epos.extensionOperation.ExtensionActionGroupOperation;
import com.drarefen.epos.manager.ExtensionManager;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;

public class WidgetProvider extends AppWidgetProvider {
	
	private static final String TAG = "WidgetProvider";

	public static int APP_WIDGET_LOADING = R.id.progressLT;

	public static int APP_WIDGET_LAYOUT = R.id.widget_linear_layout;

	public static int APP_WIDGET_IMAGE_1 = R.id.widget_image_1;

	public static int APP_WIDGET_IMAGE_2 = R.id.widget_image_2;

	public static int APP_WIDGET_IMAGE_3 = R.id.widget_image_3;
	
	public static int APP_WIDGET_IMAGE_4 = R.id.widget_image_4;
	
	public static int APP_WIDGET_IMAGE_STOP = R.id.widget_stop_execution;
	
	public static int APP_WIDGET_IMAGE_SCHEDULE_TOP_LEFT = R.id.widget_image_schedule_1;

	public static int APP_WIDGET_IMAGE_SCHEDULE_TOP_RIGHT = R.id.widget_image_schedule_2;

	public static int APP_WIDGET_IMAGE_GPS = R.id.widget_image_gps;

	public static int APP_WIDGET_TEXT = R.id.tverror;

	public static String APP_WIDGET_ACTION_1 = "action_1";

	public static String APP_WIDGET_ACTION_2 = "action_2";

	public static String APP_WIDGET_ACTION_3 = "action_3";
	
	public static String APP_WIDGET_ACTION_4 = "action_4";
	
	public static String APP_WIDGET_ACTION_STOP = "action_stop";
	
	/**
	 * This value does not start with "action_", so onReceive here ignores refresh broadcasts;
	 * AlarmReceiver handles them.
	 */
	public static String APP_WIDGET_ACTION_REFRESH = "widgetRefresh";
	
	
	public static int SHOW_SCHEDULED = 1;
	
	public static int SHOW_GPS = 2;

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Intent intent = new Intent(context, WidgetService.class);
		context.startService(intent);
	}
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		super.onReceive(context, intent);
		Log.d(TAG, "onReceive " + intent.getAction());
		if (intent.getAction() != null
				&& intent.getAction().startsWith("action_")
				&& intent.getExtras() != null) {
			if(!Connexoon.isOnline()){
				Toast.makeText(context, context.getResources().getString(R.string.cantconnectkey), Toast.LENGTH_SHORT).show();
				return;
			}
			String oid = intent.getExtras().getString(WidgetService.KEY_OID);
			String oidScheduled = intent.getExtras().getString(
					WidgetService.KEY_OID_SCHEDULED);
			int timeDelayed = intent.getExtras().getInt(
					WidgetService.KEY_TIME_DELAY);
			final String actionGroupName = intent.getExtras().getString(
					WidgetService.KEY_ACTION_GROUP_NAME);
			boolean hasGeofencing = intent.getExtras().getBoolean(
					WidgetService.KEY_HAS_GEOFENCING);
			boolean stopExecution = intent.getExtras().getBoolean(
					WidgetService.KEY_STOP_EXECUTION);
			
			boolean stopAllExecution = intent.getExtras().getBoolean(
					WidgetService.KEY_STOP_ALL_EXECUTION);
			
		    // When a server is selected in preferences, it is set on ExtensionManager before any
		    // operation runs.
		    if(LocalPreferenceManager.getInstance().getSelectedServer() != null){
		    	String username = LocalPreferenceManager.getInstance().getSelectedServer();
		    	String[] nameArray = {username};
		    	ExtensionManager.getInstance().setEposServer(nameArray[0]);
		    }
		    String user = LocalPreferenceManager.getInstance().getCrypte("lqdoqsginConx");
		    String password = LocalPreferenceManager.getInstance().getCrypte("paswxswokqrdConx");
			
			
			// Stop-all takes priority over every other flag and needs no group name.
			if(stopAllExecution){
				ExtensionActionGroupOperation.getInstance().stopAllCurrentExecution(user, password);
				return;
			}
			// A blank group name ends handling here, with no call and no toast.
			if(actionGroupName.trim().equals("")){
				return;
			}

			// With geofencing set, no action group call is made, though the toast below is still
			// shown. Otherwise, stop fetches scheduled groups, any delay other than -1 uses the
			// scheduled start, and -1 starts the oid at once. For example, delay 15 with oid A and
			// scheduled oid B calls startActionGroupWithScheduledTime(A, B, 15, user, password).
			if (!hasGeofencing) {
				if (stopExecution) {
					ExtensionActionGroupOperation.getInstance()
							.startGetScheduledActionGroups(user, password);
				} else if (timeDelayed != -1) {
					Log.v(TAG, "on Receive Provider startActionGroupWithScheduledTime");
					ExtensionActionGroupOperation.getInstance()
							.startActionGroupWithScheduledTime(oid,
									oidScheduled, timeDelayed, user,
									password);
				} else {
					Log.v(TAG, "on Receive Provider startActionGroup");
					ExtensionActionGroupOperation.getInstance().startActionGroup(
							oid, user, password);
				}
			}

			if (!stopExecution && actionGroupName.trim().length() > 0) {
				// Every "(1)" is removed, and the result replaces "${mode}" in the string
				// resource. For example, "Night(1)" is shown as "Night".
				String tempActionGroupName = actionGroupName.replace("(1)", "");
				String messageLabel = context.getResources().getString(R.string.connexoon_ambiance_triggered);
				messageLabel = messageLabel.replace("${mode}", tempActionGroupName);
				final Context finContext = context;
				final String finalMessage = messageLabel;
				// Posted to the main looper, so the toast is shown on the UI thread.
				Handler handler = new Handler(context.getMainLooper());
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(finContext, finalMessage,
								Toast.LENGTH_LONG).show();
						
					}
					
				});
			}

		}
	}

	/**
	 * Each update only starts WidgetService; the widget ids are not passed on.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Intent intent = new Intent(context, WidgetService.class);
		context.startService(intent);

	}
}

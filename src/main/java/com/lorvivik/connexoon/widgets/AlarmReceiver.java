/*
 * Turns the widget refresh broadcast into a schedule check: an intent with the refresh action and
 * any extras starts WidgetService with KEY_CHECK_SCHEDULE set to true. The extras only need to
 * exist; their content is never read.
 */
package com.lorvivik.connexoon.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorvivik.connexoon.Connexoon;

/**
 * Receiver for the widget refresh alarm; starts the service for checking
 * schedules.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("tag", "on Receive alarm receiver");
		if (intent != null
				&& intent.getAction() != null
				&& intent.getAction()
						.equals(WidgetProvider.APP_WIDGET_ACTION_REFRESH)
				&& intent.getExtras() != null) {
			// Both window app types stop here, so no service is started for them.
			if(Connexoon.APP_TYPE == Connexoon.Type.WINDOW
				        || Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS){
			 return;		
			}
			Intent checkService = new Intent(context, WidgetService.class);
			checkService.putExtra(WidgetService.KEY_CHECK_SCHEDULE, true);
			context.startService(checkService);
		}
	}
}

/*
 * Checks the home-screen widget end to end. Two modes are created through the action group manager
 * at positions 0 and 1. Reselecting the modes page makes the app keep a widget group of two and
 * start WidgetService with a refresh-all extra. That service intent is replayed on a widget
 * created through Robolectric's shadow AppWidgetManager, and the rendered view is checked for two
 * scenario icons and an empty third slot. Taps on the slots must launch the away mode with a
 * toast, then turn that slot into a stop, and still launch a mode after the managers are cleared.
 */
package com.lorvivik.connexoon_window_rts.activities;

import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.PASSWORD;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.USER;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.logInToHouse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.epos.manager.StandInSession;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.widgets.ConnexoonWidgetManager;
import com.lorvivik.connexoon.widgets.WidgetGroup;
import com.lorvivik.connexoon.widgets.WidgetProvider;
import com.lorvivik.connexoon.widgets.WidgetService;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The home-screen widget: the modes made in the app fill its slots, and a tap launches one. */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server is started for each test and stopped after it.
        server = StandInServer.withDefaultSetup(USER, PASSWORD);
        server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theWidgetShowsTheModesInTheirSlotsAndATapLaunchesOne() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // where the widget's file is kept
        LocalPreferenceManager.getInstance().setUserName("Alice");
        // get() gives the activity that the controller from logInToHouse has set up.
        HouseActivity house = logInToHouse(server).get();
        makeMode(house.getString(R.string.connexoon_rts_window_mode_home), 0);
        // The away mode's OID is kept so its execution can be picked out of the history later.
        String away = makeMode(house.getString(R.string.connexoon_rts_window_mode_away), 1);
        // The modes page, shown again, refreshes the widgets.
        house.selectItem(-1, true);
        // The wait ends once the lambda returns something other than null, so it returns the group
        // only when it holds two widgets.
        StandInSession.waitFor(() -> {
            WidgetGroup group = ConnexoonWidgetManager.getInstance().getConfigFromMemory();
            return group != null && group.getWidgets().size() == 2 ? group : null;
        });

        Application app = RuntimeEnvironment.getApplication();
        Intent refresh = null;
        // All started services are drained, and the last one that carries the refresh-all extra is
        // kept.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getBooleanExtra(WidgetService.KEY_REFRESH_ALL_UI, false)) refresh = started;
        }
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // createWidget inflates widget_layout and returns the widget's id. The service is then run
        // once with the captured intent, using start flags 0 and start id 1.
        int widget = shadowOf(widgets).createWidget(WidgetProvider.class, R.layout.widget_layout);
        Robolectric.buildService(WidgetService.class, refresh).create().startCommand(0, 1);
        View view = shadowOf(widgets).getViewFor(widget);
        // The app's refresh shows the loading view until the action groups, read with the stored login, come.
        View loading = view.findViewById(R.id.progressLT);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The lambda returns true or null to fit waitFor, which waits for a result other than
        // null.
        StandInSession.waitFor(() -> loading.getVisibility() == View.INVISIBLE ? true : null);
        // getCreatedFromResId gives the drawable resource each image was set from. Slot 1 shows
        // the mode at position 0 and slot 2 the one at position 1.
        assertEquals(R.drawable.sl_icon_scenario_1, icon(view, R.id.widget_image_1));
        assertEquals(R.drawable.sl_icon_scenario_2, icon(view, R.id.widget_image_2));
        assertNull(((ImageView) view.findViewById(R.id.widget_image_3)).getDrawable());

        view.findViewById(R.id.widget_image_2).performClick();
        // The wait ends at the first execution in the history whose action group OID is the away
        // mode's.
        StandInSession.waitFor(() -> DashboardManager.getInstance().getAllHistoryExecutions().stream()
                .filter(it -> away.equals(it.getActionGroupOid())).findFirst().orElse(null));
        // The toast is the trigger template with ${mode} replaced by the mode's full name,
        // including the app name.
        assertEquals(house.getString(R.string.connexoon_ambiance_triggered).replace("${mode}", Connexoon.getScenarioNameWithAppName(
                house.getString(R.string.connexoon_rts_window_mode_away))), ShadowToast.getTextOfLatestToast());

        // Told of the launch, the widget makes the next tap on that slot a stop.
        view.findViewById(R.id.widget_image_2).performClick();
        List<Intent> taps = shadowOf(app).getBroadcastIntents();
        // The latest broadcast is the second tap, and it must carry the stop extra.
        assertTrue(taps.get(taps.size() - 1).getBooleanExtra(WidgetService.KEY_STOP_EXECUTION, false));

        // With the app's memory gone as in a fresh process (the login still stored), a tap still launches its mode.
        Connexoon.clearManagers();
        view.findViewById(R.id.widget_image_1).performClick();
        // This rebuilds the intent the provider uses for slot 1. FLAG_NO_CREATE only looks up the
        // pending intent that already exists. Its saved intent gaining the stop extra shows that
        // the tap launched the mode from cleared managers.
        Intent tap1 = new Intent(app, WidgetProvider.class).setAction(WidgetProvider.APP_WIDGET_ACTION_1);
        StandInSession.waitFor(() -> shadowOf(PendingIntent.getBroadcast(app, 0, tap1, PendingIntent.FLAG_NO_CREATE
                | PendingIntent.FLAG_IMMUTABLE)).getSavedIntent().getBooleanExtra(WidgetService.KEY_STOP_EXECUTION, false) ? true : null);
    }

    /** A mode as the mode editor makes it: its name, one action and its 0-based position. */
    private static String makeMode(String label, int position) throws Exception {
        // Each mode closes the same device. Its metadata stores the slot as PositionID, which is
        // what places the mode in the widget.
        Action action = new Action("rts://1234-5678-9012/16000001");
        action.addCommand(new Command("close"));
        String name = Connexoon.getScenarioNameWithAppName(label);
        ActionGroupManager.getInstance().createActionGroup(new ActionGroup.Builder().name(name).addAction(action)
                .metadata("{\"PositionID\":" + position + ",\"TimeProtection\":\"Timer-NotManaged\"}").build());
        // Polls the manager's list until a group with that name appears, then returns its OID.
        return StandInSession.waitFor(() -> ActionGroupManager.getInstance().getActionGroups().stream()
                .filter(it -> name.equals(it.getActionGroupName())).findFirst().orElse(null)).getActionGroupOID();
    }

    private static int icon(View widget, int image) {
        // Returns the drawable resource id the slot's image was created from.
        return shadowOf(((ImageView) widget.findViewById(image)).getDrawable()).getCreatedFromResId();
    }
}

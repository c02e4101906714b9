/*
 * Robolectric tests that enter as the demo user, with no server, and walk the screens reached from
 * the house. They cover the home strip and the timer page, and from the drawer the dashboard,
 * settings, the add-device list, messages, account and help. demoHouse clicks the demo button on
 * the login form and follows the started activities to the house. The static helpers position,
 * shown and idle are shared with the other test classes. shown waits until a fragment of the
 * wanted class sits in the content frame, then runs the looper for half a second so that its views
 * are laid out before they are used.
 */
package com.lorvivik.connexoon_window_rts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.follow;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.InteractiveNotification;
import com.lorvivik.connexoon.dialog.DeviceDetailDialog;
import com.lorvivik.connexoon.fragments.AccountFragment;
import com.lorvivik.connexoon.fragments.DashBoardFragment;
import com.lorvivik.connexoon.fragments.HelpFragment;
import com.lorvivik.connexoon.fragments.HelpInstallerDetailFragment;
import com.lorvivik.connexoon.fragments.MessageFragment;
import com.lorvivik.connexoon.fragments.SettingsFragment;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.fragments.addDevice.AddDeviceStep0Fragment;
import com.lorvivik.connexoon.fragments.addDevice.AddDeviceStepListFragment;
import com.lorvivik.connexoon.models.AddDeviceItem;
import com.lorvivik.connexoon.models.MenuItem;
import com.lorvivik.connexoon.ui.external.horizontallistview.HorizontalListView;
import com.lorvivik.connexoon.ui.external.togglebutton.ToggleButton;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.device.window.WDimmerLight;
import com.lorvivik.connexoon_window_rts.fragments.HomeFragment;
import com.lorvivik.connexoon_window_rts.fragments.TimeFragment;
import com.lorvivik.connexoon_window_rts.fragments.timeprotection.TimeProtection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The screens a demo user opens from the house screen: the home strip and its timer page, the
 * drawer menu with the dashboard and the add-device list, the commands that run and end, and the
 * account.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void homeShowsTheDemoDevicesAndTheTimers() {
        HouseActivity house = demoHouse();
        HorizontalListView strip = house.findViewById(R.id.list);
        // position returns -1 when no device has the label, so a result of at least 0 proves the
        // device is in the adapter.
        assertTrue(position(strip, "Bedroom window") >= 0);
        // A positive child count proves that cells are also laid out, not only present in the
        // adapter.
        assertTrue(strip.getChildCount() > 0);

        // The third strip icon turns the pager to the timer page, whose toggle flips on a tap.
        HomeFragment home = shown(house, HomeFragment.class);
        // The home's image buttons show their words: the drawer's menu and the modes page's help.
        for (int button : new int[]{R.id.imgbtn_menu, R.id.help_button}) {
            // A non-null drawable proves that each button received its image.
            assertNotNull(((ImageButton) home.getView().findViewById(button)).getDrawable());
        }
        house.findViewById(R.id.strip_three).performClick();
        // idle lets the pager attach its page before the home's fragments are searched.
        idle();
        TimeFragment timer = null;
        // The timer page is a child fragment of the home, not the content frame. If none is found,
        // timer stays null and the next line fails.
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof TimeFragment) timer = (TimeFragment) page;
        }
        ToggleButton toggle = timer.getView().findViewById(R.id.toggle);
        // The state is compared with the state before the tap, not with a fixed value, so the
        // check holds whichever way the toggle started.
        boolean before = toggle.isToggleOn();
        toggle.performClick();
        assertEquals(!before, toggle.isToggleOn());

        // Its picture opens the timer list: the demo has no timer, so only the row that adds one.
        timer.getView().findViewById(R.id.image_sensor).performClick();
        TimeProtection timers = shown(house, TimeProtection.class);
        ListView rows = timers.getView().findViewById(R.id.list);
        // There is one adapter item, and it is null: the row that adds a timer has no timer behind
        // it.
        assertEquals(1, rows.getAdapter().getCount());
        assertNull(rows.getAdapter().getItem(0));
        // A single laid-out child shows that the row is also drawn.
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void drawerOpensTheDashboardAndTheAddDeviceList() {
        HouseActivity house = demoHouse();
        ListView menu = house.findViewById(R.id.menu_list);
        // Drawer item 0 is identified as the dashboard by its title resource, not by its text.
        assertEquals(R.string.tahoma_view_dashboard_dashboard_js_dashboard_title, ((MenuItem) menu.getAdapter().getItem(0)).getTitleRes());

        menu.performItemClick(menu.getChildAt(0), 0, 0);
        DashBoardFragment dashboard = shown(house, DashBoardFragment.class);
        ExpandableListView history = dashboard.getView().findViewById(R.id.ExpandableListView_dash_all);
        assertNotNull(history.getExpandableListAdapter());
        // A non-null drawable proves that the dashboard's back button received its image.
        assertNotNull(((ImageButton) dashboard.getView().findViewById(R.id.imgbtn_back)).getDrawable());
        // This app type has the scheduled tab beside the history one.
        assertEquals(View.VISIBLE, dashboard.getView().findViewById(R.id.txt_sch).getVisibility());

        // Drawer position 4 is settings. The add-device entry is its last row.
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        SettingsFragment settings = shown(house, SettingsFragment.class);
        ListView config = settings.getView().findViewById(R.id.list_settings);
        int last = config.getAdapter().getCount() - 1;
        config.performItemClick(config.getChildAt(last), last, last);
        AddDeviceStep0Fragment step0 = shown(house, AddDeviceStep0Fragment.class);
        // ok on the first step leads to the list of types. The list's first entry is checked
        // against the roller shutter's title.
        step0.getView().findViewById(R.id.ok).performClick();
        AddDeviceStepListFragment types = shown(house, AddDeviceStepListFragment.class);
        ListView list = types.getView().findViewById(R.id.list);
        assertEquals(house.getString(R.string.config_protocol_rts_workflow_js_types_rollershutter),
                ((AddDeviceItem) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void drawerOpensTheDemoMessage() {
        HouseActivity house = demoHouse();
        ListView menu = house.findViewById(R.id.menu_list);
        // Drawer position 1 is messages. The demo's only group is its own message.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        MessageFragment messages = shown(house, MessageFragment.class);
        ExpandableListView list = messages.getView().findViewById(R.id.list);
        assertEquals(house.getString(R.string.connexoon_rts_window_demo_mode_message_title),
                ((InteractiveNotification) list.getExpandableListAdapter().getGroup(0)).getSubject());
    }

    @Test
    public void demoCommandsRunAndEndAndMyAccountShowsTheDemoUser() {
        HouseActivity house = demoHouse();
        View stop = house.findViewById(R.id.btn_stop_container);
        // A shutter's command and a mode's launch show Stop while they run, then end.
        HouseWithServerTest.up(house, "Living room shutter");
        waitFor(() -> stop.getVisibility() == View.VISIBLE);
        // Both waits matter. The first sees Stop appear while the command runs, and the second
        // sees it hide when the command ends.
        waitFor(() -> stop.getVisibility() == View.INVISIBLE);
        // A one-action mode is built as in HouseWithServerTest and run now with delay 0.
        Action close = new Action("rts://1234-5678-9012/16700001");
        close.addCommand(new Command("close"));
        ActionGroupManager modes = ActionGroupManager.getInstance();
        modes.createActionGroup(new ActionGroup.Builder().name("Evening").addAction(close).build());
        // Group creation is asynchronous, so the OID is read only once the group is listed.
        waitFor(() -> modes.getActionGroups().size() == 1);
        modes.startScheduleActionGroup(modes.getActionGroups().get(0).getActionGroupOID(), 0);
        waitFor(() -> stop.getVisibility() == View.VISIBLE);
        waitFor(() -> stop.getVisibility() == View.INVISIBLE);

        // The dimmer keeps the level set once its command has ended; the blind's tilt is sent.
        WDimmerLight dimmer = (WDimmerLight) DeviceManager.getInstance().getDeviceByUrl("hue://1234-5678-9012/16700008/1");
        // The level is set on the device object directly, not through the UI, then polled until it
        // reads 75.
        dimmer.applySetIntensity(75, 0, "dim");
        waitFor(() -> dimmer.getCurrentIntensity() == 75);
        String blind = "rts://1234-5678-9012/16700004";
        // The detail dialog is constructed directly for the blind's URL. Tapping its high-tilt
        // button should set that device executing.
        new DeviceDetailDialog(house, blind, true, true).findViewById(R.id.img_rts_pos_tilt_high).performClick();
        waitFor(() -> DeviceManager.getInstance().getDeviceByUrl(blind).isExecuting());

        ListView menu = house.findViewById(R.id.menu_list);
        // Drawer position 3 is the account entry.
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        TextView account = shown(house, AccountFragment.class).getView().findViewById(R.id.accountName);
        // This is the exact text the account screen builds for the demo user, spaces and line
        // breaks included.
        assertEquals(" Demo User \n Demo User address \n Demo User location", account.getText().toString());
    }

    @Test
    public void helpMailsTheInstallerWhoseAddressWasSaved() {
        HouseActivity house = demoHouse();
        ListView menu = house.findViewById(R.id.menu_list);
        // Drawer position 5 is help. Its installer icon opens the installer details.
        menu.performItemClick(menu.getChildAt(5), 5, 5);
        shown(house, HelpFragment.class).getView().findViewById(R.id.help_companyname_icon).performClick();
        View details = shown(house, HelpInstallerDetailFragment.class).getView();
        ((EditText) details.findViewById(R.id.help_detail_email)).setText("installer@example.com");
        // Saving returns to the help screen. The mail button there then uses the saved address.
        details.findViewById(R.id.help_detail_save).performClick();
        View help = shown(house, HelpFragment.class).getView();
        help.findViewById(R.id.help_mail).performClick();
        // The started intent's data is a mailto URI with an empty subject and body.
        assertEquals("mailto:installer@example.com?subject=&body=", shadowOf(house).getNextStartedActivity().getDataString());
    }

    /** Logs in as the demo user the way the login form does, and builds the house screen it starts. */
    private static HouseActivity demoHouse() {
        // The weather service is pointed at a closed local port before the splash is built, so no
        // weather call leaves the machine.
        LocalPreferenceManager.getInstance().setWeatherServer(LoginActivityTest.NO_WEATHER_SERVICE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = follow(splash, LoginActivity.class);
        // The demo button needs no typed user or password.
        login.findViewById(R.id.login_demo).performClick();
        HouseActivity house = follow(login, HouseActivity.class);
        shown(house, HomeFragment.class);
        return house;
    }

    static int position(HorizontalListView strip, String label) {
        // The code waits until the adapter has items, then returns the first device item with that
        // label. Items that are not devices are skipped.
        waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getCount() > 0);
        for (int i = 0; i < strip.getAdapter().getCount(); i++) {
            Object item = strip.getAdapter().getItem(i);
            if (item instanceof Device && label.equals(((Device) item).getLabel())) return i;
        }
        // -1 means no device with that label is in the strip.
        return -1;
    }

    static <T extends Fragment> T shown(HouseActivity house, Class<T> type) {
        // The content frame is polled until a fragment of that class replaces the one before it.
        waitFor(() -> type.isInstance(house.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
        idle();
        // The fragment is looked up again after idle, which returns the one in the frame at that
        // moment.
        return type.cast(house.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    static void idle() {
        // The main looper runs once with its clock moved on by 500 ms, without waiting on any
        // condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}

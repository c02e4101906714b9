/*
 * Drives a HouseActivity that is logged in against a StandInServer into settings flows (renaming
 * an unknown device, the add-device steps). It then recreates the activity through Robolectric's
 * ActivityController and checks that the restored fragment still shows the same data. Each test
 * reaches a screen by clicks, using the shared shown helper, then calls recreate and uses backTo
 * to pop the back stack of content_frame until the wanted fragment type is on top. The server
 * field is shared. A test may build and trim its own server first, house() creates the default one
 * only when none exists, and stopServer stops whichever was made.
 */
package com.lorvivik.connexoon_window_rts.activities;

import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.PASSWORD;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.UNTYPED_DEVICE;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.USER;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.logInToHouse;
import static com.lorvivik.connexoon_window_rts.activities.ScreensTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.drarefen.epos.manager.DeviceManager;
import com.lorvivik.connexoon.fragments.SettingsFragment;
import com.lorvivik.connexoon.fragments.addDevice.AddDeviceStep0Fragment;
import com.lorvivik.connexoon.fragments.addDevice.AddDeviceStep1Fragment;
import com.lorvivik.connexoon.fragments.addDevice.AddDeviceStepFromListPagerFragment;
import com.lorvivik.connexoon.fragments.addDevice.AddDeviceStepListFragment;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.fragments.HomeFragment;
import com.lorvivik.connexoon_window_rts.fragments.UnknownDevices.UnknownDeviceListFragment;
import com.lorvivik.connexoon_window_rts.fragments.UnknownDevices.UnknownDeviceRenameFragment;
import com.lorvivik.connexoon_window_rts.fragments.UnknownDevices.UnknownDeviceTypeSelectionFragment;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Screens of the house that the system recreates (a configuration change): each comes back with
 * what it showed, on the back stack below the home the house opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensRecreatedTest {

    /**
     * URL of a device that the add-device test removes from the server before login, so the home
     * has no device under it when the add-device flow opens.
     */
    private static final String HUE_BRIDGE = "hue://1234-5678-9012/16000009";

    /**
     * Null until house() or a test creates it; stopServer checks for null so a test that fails
     * before creating a server does not also throw during teardown.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void theUnknownDevicesRenameKeepsItsDevice() throws Exception {
        ActivityController<HouseActivity> controller = house();
        HouseActivity house = controller.get();
        ListView rows = shown(house, UnknownDeviceListFragment.class).getView().findViewById(R.id.list_settings);
        // The edit button inside row 0 leads into the type selection for that row's device.
        rows.getChildAt(0).findViewById(R.id.imgbtn_edit).performClick();
        UnknownDeviceTypeSelectionFragment types = shown(house, UnknownDeviceTypeSelectionFragment.class);
        // Choosing a type means clicking relative1 in the first child fragment; only then does
        // Next lead to the rename screen.
        types.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.relative1).performClick();
        types.getView().findViewById(R.id.next).performClick();
        shown(house, UnknownDeviceRenameFragment.class);

        // Recreating rebuilds the fragment tree, so the rename fragment is looked up again in the
        // new activity; its input must hold the label DeviceManager reports for UNTYPED_DEVICE.
        UnknownDeviceRenameFragment rename = backTo(controller.recreate().get(), UnknownDeviceRenameFragment.class);
        assertEquals(DeviceManager.getInstance().getUnknownDeviceByUrl(UNTYPED_DEVICE).getLabel(),
                ((EditText) rename.getView().findViewById(R.id.input)).getText().toString());
    }

    @Test
    public void theAddDeviceStepsKeepTheirTitlesAndPictures() throws Exception {
        // The server is built here rather than in house() so that the two devices can be removed
        // before login; house() then reuses it because the field is no longer null.
        server = StandInServer.withDefaultSetup(USER, PASSWORD);
        server.removeDevice(UNTYPED_DEVICE);
        server.removeDevice(HUE_BRIDGE);
        ActivityController<HouseActivity> controller = house();
        HouseActivity house = controller.get();
        shown(house, HomeFragment.class);
        ListView menu = house.findViewById(R.id.menu_list);
        // Position 4 of the side menu is what opens SettingsFragment here; the view, position and
        // id passed all refer to that same entry.
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        ListView rows = shown(house, SettingsFragment.class).getView().findViewById(R.id.list_settings);
        int last = rows.getAdapter().getCount() - 1;
        // The last row is built from the adapter instead of taken with getChildAt, because a
        // ListView's children only cover rows already laid out on screen.
        rows.performItemClick(rows.getAdapter().getView(last, null, rows), last, last);
        // with no Hue bridge in the home, its family opens the bridge's pairing step
        AddDeviceStep0Fragment families = shown(house, AddDeviceStep0Fragment.class);
        ((ViewPager) families.getView().findViewById(R.id.pager)).setCurrentItem(1);
        families.getView().findViewById(R.id.ok).performClick();
        shown(house, AddDeviceStep1Fragment.class);

        // The old activity reference is replaced because later clicks must reach the live
        // fragments of the recreated activity.
        house = controller.recreate().get();
        AddDeviceStep1Fragment bridge = backTo(house, AddDeviceStep1Fragment.class);
        assertEquals(house.getString(R.string.config_protocol_io_workflow_js_workflowtitle_huebridge),
                ((TextView) bridge.getView().findViewById(R.id.title)).getText().toString());
        // The picture lives in the step's first child fragment, and the drawable's shadow records
        // the resource it was created from, so the check proves the restored step still loaded the
        // Hue key icon.
        ImageView picture = bridge.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.image);
        assertEquals(R.drawable.icon_hue_key, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // the RTS family's list, and the first pairing page of its first kind
        families = backTo(house, AddDeviceStep0Fragment.class);
        ((ViewPager) families.getView().findViewById(R.id.pager)).setCurrentItem(0);
        families.getView().findViewById(R.id.ok).performClick();
        shown(house, AddDeviceStepListFragment.class).getView().findViewById(R.id.ok).performClick();
        // The title is captured before recreating, so the check compares against whatever the page
        // showed instead of a fixed string.
        String title = ((TextView) shown(house, AddDeviceStepFromListPagerFragment.class).getView().findViewById(R.id.title)).getText().toString();

        AddDeviceStepFromListPagerFragment pairing = backTo(controller.recreate().get(), AddDeviceStepFromListPagerFragment.class);
        assertEquals(title, ((TextView) pairing.getView().findViewById(R.id.title)).getText().toString());
    }

    /** The house screen of a returning user of the stand-in (the default one unless already made). */
    private ActivityController<HouseActivity> house() throws Exception {
        // Built here only when no test has prepared one, and started on every call with 0 as its
        // argument.
        if (server == null) server = StandInServer.withDefaultSetup(USER, PASSWORD);
        server.start(0);
        // A user name is stored in LocalPreferenceManager before logInToHouse runs.
        LocalPreferenceManager.getInstance().setUserName("Sam");
        return logInToHouse(server);
    }

    /** Goes back until that screen shows again. */
    private static <T extends Fragment> T backTo(HouseActivity house, Class<T> type) {
        FragmentManager fragments = house.getSupportFragmentManager();
        // Lets pending work run before the top fragment of content_frame is read, so the loop sees
        // the screen the last transaction left.
        ScreensTest.idle();
        while (!type.isInstance(fragments.findFragmentById(R.id.content_frame))) {
            // popBackStackImmediate returns false once the stack is empty, so the assertion ends
            // the loop with the missing type's name instead of spinning forever.
            assertTrue("no " + type.getSimpleName() + " to go back to", fragments.popBackStackImmediate());
        }
        // Returned through shown, the same helper the tests use going forward, so the caller gets
        // the fragment as it is displayed.
        return shown(house, type);
    }
}

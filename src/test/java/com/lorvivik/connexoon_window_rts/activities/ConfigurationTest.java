/*
 * Drives the device list of HouseActivity's Configuration screen end to end against the
 * StandInServer that LoginActivityTest starts. Each test logs in through the login form, reaches
 * the list from the drawer, acts on a device row, and then polls the device manager until the
 * change shows. configuration() reuses the list when it is already shown, row() and position()
 * find a device's row by its label, and next() waits for the fragment in content_frame to be
 * replaced. The LoginActivityTest instance and the HouseActivity are the state these tests share,
 * and both are torn down after each test.
 */
package com.lorvivik.connexoon_window_rts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.follow;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.waitFor;
import static com.lorvivik.connexoon_window_rts.activities.ScreensTest.shown;
import static com.lorvivik.connexoon_window_rts.activities.ScreensTest.idle;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.fragments.SettingsFragment;
import com.lorvivik.connexoon.fragments.addDevice.AddDeviceStep0Fragment;
import com.lorvivik.connexoon.fragments.addDevice.NewDevicesFragment;
import com.lorvivik.connexoon.fragments.settings.delete.SettingsDeleteDoneFragment;
import com.lorvivik.connexoon.fragments.settings.delete.SettingsDeletePagerFragment;
import com.lorvivik.connexoon.fragments.settings.rename.DeviceRenameFragment;
import com.lorvivik.connexoon_window_rts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The drawer's Configuration against the stand-in server: renaming, deleting and adding Hue
 * lights, as a user does it from the device list.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    /**
     * This instance owns the server that openLoginForm starts, so logOut stops that same server.
     */
    private final LoginActivityTest way = new LoginActivityTest();
    private HouseActivity house;

    @Before
    public void logIn() throws Exception {
        LoginActivity login = way.openLoginForm(true);
        LoginActivityTest.submit(login, LoginActivityTest.USER, LoginActivityTest.PASSWORD, R.id.login_button);
        // Every test and helper works on this activity, the one the login leads to.
        house = follow(login, HouseActivity.class);
    }

    @After
    public void logOut() {
        // The managers are cleared before the server stops, so devices read in one test do not
        // carry into the next test in the same process.
        Connexoon.clearManagers();
        way.stopServer();
    }

    @Test
    public void renameFromTheListReachesTheStandIn() {
        View row = row(configuration(), "Roof window");
        // Both icons must be drawn before the click, so the row offers edit and delete.
        assertNotNull(((ImageView) row.findViewById(R.id.imgbtn_edit)).getDrawable());
        assertNotNull(((ImageView) row.findViewById(R.id.imgbtn_delete)).getDrawable());
        row.findViewById(R.id.imgbtn_edit).performClick();
        DeviceRenameFragment rename = shown(house, DeviceRenameFragment.class);
        ((EditText) rename.getView().findViewById(R.id.rename_input)).setText("Attic window");
        rename.getView().findViewById(R.id.ok).performClick();
        // The device is found by URL rather than by label, because the label is what changes. The
        // label is then polled, since the rename goes to the server and comes back asynchronously.
        Device window = DeviceManager.getInstance().getDeviceByUrl("rts://1234-5678-9012/16000003");
        waitFor(() -> "Attic window".equals(window.getLabel()));
    }

    @Test
    public void twoDeletesInARowBothFinish() {
        // the pages of the first delete, gone, must not hear of the second (they threw there:
        // the exception is caught and printed)
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // The old stream is kept so the finally block can restore it even when a delete fails.
        PrintStream stderr = System.err;
        // An exception caught and printed by the first delete's pages would show up only on
        // stderr, so stderr is captured here.
        System.setErr(new PrintStream(errors, true));
        try {
            deleteFromTheList("Roof window");
            deleteFromTheList("Terrace screen");
        } finally {
            System.setErr(stderr);
        }
        // The captured output is used as the failure message, so a failure shows the printed stack
        // trace.
        assertFalse(errors.toString(), errors.toString().contains("SettingsDeletePagerFragment.onDeviceRemoved"));
    }

    /** Deletes the device of that row through the delete wizard's pages, up to its last. */
    private void deleteFromTheList(String label) {
        ListView rows = configuration().getView().findViewById(R.id.list_settings);
        // The Device is read before the delete so that its URL is still known once its row is
        // gone.
        Device device = (Device) rows.getAdapter().getItem(position(rows, label));
        row(configuration(), label).findViewById(R.id.imgbtn_delete).performClick();
        Fragment page = shown(house, SettingsDeletePagerFragment.class);
        // The first page of the wizard hides its test button and labels its OK with the common OK
        // string.
        assertEquals(View.GONE, page.getView().findViewById(R.id.test).getVisibility());
        assertEquals(house.getString(R.string.config_common_js_ok), ((Button) page.getView().findViewById(R.id.ok)).getText().toString());
        // the remote, the unpairing, the Test step and the delete step
        for (int step = 0; step < 4; step++) {
            page.getView().findViewById(R.id.ok).performClick();
            page = next(page);
        }
        assertEquals(SettingsDeleteDoneFragment.class, page.getClass());
        // The manager no longer knows the URL, so the delete reached the app's model and not just
        // the screen.
        assertNull(DeviceManager.getInstance().getDeviceByUrl(device.getDeviceUrl()));
        page.getView().findViewById(R.id.ok).performClick();
        // The done page's OK leads back to the device list, and the second delete starts from
        // there.
        shown(house, SettingsFragment.class);
    }

    @Test
    public void hueDiscoveryListsTheNewLightAndRenamesIt() {
        ListView rows = configuration().getView().findViewById(R.id.list_settings);
        // The last row is the one position() never searches, and clicking it opens the add-device
        // flow.
        int last = rows.getAdapter().getCount() - 1;
        rows.performItemClick(rows.getAdapter().getView(last, null, rows), last, last);
        AddDeviceStep0Fragment families = shown(house, AddDeviceStep0Fragment.class);
        ((ViewPager) families.getView().findViewById(R.id.pager)).setCurrentItem(1);
        families.getView().findViewById(R.id.ok).performClick();
        NewDevicesFragment found = shown(house, NewDevicesFragment.class);
        ListView lights = found.getView().findViewById(R.id.list);
        assertEquals(1, lights.getAdapter().getCount());
        Device light = (Device) lights.getAdapter().getItem(0);
        assertEquals("hue://1234-5678-9012/16000009/3", light.getDeviceUrl());

        // No row view is passed, so only the position reaches the list's click handler; the naming
        // dialog it opens is read back as the latest dialog.
        lights.performItemClick(null, 0, 0);
        Dialog naming = ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.editText)).setText("Reading lamp");
        naming.findViewById(R.id.button_yes).performClick();
        // As with the rename, the label is polled until the server's answer has updated the
        // device.
        waitFor(() -> "Reading lamp".equals(light.getLabel()));
    }

    /** Opens the drawer's Configuration: the list of the devices. */
    private SettingsFragment configuration() {
        // When content_frame already holds the list (for example, after a delete wizard has
        // returned to it), no drawer click is made.
        if (house.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment) {
            return shown(house, SettingsFragment.class);
        }
        ListView menu = house.findViewById(R.id.menu_list);
        // Position 4 of the drawer menu is the entry that leads to the list; shown() then returns
        // the list fragment.
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        return shown(house, SettingsFragment.class);
    }

    /** The row of that device, as the list draws it. */
    private static View row(SettingsFragment settings, String label) {
        ListView rows = settings.getView().findViewById(R.id.list_settings);
        // A fresh row is built for that position, with no view to reuse, and its buttons are
        // clicked directly.
        return rows.getAdapter().getView(position(rows, label), null, rows);
    }

    private static int position(ListView rows, String label) {
        // The loop stops one short of the count, so the last entry (the one that starts adding a
        // device) is never cast to a Device.
        for (int i = 0; i < rows.getAdapter().getCount() - 1; i++) {
            if (label.equals(((Device) rows.getAdapter().getItem(i)).getLabel())) return i;
        }
        throw new AssertionError("no row " + label);
    }

    /** The page that replaces this one. */
    private Fragment next(Fragment page) {
        waitFor(() -> {
            Fragment shown = house.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // The identity check skips the old page while it is still attached, and the view check
            // waits until the new page can be clicked.
            return shown != page && shown != null && shown.getView() != null;
        });
        // Work queued by the replacement is run before the lookup, so the returned page is
        // settled.
        idle();
        return house.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}

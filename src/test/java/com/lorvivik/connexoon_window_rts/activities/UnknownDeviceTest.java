package com.lorvivik.connexoon_window_rts.activities;

import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.logInAsReturningUser;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.device.window.WUpDownRollerShutter;
import com.lorvivik.connexoon_window_rts.fragments.HomeFragment;
import com.lorvivik.connexoon_window_rts.fragments.UnknownDevices.UnknownDeviceListFragment;
import com.lorvivik.connexoon_window_rts.fragments.UnknownDevices.UnknownDeviceRenameFragment;
import com.lorvivik.connexoon_window_rts.fragments.UnknownDevices.UnknownDeviceTypeSelectionFragment;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stand-in's setup holds an unknown RTS device: its list opens by itself after login, and
 * typing and naming it there makes it a device of the app with that name at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UnknownDeviceTest {

    /**
     * The URL that the list's only row stands for. It is checked afterwards both as a device and
     * as an unknown device.
     */
    private static final String UNKNOWN = "rts://1234-5678-9012/16000006";

    private StandInServer server;

    @After
    public void stopServer() {
        // The server is created inside the test, so it is stopped only if the test got that far.
        if (server != null) server.stop();
    }

    @Test
    public void unknownDeviceIsTypedAndNamed() throws Exception {
        server = StandInServer.withDefaultSetup("user@example.com", "secret");
        server.start(0);
        HouseActivity house = logInAsReturningUser(server);

        ListView rows = shown(house, UnknownDeviceListFragment.class).getView().findViewById(R.id.list_settings);
        // Exactly one unknown device is listed, so the first child is the row being edited.
        assertEquals(1, rows.getAdapter().getCount());
        rows.getChildAt(0).findViewById(R.id.imgbtn_edit).performClick();

        // the first type of the first page: roller shutter
        UnknownDeviceTypeSelectionFragment types = shown(house, UnknownDeviceTypeSelectionFragment.class);
        // The first child fragment is the first page of types, and relative1 is its first type.
        types.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.relative1).performClick();
        types.getView().findViewById(R.id.next).performClick();

        UnknownDeviceRenameFragment rename = shown(house, UnknownDeviceRenameFragment.class);
        ((EditText) rename.getView().findViewById(R.id.input)).setText("Kitchen shutter");
        rename.getView().findViewById(R.id.save).performClick();

        // The rename reaches the device manager only after the server answers, so the test polls
        // until the device exists and carries the typed label.
        waitFor(() -> {
            Device device = DeviceManager.getInstance().getDeviceByUrl(UNKNOWN);
            return device != null && "Kitchen shutter".equals(device.getLabel());
        });
        assertEquals(WUpDownRollerShutter.class, DeviceManager.getInstance().getDeviceByUrl(UNKNOWN).getClass());
        assertNull(DeviceManager.getInstance().getUnknownDeviceByUrl(UNKNOWN));
        // no unknown device left: the list leaves
        shown(house, HomeFragment.class);
    }

    private static <T extends Fragment> T shown(HouseActivity house, Class<T> type) {
        waitFor(() -> type.isInstance(house.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
        // The cast cannot fail here, because the wait has just shown that the fragment in the
        // frame is of that type.
        return type.cast(house.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }
}

/*
 * A Robolectric test that reads the drawer's messages from a StandInServer whose setup has two
 * unread messages and one read one. It checks the badge on the drawer, opens each unread message
 * in turn, and starts the app again to see that the reads were stored on the server. The helpers
 * open a group row, read the body under an expanded group, and read the badge on the messages
 * entry. Each helper waits for layout first, so the list's children match its adapter.
 */
package com.lorvivik.connexoon_window_rts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.follow;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.logInAsReturningUser;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.typedHome;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.waitFor;
import static com.lorvivik.connexoon_window_rts.activities.ScreensTest.shown;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvivik.connexoon.fragments.MessageFragment;
import com.lorvivik.connexoon.manager.LocalInteractiveNotificationManager;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.fragments.HomeFragment;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The messages of the drawer against the stand-in server: two unread messages and a read one.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void eachUnreadMessageOpensItsOwnBodyAndIsCompleted() throws Exception {
        server = typedHome();
        HouseActivity house = logInAsReturningUser(server);
        shown(house, HomeFragment.class);
        ListView menu = house.findViewById(R.id.menu_list);
        // The badge on drawer entry 1 shows the unread count as text.
        assertEquals("2", badge(menu));

        // Drawer position 1 is the messages entry.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        ExpandableListView list = shown(house, MessageFragment.class).getView().findViewById(R.id.list);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        // Opening the first unread message marks it read, and it moves down. Its body is then
        // found under group 1, and the badge drops to 1.
        open(list, 0);
        assertEquals("Your devices are ready: tap a device to drive it.", body(list, 1));
        assertEquals("1", badge(menu));
        // The other unread message now leads the list.
        open(list, 0);
        assertEquals("Your gateway now runs version 2024.1.", body(list, 0));
        // With none unread the badge view is hidden, so badge returns null.
        assertNull(badge(menu));

        // Completed at the stand-in: the next login has none to read.
        follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), HouseActivity.class);
        // These counts come from LocalInteractiveNotificationManager after the new login, which
        // reads them again from the server. All three messages remain, and none of them is unread.
        assertEquals(0, LocalInteractiveNotificationManager.getInstance().getUnreadNotificationsSize());
        assertEquals(3, LocalInteractiveNotificationManager.getInstance().getAllNotifications().size());
    }

    /** Taps the message row of the group. */
    private static void open(ExpandableListView list, int group) {
        // Group indexes and flat list positions differ once groups are expanded. The group is
        // turned into a flat position first.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // getChildAt counts only laid-out rows, so the first visible position is subtracted from
        // the flat position.
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, list.getItemIdAtPosition(flat));
        // The click expands the group and may reorder the list, so the code waits for the new
        // layout before any child is read.
        waitFor(() -> !list.isLayoutRequested());
    }

    /** The body shown under the group, null when it is closed. */
    private static String body(ExpandableListView list, int group) {
        if (!list.isGroupExpanded(group)) return null;
        // The body is child 0 of the group.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        return ((TextView) list.getChildAt(flat - list.getFirstVisiblePosition()).findViewById(R.id.text)).getText().toString();
    }

    /** The unread count on the messages entry of the drawer, null when none is shown. */
    private static String badge(ListView menu) {
        // The code waits for layout so the drawer's row shows the latest count.
        waitFor(() -> !menu.isLayoutRequested());
        // Row 1 of the drawer is the messages entry.
        TextView count = menu.getChildAt(1).findViewById(R.id.menu_notify);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
    }
}

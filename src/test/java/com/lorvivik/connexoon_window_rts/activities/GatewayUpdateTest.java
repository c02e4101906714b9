/*
 * Runs a gateway update through the screens a returning user gets when the server marks the
 * gateway as ready to be updated. The default setup JSON is read, its first gateway's updateStatus
 * is overridden, and a StandInServer is started with it. The login then leads to
 * UpdateInfoActivity, and its update button leads to UpdateSpinnerActivity. The test waits for the
 * gateway manager to report UP_TO_DATE, then advances the main looper and checks the spinner's
 * finish text.
 */
package com.lorvivik.connexoon_window_rts.activities;

import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.follow;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.logInAsReturningUser;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Gateway;
import com.lorvivik.connexoon.activities.UpdateInfoActivity;
import com.lorvivik.connexoon.activities.UpdateSpinnerActivity;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * A returning user whose gateway the server is ready to update: the update runs to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayUpdateTest {

    private StandInServer server;

    @After
    public void stopServer() {
        // server is still null if the test fails before the server is built.
        if (server != null) server.stop();
    }

    @Test
    public void gatewayUpdateRunsToItsEnd() throws Exception {
        JSONObject setup = new JSONObject(new String(StandInServer.class.getResourceAsStream("/setup.json").readAllBytes(), StandardCharsets.UTF_8));
        // Only the first gateway changes; the rest of the setup stays as the resource has it.
        setup.getJSONArray("gateways").getJSONObject(0).put("updateStatus", "READY_TO_BE_UPDATED_BY_SERVER");
        server = new StandInServer("user@example.com", "secret", setup.toString());
        server.start(0);

        UpdateInfoActivity info = follow(logInAsReturningUser(server), UpdateInfoActivity.class);
        info.findViewById(R.id.update).performClick();
        UpdateSpinnerActivity spinner = follow(info, UpdateSpinnerActivity.class);
        // The gateway goes down, boots and comes back; the app reads it again after its events...
        waitFor(() -> GatewayManager.getInstance().getCurrentGateWay().getUpdateStatus() == Gateway.UpdateStatus.UP_TO_DATE);
        // ...and tells the result 15 s after the boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The description must show exactly the finish string, not just contain it.
        assertEquals(spinner.getString(R.string.tahoma_view_popupupdate_popupupdate_js_updatefinish),
                ((TextView) spinner.findViewById(R.id.description)).getText().toString());
    }
}

package com.lorvivik.connexoon_window_rts.activities;

import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.logInToHouse;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.fragments.HomeFragment;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home's weather, from the weather service the setting names (the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = LoginActivityTest.typedHome();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theHomeShowsTheStandInsTemperatureIconAndAlert() {
        LocalPreferenceManager.getInstance().setUserName("Alice");
        HouseActivity house = logInToHouse(server).get();
        ScreensTest.shown(house, HomeFragment.class);

        // Polls because the temperature text is filled only once the weather answer arrives after
        // the home is shown.
        waitFor(() -> "17.3 \u2103".equals(((TextView) house.findViewById(R.id.txt_temp)).getText().toString()));
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) house.findViewById(R.id.weather_icon)).getDrawable();
        // Compares the resource id the icon's bitmap was created from with the rain drawable,
        // rather than comparing the pixels.
        assertEquals(R.drawable.sl_weather_icon_rain, shadowOf(icon.getBitmap()).getCreatedFromResId());
        TextView alert = house.findViewById(R.id.txt_scenario);
        waitFor(() -> alert.getText().toString().contains("squalls"));
        // isShown is true only if the alert view and every ancestor are visible, so the alert must
        // also be on screen, not just set.
        assertTrue(alert.isShown());
    }
}

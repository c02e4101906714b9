/*
 * Logs a user into a HouseActivity against the home from LoginActivityTest.typedHome and checks
 * the HomeFragment's weather views: temperature text, icon resource and alert text. The second
 * test moves to the dashboard, clears the temperature, asks WeatherHelper for weather again and
 * checks that the text stays empty. A fresh server is made before each test and stopped after it.
 */
package com.lorvivik.connexoon_window_rts.activities;

import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.logInToHouse;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvivik.connexoon.fragments.DashBoardFragment;
import com.lorvivik.connexoon.helper.WeatherHelper;

import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.fragments.HomeFragment;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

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

        waitFor(() -> "17.3 \u2103".equals(((TextView) house.findViewById(R.id.txt_temp)).getText().toString()));
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) house.findViewById(R.id.weather_icon)).getDrawable();
        // The bitmap's shadow records which resource it was decoded from, which tells the rain
        // icon apart without comparing pixels.
        assertEquals(R.drawable.sl_weather_icon_rain, shadowOf(icon.getBitmap()).getCreatedFromResId());
        TextView alert = house.findViewById(R.id.txt_scenario);
        waitFor(() -> alert.getText().toString().contains("squalls"));
        // isShown also requires every ancestor to be visible, so this checks the alert is on
        // screen and not only filled in.
        assertTrue(alert.isShown());
    }

    @Test
    public void aHomeLeftForAnotherScreenIsToldNoMoreWeather() throws Exception {
        LocalPreferenceManager.getInstance().setUserName("Alice");
        HouseActivity house = logInToHouse(server).get();
        ScreensTest.shown(house, HomeFragment.class);
        TextView temperature = house.findViewById(R.id.txt_temp);
        waitFor(() -> "17.3 \u2103".equals(temperature.getText().toString()));

        ListView menu = house.findViewById(R.id.menu_list);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        ScreensTest.shown(house, DashBoardFragment.class);
        // Clearing the text makes any later delivery visible: if the home still got weather, 17.3
        // would be written back.
        temperature.setText("");
        WeatherHelper.getInstance().getCurrentWeather();
        // Twenty rounds give 20 × 100 ms = 2 s of main-looper time, with 20 × 50 ms = 1 s of real
        // sleep between so background work can post its result.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("", temperature.getText().toString());
    }
}

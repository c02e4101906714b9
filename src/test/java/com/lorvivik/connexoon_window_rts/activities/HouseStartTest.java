/*
 * Covers what HouseActivity opens after login against a default StandInServer: the intro after the
 * first-run profile form, the rating prompt when its date has passed, and the push registration
 * service. The rating tests set the stored rating date a day back and pause and resume the house
 * controller so the due check runs. They read the result both from the app's user preferences
 * manager and from the server, through the app's own request in keptAtStandIn. The last test
 * replays the registration service intent and waits for the device's subscription to appear.
 */
package com.lorvivik.connexoon_window_rts.activities;

import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.PASSWORD;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.USER;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.follow;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.logInToHouse;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drarefen.epos.extension.IntExtensionKt;
import com.drarefen.epos.manager.NotificationManager;
import com.drarefen.epos.manager.UserPreferencesManager;
import com.drarefen.epos.models.UserPreference;
import com.drarefen.epos.provider.userPreference.EPUserPreferenceRequest;
import com.lorvivik.connexoon.activities.AppRatingActivity;
import com.lorvivik.connexoon.activities.CommercialActivity;
import com.lorvivik.connexoon.activities.RatingCommentActivity;
import com.lorvivik.connexoon.commercial.CommercialFramesFragment;
import com.lorvivik.connexoon.config.ConfigManager;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.utils.AppUtils;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.push.RegistrationIntentService;
import com.lorvivik.standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import kotlin.Unit;

/** What the house screen starts: the intro after the first-run profile, the app rating, the push registration. */
@RunWith(RobolectricTestRunner.class)
public class HouseStartTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh server with the default setup, and it is stopped afterwards.
        server = StandInServer.withDefaultSetup(USER, PASSWORD);
        server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theIntroOpensAfterTheFirstRunProfileAndItsLastOkEndsIt() {
        // The house screen opens on the first-run profile form, since no user name was stored
        // beforehand; validating it leads to the intro.
        HouseActivity house = logInToHouse(server).get();
        ((EditText) house.findViewById(R.id.username)).setText("Alice");
        ((EditText) house.findViewById(R.id.first_txt_latitude)).setText("45.0");
        ((EditText) house.findViewById(R.id.first_txt_longitude)).setText("5.0");
        house.findViewById(R.id.validate).performClick();

        CommercialActivity intro = follow(house, CommercialActivity.class);
        ViewPager pager = intro.findViewById(R.id.pager);
        // The pager jumps to its last page without smooth scrolling. That page's OK may not be
        // shown yet, hence the wait that follows.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        waitFor(() -> lastOk(intro) != null);
        lastOk(intro).performClick();
        // The last OK ends the intro by finishing its activity.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void aDueRatingOpensOnResumeAndANoWithStarsAndACommentIsKept() throws Exception {
        // A user name is stored beforehand, unlike the intro test.
        LocalPreferenceManager.getInstance().setUserName("Alice");
        ActivityController<HouseActivity> house = logInToHouse(server);
        // The date is in seconds, one day (86400 s) in the past, so the rating is due when the
        // screen resumes.
        long yesterday = System.currentTimeMillis() / 1000 - 86400;
        LocalPreferenceManager.getInstance().setAppRatingDate(AppUtils.INSTANCE.getBuildAppRating(), yesterday);
        // The rating check runs on resume, so the screen is paused and resumed to pick up the new
        // date.
        house.pause().resume();

        AppRatingActivity rating = follow(house.get(), AppRatingActivity.class);
        rating.findViewById(R.id.btn_no).performClick();
        RatingCommentActivity comment = follow(rating, RatingCommentActivity.class);
        ((RatingBar) comment.findViewById(R.id.ratingStars)).setRating(4);
        ((EditText) comment.findViewById(R.id.ratingComment)).setText("Too slow");
        comment.findViewById(R.id.ratingValidate).performClick();

        // The app's preference is awaited first, and only then is the server's copy read.
        waitFor(() -> rating().contains("\"rating\":\"4\""));
        String kept = keptAtStandIn();
        assertTrue(kept, kept.contains("\"rating\":\"4\"") && kept.contains("\"comment\":\"Too slow\""));

        // "Yes" opens the store page in the app's language, and the kept rating is updated.
        AppRatingActivity again = Robolectric.buildActivity(AppRatingActivity.class).setup().get();
        again.findViewById(R.id.btn_yes).performClick();
        Intent store = shadowOf(again).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().endsWith("&hl=" + Locale.getDefault().getLanguage()));
        waitFor(() -> rating().contains("\"rating\":\"6\""));
        kept = keptAtStandIn();
        // The server keeps one preference whose value is replaced, so rating 6 stands and rating 4
        // is gone.
        assertTrue(kept, kept.contains("\"rating\":\"6\"") && !kept.contains("\"rating\":\"4\""));
    }

    @Test
    public void afterLaterTheNextLoginTheSameDayDoesNotAskAgain() {
        LocalPreferenceManager.getInstance().setUserName("Alice");
        ActivityController<HouseActivity> house = logInToHouse(server);
        LocalPreferenceManager.getInstance().setAppRatingDate(AppUtils.INSTANCE.getBuildAppRating(), System.currentTimeMillis() / 1000 - 86400);
        house.pause().resume();
        follow(house.get(), AppRatingActivity.class).findViewById(R.id.btn_cancel).performClick();
        // Choosing Later is recorded in the rating preference before the app restarts.
        waitFor(() -> rating().contains("LATER"));

        // The app starts again: it logs in with the stored login, from cleared managers.
        HouseActivity again = follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), HouseActivity.class);
        // Every activity the new house screen started is drained, and none may be the rating
        // screen.
        for (Intent started; (started = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(started.getComponent()).contains(AppRatingActivity.class.getName()));
        }
    }

    /** The app's rating preference as it knows it ("" before there is one). */
    private static String rating() {
        // When the app has no preference of that name, an empty string is returned.
        UserPreference rating = UserPreferencesManager.getInstance().getFirstUserPreferenceByName("com.window_rts.rating.data");
        return rating == null ? "" : rating.getValue();
    }

    @Test
    public void afterLoginThePushSubscriptionIsAtTheStandIn() {
        LocalPreferenceManager.getInstance().setUserName("Alice");
        logInToHouse(server);
        Intent registration = null;
        // Of all started services, the last registration service intent is kept and then run once.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (RegistrationIntentService.class.getName().equals(started.getComponent().getClassName())) registration = started;
        }
        Robolectric.buildService(RegistrationIntentService.class, registration).create().startCommand(0, 1);

        // The UDID stored for the configured user name must appear among the server's subscribed
        // devices.
        waitFor(() -> NotificationManager.getInstance().getSubscribedDevices().stream()
                .anyMatch(it -> it.getUdid().equals(LocalPreferenceManager.getInstance()
                        .getDeviceUDID(ConfigManager.getInstance().getUserName()))));
    }

    /** The OK of the intro's last page, once shown. */
    private static View lastOk(CommercialActivity intro) {
        for (Fragment page : intro.getSupportFragmentManager().getFragments()) {
            // Only a CommercialFramesFragment with a created view and a visible OK counts. Null is
            // returned otherwise, so the caller keeps polling.
            View ok = page instanceof CommercialFramesFragment && page.getView() != null ? page.getView().findViewById(R.id.intro_ok) : null;
            if (ok != null && ok.getVisibility() == View.VISIBLE) return ok;
        }
        return null;
    }

    /** The value of the one user preference the stand-in lists, read through the app's request. */
    private static String keptAtStandIn() throws JSONException {
        // A one-element array lets the callback hand back its result, since a lambda can only
        // capture effectively final locals.
        String[] listed = new String[1];
        IntExtensionKt.requestWithId(EPUserPreferenceRequest.getUserPreferences(), content -> {
            listed[0] = content;
            return Unit.INSTANCE;
        }, (error, epError) -> Unit.INSTANCE);
        waitFor(() -> listed[0] != null);
        // The first listed entry's "value" field is returned, parsed from the JSON array in the
        // response.
        return new JSONArray(listed[0]).getJSONObject(0).getString("value");
    }
}

/*
 * Decides whether to prompt the user for an app rating and stores the answer they give.
 * showAppRating combines a user preference, whose value is a RatingModel in JSON, with local
 * state: the previous build, a next-prompt date in seconds and a rated flag. createAndSendRating
 * builds a RatingModel, writes it to that same preference (updating it or creating it), then
 * records the date and the rated flag locally. The preference name lives in a static field that
 * each public path sets from APP_TYPE before looking it up. The private helpers each parse the
 * preference value again on their own.
 */
package com.lorvivik.connexoon.helper;

import android.text.TextUtils;
import android.util.Log;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.manager.UserPreferencesManager;
import com.drarefen.epos.models.UserPreference;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.models.RatingModel;
import com.lorvivik.connexoon.utils.AppUtils;
import com.lorvivik.connexoon.utils.DateUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRatingHelper
{
    // We will ask for assessment once every x days (x = MAX_APP_RATING_TRACK_DATE_INTERVAL)
    private static final int MAX_APP_RATING_TRACK_DATE_INTERVAL = 7;
    /**
     * Name of the user preference that holds the rating JSON; it is null until showAppRating or
     * createUpdatePreference assigns it from APP_TYPE.
     */
    private static String PREF_CONNEXOON_ANDROID_RATING;

    /**
     * @return true card should be displayed
     */
    public static boolean showAppRating()
    {
        // When offline, no prompt is shown and no local state is written.
        if(EPOSAgent.isOffLine())
        {
            return false;
        }

        // Chooses the preference key for the current app type; a type not listed here keeps
        // whatever value the field already held.
        switch (Connexoon.APP_TYPE)
        {
            case ACCESS:
                PREF_CONNEXOON_ANDROID_RATING = "com.access.rating.data";
                break;
            case WINDOW:
                PREF_CONNEXOON_ANDROID_RATING = "com.window.rating.data";
                break;
            case WINDOW_RTS:
                PREF_CONNEXOON_ANDROID_RATING = "com.window_rts.rating.data";
                break;
            case TERRACE:
                PREF_CONNEXOON_ANDROID_RATING = "com.terrace.rating.data";
                break;
            case unknown:
                PREF_CONNEXOON_ANDROID_RATING = "com.connexoon.io.rating.data";
                break;
        }

        // We will check rating history.
        UserPreference rate = UserPreferencesManager.getInstance().getFirstUserPreferenceByName(PREF_CONNEXOON_ANDROID_RATING);

        // If rated once 'Later'
        // For the later cases we will have specific process after comparing build value
        //   - Later : if the current build is different to the previous build, we will ask again
        //   - No premature rate : if user hasn't already rated for this build, we will ask again
        //   - rate : if user has already rated for this build, do nothing.
        if(rate != null)
        {
            // A LATER answer is only recognised when its version equals the current build, and
            // canByPassLaterForPresentVersion returns true only when the version differs, so a
            // parsable LATER answer for this build ends here with false.
            if (isPreferenceLater(rate) == true)
            {
                if(!canByPassLaterForPresentVersion(rate))
                {
                    return false;
                }
            }
            else if(isRated(rate) == true)
            {
                return false;
            }
            else if(isDifferentVersion(rate) == false)
            {
                return false;
            }
        }

        // Check if app was updated
        String previousBuild = LocalPreferenceManager.getInstance().getPreviousBuild();

        // If the app was updated
        if(rate != null)
        {
            if (getBuildFromPreference(rate).equals(AppUtils.INSTANCE.getBuildAppRating()))
            {
                // The app is already been rated
                return false;
            }
            else if (TextUtils.isEmpty(previousBuild))
            {
                // Then we need to wait 7 days
                Calendar calendar = Calendar.getInstance();
                // Starts a 7-day wait: if now is T seconds, the stored next-prompt date is T +
                // 604800 (milliseconds are divided by 1000 after the days are added), and the
                // rated flag is cleared so the later check passes once the wait is over.
                calendar.add(Calendar.DAY_OF_YEAR, MAX_APP_RATING_TRACK_DATE_INTERVAL);
                LocalPreferenceManager.getInstance().setAppRatingDate(AppUtils.INSTANCE.getBuildAppRating(),calendar.getTimeInMillis() / 1000);
                LocalPreferenceManager.getInstance().setAppIsRated(false);
                return false;
            }
            else
            {
                previousBuild.equalsIgnoreCase(AppUtils.INSTANCE.getBuildAppRating());
            }
        }
        else
        {
            // No stored answer and no recorded previous build, so the same 7-day wait is started
            // instead of prompting.
            if (TextUtils.isEmpty(previousBuild))
            {
                // If the app is never been updated, we have to wait 7 days before showing the App Rating
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, MAX_APP_RATING_TRACK_DATE_INTERVAL);
                LocalPreferenceManager.getInstance().setAppRatingDate(AppUtils.INSTANCE.getBuildAppRating(),calendar.getTimeInMillis() / 1000);
                LocalPreferenceManager.getInstance().setAppIsRated(false);
                return false;
            }
        }

        // If the app is never been updated, we will show the App Rating after "MAX_APP_RATING_TRACK_DATE_INTERVAL" after the purchase
        if (LocalPreferenceManager.getInstance().isAppRated())
        {
            // Check if we already rated the app
            Log.i("AppRating", "App already rated");
            return false;
        }

        // Compares now with the stored next-prompt date; the date is kept in seconds, so it is
        // multiplied by 1000L (a long) to compare it in milliseconds.
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(LocalPreferenceManager.getInstance().getAppRatingDate() * 1000L);

        Log.i("AppRating", "Show rating - current : "+ DateUtils.getFormattedDateWithYear(c1.getTimeInMillis())+ " days from last : "+ DateUtils.getFormattedDateWithYear(c2.getTimeInMillis()));

        // Check if the current date is higher or lower than the next session date.
        return c1.getTimeInMillis() > c2.getTimeInMillis();
    }

    /**
     * True only when the rate parses to zero or less, the comment equals LATER ignoring case, and
     * the version equals the current build, e.g. rate "0", comment "later". Any exception (bad
     * JSON, a rate that is not a number, a null field) gives false.
     */
    private static boolean isPreferenceLater(UserPreference pref)
    {
        String value = pref.getValue();

        if(TextUtils.isEmpty(value))
        {
            return false;
        }

        try
        {
            RatingModel model = RatingModel.Companion.fromJson(value);

            int rate = Integer.parseInt(model.getRate());
            String text = model.getComment();

            return rate <=0 && !TextUtils.isEmpty(text) && text.equalsIgnoreCase("LATER") && model.getVersion().equals(AppUtils.INSTANCE.getBuildAppRating());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * An empty value or any exception gives false, so a preference that cannot be read counts as
     * the same version.
     */
    private static boolean isDifferentVersion(UserPreference pref)
    {
        String value = pref.getValue();

        if(TextUtils.isEmpty(value))
        {
            return false;
        }
        try
        {
            RatingModel model = RatingModel.Companion.fromJson(value);
            return model.getVersion().equals(AppUtils.INSTANCE.getBuildAppRating()) == false;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * True only for a rate above zero, e.g. "3"; "0", "-1" or a rate that is not a number gives
     * false.
     */
    private static boolean isRated(UserPreference pref)
    {
        String value = pref.getValue();

        if(TextUtils.isEmpty(value))
        {
            return false;
        }
        try
        {
            RatingModel model = RatingModel.Companion.fromJson(value);
            int rate = Integer.parseInt(model.getRate());

            return rate > 0;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Its defaults are the opposite of isDifferentVersion: an empty value or a JSONException gives
     * true. Only JSONException is caught, so other runtime errors propagate to showAppRating.
     */
    private static boolean canByPassLaterForPresentVersion(UserPreference pref)
    {
        String value = pref.getValue();

        if(TextUtils.isEmpty(value))
        {
            return true;
        }
        try
        {
            RatingModel model = RatingModel.Companion.fromJson(value);
            return model.getVersion().equals(AppUtils.INSTANCE.getBuildAppRating()) == false;
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Returns the stored version, or "" when the value is empty or the JSON cannot be parsed.
     */
    private static String getBuildFromPreference(UserPreference pref)
    {
        String value = pref.getValue();

        if(TextUtils.isEmpty(value))
        {
            return "";
        }
        try
        {
            RatingModel model = RatingModel.Companion.fromJson(value);
            return model.getVersion();
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        return "";
    }


    /**
     * The rate is truncated to an int (4.7 becomes "4"). The date is in milliseconds and must not
     * be null because it is unboxed; it is stored as seconds, both in the model and locally. The
     * preference is written before the local date and the rated flag.
     */
    public static void createAndSendRating(float rate, String text, Long date)
    {
        RatingModel ratingModel = new RatingModel();
        ratingModel.setRate(""+(int)rate);
        ratingModel.setComment(text);
        ratingModel.setDate(""+(date/1000));
        ratingModel.setVersion(AppUtils.INSTANCE.getBuildAppRating());
        ratingModel.setPlatform("android");

        createUpdatePreference(ratingModel);

        LocalPreferenceManager.getInstance().setAppRatingDate(AppUtils.INSTANCE.getBuildAppRating(), date / 1000);
        LocalPreferenceManager.getInstance().setAppIsRated(true);
    }

    /**
     * Serialises the model, URL-encodes it as UTF-8, then turns "+" (an encoded space) and "%5Cn"
     * (an encoded backslash-n) into "%20", so a comment "a b" is stored as a%20b. If encoding
     * throws, the plain JSON is stored; a null JSON object writes nothing.
     */
    private static void createUpdatePreference(RatingModel ratingModel)
    {
        try
        {
            JSONObject object = RatingModel.Companion.toJson(ratingModel);

            if(object == null)
            {
                return;
            }

            // Encode
            String value = object.toString();

            try
            {
                value = URLEncoder.encode(value, "UTF-8");
                value = value.replace("+", "%20");
                value = value.replace("%5Cn", "%20");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            switch (Connexoon.APP_TYPE)
            {
                case ACCESS:
                    PREF_CONNEXOON_ANDROID_RATING = "com.access.rating.data";
                    break;
                case WINDOW:
                    PREF_CONNEXOON_ANDROID_RATING = "com.window.rating.data";
                    break;
                case WINDOW_RTS:
                    PREF_CONNEXOON_ANDROID_RATING = "com.window_rts.rating.data";
                    break;
                case TERRACE:
                    PREF_CONNEXOON_ANDROID_RATING = "com.terrace.rating.data";
                    break;
                case unknown:
                    PREF_CONNEXOON_ANDROID_RATING = "com.connexoon.io.rating.data";
                    break;
            }
            // Update
            UserPreference up = UserPreferencesManager.getInstance().getFirstUserPreferenceByName(PREF_CONNEXOON_ANDROID_RATING);
            // Reuses the first preference with this name, updating it by its oid, and creates one
            // only when none exists.
            if(up != null)
            {
                UserPreferencesManager.getInstance().updateUserPreference(up.getOid(), value);
            }
            else
            {
                UserPreferencesManager.getInstance().createUserPreference(PREF_CONNEXOON_ANDROID_RATING, value);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}

package com.lorvivik.connexoon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.drarefen.epos.agent.EposManagerRegistry;
import com.lorvivik.connexoon.config.ConfigManager;
import com.lorvivik.connexoon.manager.FeaturesManagerConnexoonManager;
import com.lorvivik.connexoon.utils.AppUtils;

/**
 * Static state shared by the Connexoon apps: the Application writes the app's values at start,
 * the shared code reads them.
 */
public class Connexoon {

    public enum Type {
        ACCESS, TERRACE, WINDOW, WINDOW_RTS, unknown
    }

    /**
     * ConnexoonSubType of the moods action groups.
     */
    public static final String ACTION_GROUP_MOODS = "ConnexoonWMoods";
    public static final String WEATHER_API = "YOUR_WEATHER_API_KEY";
    public static final boolean BOX_UPDATE = true;

    public static Context CONTEXT;
    public static String APP_NAME;
    public static String PACKAGE_NAME;
    public static Type APP_TYPE;
    public static FeaturesManagerConnexoonManager.ConnexoonBoxType BOX_TYPE;
    public static String SCENARIO_TAG;
    public static int APP_COLOR;
    public static int APP_COLOR_LIGHT;
    public static int APP_ICON;
    public static boolean RTS;

    /**
     * Server of the session; a stored selected server replaces it when a login starts.
     */
    public static String serverUrl = ConnexoonServer.TAHOMA;
    public static String backServerUrl = ConnexoonServer.getBackUpServerForRegularServer(ConnexoonServer.TAHOMA);

    public static String CurrentLogin;
    public static String WidgetsLogin;
    public static boolean isExpired;
    public static boolean initAnim;

    /**
     * Dimmer images shared by the dimmer views; null until a view keeps its own.
     */
    public static Bitmap mDimmer1;
    public static Bitmap mDimmer2;
    public static Bitmap mDimmer3;
    public static Bitmap mDimmer4;
    public static Bitmap mDimmer5;
    public static Bitmap mDimmer6;

    private static boolean demoMode;

    /**
     * Puts every field back to its default.
     */
    public static void clear() {
        CONTEXT = null;
        APP_NAME = null;
        PACKAGE_NAME = null;
        APP_TYPE = null;
        BOX_TYPE = null;
        SCENARIO_TAG = null;
        APP_COLOR = Color.BLACK;
        APP_COLOR_LIGHT = Color.GRAY;
        APP_ICON = 0;
        RTS = false;
        serverUrl = ConnexoonServer.TAHOMA;
        backServerUrl = ConnexoonServer.getBackUpServerForRegularServer(serverUrl);
        CurrentLogin = null;
        WidgetsLogin = null;
        isExpired = false;
        initAnim = false;
        mDimmer1 = null;
        mDimmer2 = null;
        mDimmer3 = null;
        mDimmer4 = null;
        mDimmer5 = null;
        mDimmer6 = null;
        demoMode = false;
    }

    /**
     * Clears the SDK managers, so nothing of a previous session survives.
     */
    public static void clearManagers() {
        EposManagerRegistry.INSTANCE.clearManagers();
    }

    public static boolean isInDemoMode() {
        return demoMode;
    }

    public static void setDemoMode(boolean isDemo) {
        demoMode = isDemo;
    }

    public static String getAppName() {
        return APP_NAME;
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static String getBuild() {
        return AppUtils.INSTANCE.getBuild();
    }

    /**
     * Id of this phone, written in the metadata of what it creates.
     */
    public static String getImei() {
        String id = Settings.Secure.getString(CONTEXT.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Metadata of the triggers this app creates.
     */
    public static String getApplicationTagForTrigger() {
        return SCENARIO_TAG;
    }

    /**
     * "app - label - user", the form the mode lists read back.
     */
    public static String getScenarioNameWithAppName(String label) {
        return getAppName() + " - " + label + " - " + ConfigManager.getInstance().getUserName();
    }

    /**
     * "app - Mood - name - user", the form the mood lists read back.
     */
    public static String getMoodsNameWithAppName(String name) {
        return getAppName() + " - Mood - " + name + " - " + ConfigManager.getInstance().getUserName();
    }
}

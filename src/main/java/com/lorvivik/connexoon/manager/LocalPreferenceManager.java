/*
 * Persists the app's settings and credentials in one private SharedPreferences file. Each entry's
 * name and value are both passed through CryptUtils.encode with a key derived from a stored base
 * key. The constructor creates that base key on first use. Every getter and setter goes through
 * getCrypte, saveCrypte or removeKey, and these write synchronously with commit. Many entry names
 * are built by appending Connexoon.APP_NAME, and sometimes a login or an oid, to a constant, so
 * one setting is kept separately per app and per user or oid. Booleans are stored as "1"/"0" or
 * "true"/"false" strings and parsed back by the matching getter.
 */
package com.lorvivik.connexoon.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.ConnexoonServer;
import com.lorvivik.connexoon.config.ConfigManager;
import com.lorvivik.connexoon.encryption.CryptUtils;

public class LocalPreferenceManager extends ConnexoonManager
{
  public static final String TAG = LocalPreferenceManager.class.getName();

  private static final String PREF_FILE = "prefConx";
  /**
   * Name of the one entry stored unencoded: the base key that cryptageKey is derived from, which
   * has to be readable before anything can be decoded.
   */
  private static final String KEY = "keyConx";
  public static final String AUTH_TOKEN = "token";
  public static final String LOCAL_MODE = "local_mode";
  public static final String KEY_USERNAME = "usexxrrcnnaammeeConx";
  public static final String KEY_ACTION_GROUP = "actionGroup";
  public static final String KEY_FIRST_LAUNCH = "first_launch";
  public static final String KEY_LOCATION_REQUEST_INTERVAL = "locationRequestInterval";
  public static final String KEY_RADIUS = "radius";
  public static final String KEY_SERVER_SELECTED = "selectedServer";
  public static final String KEY_WEATHER_SERVER = "weatherServer";
  /** The weather service's base address, the default of the weather server setting. */
  public static final String WEATHER_SERVER = "https://api.openweathermap.org/data/2.5/";
  public static final String KEY_SCHEDULED_SCEANARIO_TIMER = "skjTImer234";
  public static final String KEY_SCHEDULED_SCEANARIO_OID = "a304JFasdScheduledHT73UG";
  public static final String KEY_GEOFENCE_ACTIVATED = "feNCSt@@ctiv*te9";
  public static final String KEY_GEOFENCE_JUST_STARTED = "feNCSt@Rt30";
  public static final String KEY_HELP = "help";
  public static final String KEY_RTS_THERMOSTAT_TIP_SHOW = "RTSThermostatTipShow";
  public static final String KEY_CONNEXOON_WEATHER_ALERTS = "w34th374l37t5";
  public static final String KEY_FIRST_CONNECTION = "firstconnection";
  public static final String KEY_LAST_BOX = "lastBox";
  public static final String KEY_LOGIN = "lqdoqsginConx";
  public static final String KEY_PASSWORD = "paswxswokqrdConx";
  private static final String DEVICE_PUSH_UDID = "9u5hI0";
  public static final String KEY_LOCALE = "localLanguage";
  public static final String KEY_LOGIN_REMEMBER = "Login_rememberConx";
  public static final String KEY_LOGIN_AUTOCONECT = "Login_autoconnectConx";
  public static final String KEY_CONNEXOON_INSTALLER_NAME = "in5t41137n4m3";
  public static final String KEY_CONNEXOON_INSTALLER_DETAIL = "in5t41137d3t41l";
  public static final String KEY_CONNEXOON_INSTALLER_TELEPHONE = "in5t41137t3l3ph0n3";
  public static final String KEY_CONNEXOON_INSTALLER_EMAIL = "in5t411373m41l";
  private static final String KEY_SSO_ACTIVE = "sso_active";
  private static final String KEY_AIRLOG_ACTIVE = "airlog_active";
  private static final String APPRATING_DATE = "app_rating_date_window_rts";
  private static final String APP_PREV_BUILDCODE = "app_prev_build_window_rts";
  private static final String APP_RATED_ALREADY = "app_rated_already_window_rts";


  private static LocalPreferenceManager sInstance;

  /**
   * Key handed to CryptUtils for every encode and decode; the constructor sets it once from the
   * stored base key.
   */
  private String cryptageKey = "";

  /**
   * Loads the base key, or, when none is stored, wipes the whole file and stores a newly generated
   * one; then derives cryptageKey from it. Entries are only found through names encoded with that
   * key, and clearing first means the file holds no entries written under an earlier key.
   */
  public LocalPreferenceManager()
  {
    SharedPreferences preferences = getPreferences();
    String key = preferences.getString(KEY, "");
    if (TextUtils.isEmpty(key))
    {
      preferences.edit().clear().commit();
      key = CryptUtils.generateBaseKey();
      // commit blocks until the write finishes, so the base key is stored before any entry is
      // saved with it.
      preferences.edit().putString(KEY, key).commit();
    }

    this.cryptageKey = CryptUtils.createKey(key);

  }

  @Override
  public void initialize()
  {

  }




  /**
   * Replaces the singleton with a new object that rereads the base key from the file. Existing
   * references to the old object keep their own cryptageKey.
   */
  public static void creatNewInstance()
  {
    sInstance = new LocalPreferenceManager();
  }

  public static LocalPreferenceManager getInstance()
  {
    if (sInstance == null)
    {
      sInstance = new LocalPreferenceManager();
    }

    return sInstance;
  }

  /**
   * Encodes the plain name the same way saveCrypte does, so a lookup only finds an entry while
   * encode gives the same output for the same input and key. Returns null for an empty name and
   * for a missing or empty stored value; otherwise returns the decoded value.
   */
  public String getCrypte(String key)
  {
    if (TextUtils.isEmpty(key))
    {
      return null;
    }

    key = CryptUtils.encode(cryptageKey, key);

    String data = getPreferences().getString(key, "");
    if (TextUtils.isEmpty(data))
    {
      return null;
    }
    else
    {
      return CryptUtils.decode(cryptageKey, data);
    }
  }

  public void removeKey(String key)
  {
    if (TextUtils.isEmpty(key))
    {
      return;
    }
    key = CryptUtils.encode(cryptageKey, key);

    getPreferences().edit().remove(key).commit();
  }

  /**
   * Does nothing for an empty name or a null value, so passing null never deletes an entry;
   * removeKey is the way to delete one.
   */
  public void saveCrypte(String key, String value)
  {
    if (!TextUtils.isEmpty(key) && value != null)
    {
      key = CryptUtils.encode(cryptageKey, key);

      value = CryptUtils.encode(cryptageKey, value);

      getPreferences().edit().putString(key, value).commit();

    }
  }

  /**
   * Only forgets the singleton. Stored entries remain, and the next getInstance builds a new
   * object from the same base key.
   */
  @Override
  public void clear()
  {
    sInstance = null;
  }

  /**
   * ===================================================
   * PRIVATE METHOD
   * ===================================================
   */

  private SharedPreferences getPreferences()
  {
    // Connexoon.CONTEXT must already be set when the first instance is built, because the
    // constructor reads the file through this method.
    return Connexoon.CONTEXT.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
  }


  /**
   * True when the entry was never written. A stored value that is not an integer makes parseInt
   * throw.
   */
  public boolean getFirstLaunch()
  {
    String value = getCrypte(KEY_FIRST_LAUNCH);
    if (value == null)
    {
      return true;
    }
    else
    {
      return Integer.parseInt(value) == 1;
    }
  }

  public void setFirstLaunch(boolean isFirstLaunch)
  {
    saveCrypte(KEY_FIRST_LAUNCH, isFirstLaunch ? "1" : "0");
  }

  public String getGatewayToken()
  {
    return getCrypte(AUTH_TOKEN);
  }

  /**
   * Tokens are stored under the gateway number itself and uuids under the number plus "-uuid". For
   * example, gateway "1234" uses the entries "1234" and "1234-uuid".
   */
  public String getGatewayTokenForGateway(final String gatewayNumber)
  {
    return getCrypte(gatewayNumber);
  }

  public void setGatewayTokenForGateway(final String gatewayNumber, final String token)
  {
    saveCrypte(gatewayNumber, token);
  }

  public String getGatewayUuidForGateway(final String gatewayNumber)
  {
    return getCrypte(gatewayNumber + "-uuid");
  }

  public void setGatewayUuidForGateway(final String gatewayNumber, final String token)
  {
    saveCrypte(gatewayNumber + "-uuid", token);
  }

  public boolean getLocalModeOn()
  {
    return false;
  }

  public void setLocalModeOn(boolean localMode)
  {
    saveCrypte(LOCAL_MODE, localMode ? "1" : "0");
  }

  public void setAuthToken(String token)
  {
    saveCrypte(AUTH_TOKEN, token);
  }

  /**
   * The name is suffixed with APP_NAME, as are the action group, location interval, radius,
   * selected server and weather server entries below, so each app keeps its own value.
   */
  public String getUserName()
  {
    return getCrypte(KEY_USERNAME + Connexoon.APP_NAME);
  }

  public void setUserName(String user)
  {
    saveCrypte(KEY_USERNAME + Connexoon.APP_NAME, user);
  }

  public String getActionGroupOID()
  {
    return getCrypte(KEY_ACTION_GROUP + Connexoon.APP_NAME);
  }

  public void setActionGroupOID(String OID)
  {
    saveCrypte(KEY_ACTION_GROUP + Connexoon.APP_NAME, OID);
  }

  public String getLocationRequestInterval()
  {
    return getCrypte(KEY_LOCATION_REQUEST_INTERVAL + Connexoon.APP_NAME);
  }

  public void setLocationRequestInterval(String locationRequestInterval)
  {
    saveCrypte(KEY_LOCATION_REQUEST_INTERVAL + Connexoon.APP_NAME, locationRequestInterval);
  }

  public String getGeofenceRadius()
  {
    return getCrypte(KEY_RADIUS + Connexoon.APP_NAME);
  }

  public void setGeofenceRadius(String radius)
  {
    saveCrypte(KEY_RADIUS + Connexoon.APP_NAME, radius);
  }

  public String getSelectedServer()
  {
    // The stored address is returned only if ConnexoonServer accepts it as a version 2 URL;
    // otherwise the result is null. A valid address containing the host checked next is swapped
    // for the server at position 0 of ConnexoonServer's list, and the stored entry itself stays
    // unchanged.
    String server = getCrypte(KEY_SERVER_SELECTED + Connexoon.APP_NAME);
    if (ConnexoonServer.isValidVersion2URL(server))
    {
      if (server.contains("https://www.tahomalink.com"))
      {
        server = ConnexoonServer.getServerForPosition(0);
      }
    }
    else
    {
      return null;
    }
    return server;
  }

  public void setSelectedServer(String server)
  {
    saveCrypte(KEY_SERVER_SELECTED + Connexoon.APP_NAME, server);
  }

  /**
   * The weather service's base address (ending with "/"), kept as the selected server is; the
   * default service when none is set.
   */
  public String getWeatherServer()
  {
    String server = getCrypte(KEY_WEATHER_SERVER + Connexoon.APP_NAME);
    return server == null ? WEATHER_SERVER : server;
  }

  public void setWeatherServer(String server)
  {
    saveCrypte(KEY_WEATHER_SERVER + Connexoon.APP_NAME, server);
  }


  public String getFirstConnection()
  {
    return getCrypte(KEY_FIRST_CONNECTION);
  }

  public void setFirstConnection(String firstConnection)
  {
    saveCrypte(KEY_FIRST_CONNECTION, firstConnection);
  }

  //===================================================
  // GEOFENCE SETTINGS
  //===================================================

  public void setGeoFenceInit(boolean geoFenceInitialized)
  {
    // Writes through the current singleton rather than through this object, as several accessors
    // below also do.
    getInstance().saveCrypte(KEY_GEOFENCE_JUST_STARTED, geoFenceInitialized ? "1" : "0");
  }

  public boolean isGeoInit()
  {
    // Integer.parseInt throws NumberFormatException when the entry is missing, so setGeoFenceInit
    // must have run before this is called.
    return Integer.parseInt(getInstance().getCrypte(KEY_GEOFENCE_JUST_STARTED)) == 1;

  }

  public boolean isGeoFenceActivated()
  {
    String value = getCrypte(KEY_GEOFENCE_ACTIVATED);
    if (value == null)
    {
      return false;
    }
    else
    {
      // Only the exact string "1" counts as activated; a missing entry or any other value gives
      // false.
      return value.equals("1") ? true : false;
    }
  }

  public void setGeoFenceActivate(boolean geoFenceActivated)
  {
    getInstance().saveCrypte(KEY_GEOFENCE_ACTIVATED, geoFenceActivated ? "1" : "0");
  }

  public void setWeatherAlerts(boolean pushNotificationActivated)
  {
    // The name combines the constant, APP_NAME and the login from ConfigManager, so each user of
    // each app has a separate setting. After a login change, reads go to the new user's entry.
    String login = ConfigManager.getInstance().getUserName();
    getInstance().saveCrypte(KEY_CONNEXOON_WEATHER_ALERTS + Connexoon.APP_NAME + login, pushNotificationActivated ? "1" : "0");
  }

  public void setHelp(boolean help)
  {
    String login = ConfigManager.getInstance().getUserName();
    getInstance().saveCrypte(KEY_HELP + Connexoon.APP_NAME + login, help ? "1" : "0");
  }

  public boolean isWeatherAlertActivated()
  {
    String login = ConfigManager.getInstance().getUserName();
    String value = getInstance().getCrypte(KEY_CONNEXOON_WEATHER_ALERTS + Connexoon.APP_NAME + login);

    if (value == null)
    {
      return false;
    }
    else
    {
      return Integer.parseInt(value) == 1;
    }
  }

  public boolean isHelpActivated()
  {
    String login = ConfigManager.getInstance().getUserName();
    String value = getInstance().getCrypte(KEY_HELP + Connexoon.APP_NAME + login);

    if (value == null)
    {
      // Help defaults to on for a user who never set it, while weather alerts default to off.
      return true;
    }
    else
    {
      return Integer.parseInt(value) == 1;
    }
  }

  public void initWeatherAlert()
  {
    // Turns alerts on only when nothing is stored for this login, so a user who switched them off
    // keeps that choice.
    if (isWeatherAlertNull())
    {
      setWeatherAlerts(true);
    }
  }

  public boolean isWeatherAlertNull()
  {
    String login = ConfigManager.getInstance().getUserName();
    String value = getInstance().getCrypte(KEY_CONNEXOON_WEATHER_ALERTS + Connexoon.APP_NAME + login);
    if (value == null)
    {
      return true;
    }
    return false;
  }

  public void setInstallerName(String installerName, String oid)
  {
    // A null value or oid is ignored rather than stored. Each installer field is kept per oid: the
    // name for oid "A" is stored under the constant plus APP_NAME plus "A".
    if (installerName == null || oid == null)
    {
      return;
    }

    getInstance().saveCrypte(KEY_CONNEXOON_INSTALLER_NAME + Connexoon.APP_NAME + oid, installerName);
  }

  public void setInstallerDetail(String installerDetail, String oid)
  {
    if (installerDetail == null || oid == null)
    {
      return;
    }
    getInstance().saveCrypte(KEY_CONNEXOON_INSTALLER_DETAIL + Connexoon.APP_NAME + oid, installerDetail);
  }

  public void setInstallerTelephone(String installerTelephone, String oid)
  {
    if (installerTelephone == null || oid == null)
    {
      return;
    }
    getInstance().saveCrypte(KEY_CONNEXOON_INSTALLER_TELEPHONE + Connexoon.APP_NAME + oid, installerTelephone);
  }

  public void setInstallerEmail(String installerEmail, String oid)
  {
    if (installerEmail == null || oid == null)
    {
      return;
    }
    getInstance().saveCrypte(KEY_CONNEXOON_INSTALLER_EMAIL + Connexoon.APP_NAME + oid, installerEmail);
  }

  public String getInstallerName(String oid)
  {
    return getCrypte(KEY_CONNEXOON_INSTALLER_NAME + Connexoon.APP_NAME + oid);
  }

  public String getInstallerDetail(String oid)
  {
    return getCrypte(KEY_CONNEXOON_INSTALLER_DETAIL + Connexoon.APP_NAME + oid);
  }

  public String getInstallerTelephone(String oid)
  {
    return getCrypte(KEY_CONNEXOON_INSTALLER_TELEPHONE + Connexoon.APP_NAME + oid);
  }

  public String getInstallerEmail(String oid)
  {
    return getCrypte(KEY_CONNEXOON_INSTALLER_EMAIL + Connexoon.APP_NAME + oid);
  }

  public void setDeviceUDID(String token, String oid)
  {
    // A null token is dropped by saveCrypte, which leaves any earlier UDID for this oid in place.
    saveCrypte(DEVICE_PUSH_UDID + Connexoon.APP_NAME + oid, token);
  }

  /**
   * @param oid the oid the udid was stored for
   * @return the device push udid set in preferences
   */
  public String getDeviceUDID(String oid)
  {
    return getCrypte(DEVICE_PUSH_UDID + Connexoon.APP_NAME + oid);
  }

  public boolean shouldLogfence()
  {
    return true;
  }

  public void logFence(boolean todo)
  {
    saveCrypte("filterGeoFence", todo ? "1" : "0");
  }

  public void logFirstLocation(boolean todo)
  {
    saveCrypte("logFirstLocation", todo ? "1" : "0");
  }

  public boolean shouldLogfirstLocation()
  {
    // True only for "1" (case ignored); false when the entry is missing.
    return (getCrypte("logFirstLocation") != null && getCrypte("logFirstLocation").equalsIgnoreCase("1"));
  }

  public void launchFenceFromAmbiance(boolean todo)
  {
    saveCrypte("launchFenceFromAmbiance", todo ? "1" : "0");
  }

  public boolean shouldlaunchFenceFromAmbiance()
  {
    return (getCrypte("launchFenceFromAmbiance") != null && getCrypte("launchFenceFromAmbiance").equalsIgnoreCase("1"));
  }


  public String getLastBox()
  {
    return getCrypte(KEY_LAST_BOX);
  }

  public void setLastBox(String mac)
  {
    saveCrypte(KEY_LAST_BOX, mac);
  }


  public void setLogin(String username, String password)
  {
    // Each half is saved on its own, so a null username still lets the password be written, and
    // the reverse.
    saveCrypte(KEY_LOGIN, username);
    saveCrypte(KEY_PASSWORD, password);
  }


  public String getLogin()
  {
    return getInstance().getCrypte(KEY_LOGIN);
  }

  public String getLoginPassword()
  {
    return getInstance().getCrypte(KEY_PASSWORD);
  }


  public boolean isSSOActive(String url)
  {
    // True only for prod or preprod addresses, and then only while no value other than "true" is
    // stored. Nothing stored, or "true", gives true; the "false" written by setSSOActive gives
    // false.
    return (ConnexoonServer.isProdServer(url) || ConnexoonServer.isPreProdServer(url))
        && !(!TextUtils.isEmpty(getCrypte(KEY_SSO_ACTIVE)) && !getCrypte(KEY_SSO_ACTIVE).equalsIgnoreCase("true"));
  }


  /**
   * @param isActive true we let the server choose the sso if false we disable sso
   */
  public void setSSOActive(String url, boolean isActive)
  {
    // On prod or preprod, enabling removes the entry, so isSSOActive falls back to its default of
    // true. Any other address always stores "false", whatever isActive is.
    if (ConnexoonServer.isProdServer(url) || ConnexoonServer.isPreProdServer(url))
    {

      if (isActive)
      {
        removeKey(KEY_SSO_ACTIVE);
      }
      else
      {
        saveCrypte(KEY_SSO_ACTIVE, "false");
      }

    }
    else
    {
      saveCrypte(KEY_SSO_ACTIVE, "false");
    }
  }

  public boolean isAirLogActive()
  {

    // Off unless "true" is stored, the opposite default to SSO.
    return !TextUtils.isEmpty(getCrypte(KEY_AIRLOG_ACTIVE)) && getCrypte(KEY_AIRLOG_ACTIVE).equalsIgnoreCase("true");

  }

  /**
   * @param isActive true we activate airlog if false we disable airlog and nothing will be logged
   */
  public void setAirLogActive(boolean isActive)
  {
    // Stores the boolean's text form, "true" or "false", which isAirLogActive compares with case
    // ignored.
    saveCrypte(KEY_AIRLOG_ACTIVE, "" + isActive);
  }

  public void setAppRatingDate(String build, long dateAsString)
  {
    // An empty build or a zero date removes the matching entry instead of storing it, so the
    // getters fall back to "" and 0.
    if (TextUtils.isEmpty(build))
    {
      removeKey(APP_PREV_BUILDCODE);
    }
    else
    {
      saveCrypte(APP_PREV_BUILDCODE, "" + build);
    }

    if (dateAsString == 0)
    {
      removeKey(APPRATING_DATE);
    }
    else
    {
      saveCrypte(APPRATING_DATE, "" + dateAsString);
    }


  }

  public Long getAppRatingDate()
  {
    if (!TextUtils.isEmpty(getCrypte(APPRATING_DATE)))
    {
      // The decoded value is parsed as a long; a stored value that is not numeric makes parseLong
      // throw.
      return Long.parseLong(getCrypte(APPRATING_DATE));
    }
    return 0L;
  }

  public String getPreviousBuild()
  {
    if (!TextUtils.isEmpty(getCrypte(APP_PREV_BUILDCODE)))
    {
      return getCrypte(APP_PREV_BUILDCODE);
    }
    return "";
  }

  public boolean isAppRated()
  {
    if (!TextUtils.isEmpty(getCrypte(APP_RATED_ALREADY)))
    {
      // Only "1" counts as rated, matching what setAppIsRated writes.
      return getCrypte(APP_RATED_ALREADY).equalsIgnoreCase("1");
    }
    return false;
  }

  public void setAppIsRated(boolean isRated)
  {
    saveCrypte(APP_RATED_ALREADY, isRated ? "1" : "0");
  }
}

/*
 * Shared string and int keys for intent extras, bundles, preferences, trigger tags and activity
 * types, so that the sender and the receiver of a value use the same key. Several fields are
 * public static but not final, so they can be reassigned at runtime.
 */
package com.lorvivik.connexoon;

public class Tags {

	// LOGIN
	public static final String TAG_AUTOCONNECT = "autoconnect";
	/**
	 * These are the key names under which the login and password values are stored; they are not
	 * the credentials themselves.
	 */
	public static final String TAG_LOGIN = "username";
	public static final String TAG_PASSWORD = "password";

    public static final String TAG_DAY_OFF_AT_HOME = "DAY_OFF_AT_HOME";
    public static final String TAG_HOLIDAY = "HOLIDAY";
    public static final String TAG_WORK_DAY = "WORK_DAY";

	// INTENT KEY
    public static final String ARG_SCENERIO_OID = "OID";
    public static final String ARG_SCENERIO_NAME = "name";
    public static final String ATT_FROM_AGENDA = "from_agenda";
    public static final String ATT_DEVICE_URL = "deviceUrl";



	// Preferences
	public static final String PREFS_LOGIN_AUTOCONECT = "Login_autoconnect";
	public static final String PREFS_LOGIN_REMEMBER = "Login_remember";

	// Preferences
	public static final String PREFS_RTS_THERMOSTAT = "RTSThermostatPref";
	public static final String PREFS_KEY_RTS_THERMOSTAT_TIP_SHOW = "RTSThermostatTipShow";


	/**
	 * All the trigger tags share the package-name prefix and differ only in their last segment.
	 */
	public static final String TAG_TRIG_TERRACE = "com.lorvivik.connexoon.terrace";

    public static final String ATT_DEVICE_VIRTUAL = "deviceVirtual";

	public static final String TAG_TRIG_ACCESS = "com.lorvivik.connexoon.access";
	public static final String TAG_TRIG_WINDOW = "com.lorvivik.connexoon.window";
	public static final String TAG_TRIG_WINDOW_RTS = "com.lorvivik.connexoon.rts.window";

	// calendar day keys
	public static String ATT_CALENDAR_DAY_OID = "calendardaytypeoid";
	public static String ATT_CALENDAR_TIME = "calendardaytime";
	public static String ATT_CALENDAR_DAY_TYPE = "calendardaytype";
    public static String ATT_CALENDAR_DAY_TYPE_NAME = "calendardaytypename";

	// calendar type keys
	public static String ATT_CALENDAR_TYPE = "calendartype";
	public static String ATT_CALENDAR_RULE_WEEK_OID = "calendarruleweeklyoid";
	public static String ATT_CALENDAR_RULE_OID = "calendarruletypeoid";

	// calendar monthly labels
	public static String ATT_CALENDAR_DAY_OF_MONTH = "calendardaydayofmonth";

	/**
	 * Ends in an underscore, so a suffix can be appended to it.
	 */
	public static final String ERROR_RESOURCE = "core_errors_js_protocolerrors_";

	/**
	 * These distinct codes, 0 to 5, are the values stored under BUNDLE_ACTIVITY_TYPE.
	 */
	public static int ACTIVITY_TYPE_SCENARIO = 0;
	public static int ACTIVITY_TYPE_DAY = 1;
	public static int ACTIVITY_TYPE_DAY_BASIC = 2;
	public static int ACTIVITY_TYPE_GRAPH = 3;
	public static int ACTIVITY_TYPE_SENSOR = 4;
	public static int ACTIVITY_TYPE_TIMELINE = 5;
	public static String BUNDLE_ACTIVITY_TYPE = "activity_type";

	public static String BUNDLE_OID = "calendar_oid";
	public static String BUNDLE_KEY_DAY_NAME = "name_of_calenda_day";
	public static String BUNDLE_KEY_MONTH = "month";
	public static String BUNDLE_KEY_YEAR = "year";
	public static String BUNDLE_KEY_PARENT_ACTIVITY = "parent_activity";
	public static final String TimeResourceName = "smart_trigger_time";
}

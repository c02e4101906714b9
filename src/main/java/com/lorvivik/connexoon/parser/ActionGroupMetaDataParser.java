package com.lorvivik.connexoon.parser;

import android.net.Uri;
import android.text.TextUtils;

import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.sendable.IMetaData;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionGroupMetaDataParser implements IMetaData {

	private static ActionGroupMetaDataParser sInstance;
	/**
	 * true if timer is present in meta data, null if timer is not managed
	 */
	private Boolean isTimerEnabled = false;
	/**
	 * true if presence is present in meta data
	 */
	private boolean isPresenceEnabled = false;
	/**
	 * true if light is present in meta data
	 */
	private boolean isLightEnabled = false;
	/**
	 * true if window is present in meta data
	 */
	private boolean isWindowEnabled = false;
	/**
	 * true if weather is present in meta data
	 */
	private boolean isWeatherEnabled = false;


	private boolean isThermicEnabled = false;

	/**
	 * true if geoFence is present in meta data
	 */
	private boolean isGeoFenceEnabled = false;
	private String geoFenceId = "";
	private int geoFenceRadius = 25;

	protected static String ON = "on", OFF = "off";

	/**
	 * Get instance of parser
	 * 
	 * @return ActionGroupMetaDataParser
	 */
	public static ActionGroupMetaDataParser getInstance() {
		// Lazy creation without synchronization; the shared instance holds the state of the most
		// recent parse() call for every caller.
		if (null == sInstance) {
			sInstance = new ActionGroupMetaDataParser();
		}
		return sInstance;
	}

	/**
	 * Parse meta data
	 * 
	 * @param metaData
	 */
	public void parse(String metaData) 
	{
		// Resets the flags before parsing, so null, empty or malformed JSON leaves every flag
		// false. geoFenceId and geoFenceRadius are not reset and keep the values from the previous
		// parse.
		clear();
		if (null != metaData && !TextUtils.isEmpty(metaData))
		{
			// A JSONException stops parsing partway, but the exception can only come from the
			// constructor, so in practice all flags stay at their cleared values.
			try {
				JSONObject json = new JSONObject(metaData);
				String time = json.optString("TimeProtection");
				String presence = json.optString("PresenceProtection");
				String contact = json.optString("ContactProtection");
				String light = json.optString("LightProtection");
				String window = json.optString("WindowProtection");
				String weather = json.optString("WeatherAlert");
				String thermic = json.optString("ThermicProtection");
				int geoFencingEnabled = json.optInt("geoFencingEnabled", 0);
				// With no geoFenceId key this becomes null, not the empty-string initial value.
				this.geoFenceId = json.optString("geoFenceId", null);
				// Defaults to 25 when "radius" is absent, unlike the static getGeoFenceRadius,
				// which returns -1.
				this.geoFenceRadius = json.optInt("radius",25);
				
				// Only the exact value "Timer-ON" enables the timer; any other value, including a
				// missing key, leaves it false.
				if (time.equals("Timer-ON")) {
					isTimerEnabled = true;
				}
				
				// "Timer-NotManaged" sets the flag to null, so callers of isTimerEnabled() must
				// check for null before unboxing.
				if(time.equals("Timer-NotManaged"))
				{
					isTimerEnabled = null;
				}

				// The contact value sets the presence flag, not a separate contact flag, so "on"
				// here and "Sim-ON" under PresenceProtection both give true.
				if (contact.equals(ActionGroupMetaDataParser.ON)) {
					isPresenceEnabled = true;
				}

				if (light.equals(ActionGroupMetaDataParser.ON)) {
					isLightEnabled = true;
				}

				if (window.equals(ActionGroupMetaDataParser.ON)) {
					isWindowEnabled = true;
				}

				if (weather.equals(ActionGroupMetaDataParser.ON)) {
					isWeatherEnabled = true;
				}
				if (thermic.equals(ActionGroupMetaDataParser.ON)) {
					isThermicEnabled = true;
				}
				// Only the integer 1 enables geofencing; other numbers and a missing key leave it
				// false.
				if(geoFencingEnabled == 1){
					isGeoFenceEnabled = true;
				}
				if (presence.equals("Sim-ON")) {
					isPresenceEnabled = true;
				}
			} 
			catch (JSONException e) 
			{
			}
		}
	}

	/**
	 * Test if timer is present in meta data
	 * @return
	 */
	public Boolean isTimerEnabled() {
		return isTimerEnabled;
	}

	public void setTimerEnabled(boolean isTimerEnabled) {
		this.isTimerEnabled = isTimerEnabled;
	}

	/**
	 * Test if presence is present in meta data
	 * @return
	 */
	public boolean isPresenceEnabled() {
		return isPresenceEnabled;
	}

	public void setPresenceEnabled(boolean isPresenceEnabled) {
		this.isPresenceEnabled = isPresenceEnabled;
	}

	/**
	 * Test if light is present in meta data
	 * @return
	 */
	public boolean isLightEnabled() {
		return isLightEnabled;
	}

	public void setLightEnabled(boolean isLightEnabled) {
		this.isLightEnabled = isLightEnabled;
	}

	/**
	 * Test if thermic is present in meta data
	 * 
	 * @return
	 */
	public boolean isThermicEnabled() {
		return isThermicEnabled;
	}

	/**
	 * Test if window is present in meta data
	 * 
	 * @return
	 */
	public boolean isWindowEnabled() {
		return isWindowEnabled;
	}

	public void setWindowEnabled(boolean isWindowEnabled) {
		this.isWindowEnabled = isWindowEnabled;
	}

	/**
	 * Test if weather is present in meta data
	 * 
	 * @return
	 */
	public boolean isWeatherEnabled() {
		return isWeatherEnabled;
	}
	
	/**
	 * Test if geoFencing is present in meta data
	 * 
	 * @return
	 */
	public boolean isGeoFenceEnabled(){
		return isGeoFenceEnabled;
	}
	
	public String getGeoFenceId() {
		return geoFenceId;
	}
	
	public int getGeoFenceRadius() {
		return geoFenceRadius;
	}

	public void setWeatherEnabled(boolean isWeatherEnabled) {
		this.isWeatherEnabled = isWeatherEnabled;
	}

	/**
	 * Clear param
	 */
	private void clear() {
		isTimerEnabled = false;
		isPresenceEnabled = false;
		isLightEnabled = false;
		isWindowEnabled = false;
		isWeatherEnabled = false;
		isThermicEnabled = false;
		isGeoFenceEnabled = false;
	}

	/* Static methods used to get values easily outside of ActionGroupMetaDataParser class */


	/**
	 * Read special position from meta Data, -1 if meta data is empty or invalid
	 * @param metaData
	 * @return position
	 */
	public static int getPositionFromMetaData(String metaData) 
	{
		int position = -1;
		if (null != metaData && !TextUtils.isEmpty(metaData)) 
		{
			try 
			{
				JSONObject json = new JSONObject(metaData);
				// optInt without a fallback returns 0, not -1, when the JSON is valid but has no
				// PositionID; -1 only means empty or unparsable input.
				position = json.optInt("PositionID");
			} 
			catch (JSONException e) 
			{
			}
		}
		return position;
	}

	/**
	 * Read special converted time from meta data, -1 if meta data is empty or invalid
	 * 
	 * @param metaData
	 * @return time
	 */
	public static long getWhenFromMetaData(String metaData) 
	{
		long time = -1L;
		if (null != metaData && !TextUtils.isEmpty(metaData)) 
		{
			try 
			{
				JSONObject json = new JSONObject(metaData);
				// Like the position, a missing "When" key gives 0; -1 only means empty or
				// unparsable input.
				time = json.optLong("When");
			} 
			catch (JSONException e) 
			{
			}
		}
		return time;
	}

	/**
	 * Read url for a scenario image from meta data, null if not found
	 * 
	 * @param metaData
	 * @return uri
	 */
	public static Uri getUriFromMetaData(String metaData) 
	{
		Uri uri = null;
		if (null != metaData && !TextUtils.isEmpty(metaData))
		{
			try 
			{
				JSONObject json = new JSONObject(metaData);
				// optString returns "" for a missing key, so the emptiness check is what makes the
				// result null.
				String read = json.optString("Uri");
				if(null != read && !StringUtils.isEmpty(read))
				{
					uri = Uri.parse(read);
				}
			}
			catch (JSONException e)
			{
			}
		}
		return uri;
	}
	
	/**
	 * Read Connexoon type from meta data
	 * @param metaData
	 * @return type
	 */
	public static String getConnexoonTypeFromMetaData(String metaData) 
	{
		String type;
		if (null == metaData || TextUtils.isEmpty(metaData))
			return null;
		try 
		{
			JSONObject json = new JSONObject(metaData);
			// A missing key gives "" rather than null, so null here only means empty or unparsable
			// input.
			type = json.optString("ConnexoonType");
		}
		catch (JSONException e)
		{
			type = null;
		}
		return type;
	}
	
	
	/**
	 * Read Connexoon subtype from meta data
	 * @param metaData
	 * @return subtype
	 */
	public static String getConnexoonSubTypeFromMetaData(String metaData) 
	{
		String subtype;
		if (null == metaData || TextUtils.isEmpty(metaData))
			return null;
		try 
		{
			JSONObject json = new JSONObject(metaData);
			// As with the type, a missing key gives "" and null only means empty or unparsable
			// input.
			subtype = json.optString("ConnexoonSubType");
		}
		catch (JSONException e)
		{
			subtype = null;
		}
		return subtype;
	}
	
	
	public static boolean isImagePreset(String metaData)
	{
		boolean bool = false;
		if (null != metaData && !TextUtils.isEmpty(metaData))
		{
			try 
			{
				JSONObject json = new JSONObject(metaData);
				// Non-boolean values also give false.
				bool = json.optBoolean("ImagePreset", false);
			}
			catch (JSONException e) 
			{
			}
		}
		return bool;
	}
	
	/**
	 * Read index for a preset image from meta data, -1 if not found
	 * @param metaData
	 * @return index
	 */
	public static int getImagePresetPosition(String metaData)
	{
		int position = -1;
		if (null != metaData && !TextUtils.isEmpty(metaData))
		{
			try 
			{
				JSONObject json = new JSONObject(metaData);
				position = json.optInt("PictoID", -1);
			} 
			catch (JSONException e) 
			{
			}
		}
		return position;
	}
	
	/**
	 * Read FileName from meta data
	 * @param metaData
	 * @return filename
	 */
	public static String getImageFilename(String metaData)
	{
		String filename;
		if (null == metaData || TextUtils.isEmpty(metaData))
			return null;
		try 
		{
			JSONObject json = new JSONObject(metaData);
			filename = json.optString("FileName", null);
		}
		catch (JSONException e)
		{
			filename = null;
		}
		return filename;
	}
	
	/**
	 * Read GeoFencingEnabled from meta data
	 * @param metaData
	 * @return GeoFencingState
	 */
	public static boolean isGeoFenceEnabled(String metaData)
	{
		boolean geoFencingState  = false;
		if (null == metaData || TextUtils.isEmpty(metaData))
			return geoFencingState;
		try 
		{
			JSONObject json = new JSONObject(metaData);
			int state = json.optInt("geoFencingEnabled", 0);
			// The same rule as parse(): only the value 1 counts as enabled.
			if(state == 1)
				geoFencingState = true;
		}
		catch (JSONException e)
		{
			
		}
		return geoFencingState;
	}

	/**
	 * Read GeoFencingRadius from meta data If no radius exist -1 will be
	 * returned.
	 * 
	 * @param metaData
	 * @return radius
	 */
	public static int getGeoFenceRadius(String metaData) {
		int geoFencingRadius = -1;
		if (null == metaData || TextUtils.isEmpty(metaData))
			return geoFencingRadius;
		try {
			JSONObject json = new JSONObject(metaData);
			geoFencingRadius = json.optInt("radius", -1);
		} catch (JSONException e) {

		}
		return geoFencingRadius;
	}
	
	/**
	 * Read scheduled time from meta data
	 * @param metaData
	 * @return time
	 */
	public static int getScheduledTime(String metaData) 
	{
		int time;
		if (null == metaData || TextUtils.isEmpty(metaData))
			return -1;
		try 
		{
			JSONObject json = new JSONObject(metaData);
			time = json.optInt("scheduledTime", -1);
		}
		catch (JSONException e)
		{
			time = -1;
		}
		return time;
	}
	
	/**
	 * Read special position from meta Data, null if not found
	 * @param metaData
	 * @return position
	 */
	public static String getInternalPosition(String metaData) 
	{
		String position;
		if (null != metaData && !TextUtils.isEmpty(metaData)) 
		{
			try {
				JSONObject json = new JSONObject(metaData);
				position = json.optString("InternalPosition", null);

			} catch (JSONException e) {
				position = null;
			}
		} else {
			position = null;
		}
		return position;
	}

	/**
	 * Read geoFence id from meta Data, null if not found
	 * @param metaData
	 * @return geoFence id
	 */
	public static String getGeoFenceId(String metaData) 
	{
		String position;
		if (null != metaData && !TextUtils.isEmpty(metaData)) 
		{
			try {
				JSONObject json = new JSONObject(metaData);
				position = json.optString("geoFenceId", null);

			} catch (JSONException e) {
				position = null;
			}
		} else {
			position = null;
		}
		return position;
	}

	/**
	 * Read phone id from meta Data, null if not found
	 * @param metaData
	 * @return phone id
	 */
	public static String getPhoneId(String metaData) 
	{
		String id;
		if (null != metaData && !TextUtils.isEmpty(metaData)) 
		{
			try {
				JSONObject json = new JSONObject(metaData);
				id = json.optString("PhoneId", null);

			} catch (JSONException e) {
				id = null;
			}
		} else {
			id = null;
		}
		return id;
	}

	/**
	 * Read presence from meta Data, null if not found
	 * @param metaData
	 * @return presence
	 */
	public static String getPresence(String metaData) 
	{
		String id;
		if (null != metaData && !TextUtils.isEmpty(metaData)) 
		{
			try {
				JSONObject json = new JSONObject(metaData);
				id = json.optString("ContactProtection", null);
			} catch (JSONException e) {
				id = null;
			}
		} else {
			id = null;
		}
		return id;
	}

	/**
	 * Unlike parse(), this ignores PresenceProtection "Sim-ON".
	 */
	public static boolean isPresenceActivated(String metaData) {
		boolean presenceState = false;
		String presenceString = getPresence(metaData);
		if (presenceString == null) {
			return presenceState;
		}
		// Only the exact lowercase "on" counts; it reads ContactProtection, the same key parse()
		// uses for the presence flag.
		if (presenceString.equals(ON)) {
			presenceState = true;
		}
		return presenceState;

	}

	/**
	 * Read presence simulator from meta Data, null if not found
	 * @param metaData
	 * @return presence
	 */
	public static String getPresenceSimulator(String metaData) 
	{
		String id;
		if (null != metaData && !TextUtils.isEmpty(metaData)) 
		{
			try 
			{
				JSONObject json = new JSONObject(metaData);
				id = json.optString("PresenceProtection", null);

			} catch (JSONException e) {
				id = null;
			}
		} else {
			id = null;
		}
		return id;
	}

	/**
	 * Read time from meta Data, null if not found
	 * @param metaData
	 * @return time
	 */
	public static String getTime(String metaData) 
	{
		String id;
		if (null != metaData && !TextUtils.isEmpty(metaData)) 
		{
			try {
				JSONObject json = new JSONObject(metaData);
				id = json.optString("TimeProtection", null);

			} catch (JSONException e) {
				id = null;
			}
		} else {
			id = null;
		}
		return id;
	}

	/**
	 * Read name from meta data, null if not found
	 * @param metaData
	 * @return name
	 */
	public static String getNameFromMeta(String metaData)
	{
		String name;
		if (null == metaData || TextUtils.isEmpty(metaData))
			return null;
		try 
		{
			JSONObject json = new JSONObject(metaData);
			name = json.optString("Name", null);
		}
		catch (JSONException e)
		{
			name = null;
		}
		return name;
	}

}

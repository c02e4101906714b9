/*
 * Fetches the current weather and a short daily forecast for the user's current location and hands
 * the results to a single registered listener. getCurrentWeather builds a current-weather URL and
 * runs a RequestTask. When that task finishes, the temperature is parsed and a five-entry forecast
 * request is started in turn, and its result may produce an alert. The latest temperature, icon
 * and alert are kept in the singleton's fields, so screens can read them without a new request.
 * The icon is resolved during the background work, so didGetIcon is called from the worker thread,
 * while the other two callbacks come from onPostExecute.
 */
package com.lorvivik.connexoon.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.models.UserLocation;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.fragments.ConnexoonHomeFragment;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherHelper {

    /**
     * The instance is created lazily and is dropped by resetInstance; a task still running keeps a
     * reference to the instance that started it, so its results land in that old instance.
     */
    private static WeatherHelper _instance;
    private double temperature;
    private String alertDate;
    private String alertDescription;
    /**
     * Holds the icon number taken from the service's icon name, or 0 after clearIcon or when that
     * name does not parse as a number.
     */
    private int icon;
    /**
     * A URL template appended to the configured weather server; getWeatherURL fills each
     * placeholder by plain text replacement.
     */
    private String weatherURL = "{method}?units=metric&lang={lang}&appid={appid}";
    private IWeather listener;
    /**
     * Only the most recently started task is kept here, so stopAlert can cancel that one task and
     * no earlier one.
     */
    private RequestTask asynchTask = null;
    private static int lastIcon;
    private static double lastTemp;

    public interface IWeather {
        void didGetTemperature(double temperature);

        void didGetAlertMessage(String alertMessage, String date);

        void didGetIcon(Bitmap bmp, String icon);
    }

    public static WeatherHelper getInstance() {
        if (_instance == null)
            _instance = new WeatherHelper();
        return _instance;
    }

    public static void resetInstance() {
        _instance = null;
    }

    public double getTemperature() {
        return temperature;
    }

    public int getIcon() {
        return icon;
    }

    public void clearIcon() {
        icon = 0;
    }

    /**
     * A null argument falls back to the cached icon number, so after clearIcon this gives the URL
     * for "0".
     */
    public String getIconURL(String icon) {
        if (icon == null)
            icon = String.valueOf(this.icon);
        return  "https://openweathermap.org/img/w/" + icon + ".png";
    }

    public String getAlertDescription() {
        return alertDescription;
    }

    public String getAlertDate() {
        return alertDate;
    }

    public void registerListener(IWeather listener) {
        this.listener = listener;
    }

    /**
     * Only the registered listener is removed, so a screen going away leaves the one that replaced it.
     */
    public void unregisterListener(IWeather listener) {
        // Listeners are compared by reference, not with equals.
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void getCurrentWeather() {
        handleWeather();
    }

    /**
     * Returns null when there is no current location, no method, or an empty latitude or
     * longitude, and callers then skip the request entirely. Example: method "weather" with count
     * 0 gives server + "weather?units=metric&lang=en&appid=…&lat=…&lon=…", and count 5 puts
     * "&cnt=5" just before the coordinates.
     */
    private String getWeatherURL(String method, int count) {
        UserLocation userLocation = EPSetupManager.getInstance().getCurrentUserLocation();
        if (userLocation == null || method == null)
            return null;

        // Only the language part of the device locale is sent, for example "fr", not "fr_FR".
        String lang = Locale.getDefault().getLanguage();
        String url = LocalPreferenceManager.getInstance().getWeatherServer() + weatherURL.replace("{method}", method);
        url = url.replace("{appid}", Connexoon.WEATHER_API);
        url = url.replace("{lang}", lang);
        if (count > 0)
            url = url + "&cnt=" + count;
        if (!StringUtils.isEmpty(userLocation.getLatitude().trim()) &&
                !StringUtils.isEmpty(userLocation.getLongitude().trim()))
            url = url + "&lat=" + userLocation.getLatitude() + "&lon=" + userLocation.getLongitude();
        else
            return null;
        return url;
    }

    public void stopAlert() {
        if (asynchTask != null) {
            asynchTask.cancel(true);
        }
    }

    /**
     * Entry point of the chain: the task's onPostExecute starts the forecast request after this
     * one succeeds.
     */
    private void handleWeather() {
        String url = getWeatherURL("weather", 0);
        if (url != null) {
            asynchTask = new RequestTask();
            asynchTask.execute(url);
        }
    }

    private void handleWeatherAlerts() {
        String url = getWeatherURL("forecast/daily", 5);
        if (url != null) {
            asynchTask = new RequestTask();
            asynchTask.execute(url);
        }
    }

    private void parseCurrentWeather(JSONObject jsonObject) {
        JSONObject mainObj = jsonObject.optJSONObject("main");
        if (mainObj == null)
            return;
        // A missing "temp" value is read as 0, and that 0 is both cached and sent to the listener.
        double temp = mainObj.optDouble("temp", 0);
        temperature = temp;
        if (listener != null) {
            listener.didGetTemperature(temp);
        }
    }

    /**
     * Scans the forecast entries in order and stops at the first weather item whose id lies in one
     * of the listed ranges. That item's description and its entry's time become the alert. When
     * nothing matches, the cached alert date and description keep their earlier values and the
     * listener is not called.
     */
    private void parseForecastWeather(JSONObject jsonObject) {
        JSONArray list = jsonObject.optJSONArray("list");
        String alertMessage = null;
        boolean validId = false;
        long dt = 0;

        if (list != null && list.length() > 0) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject object = list.optJSONObject(i);
                if (object == null)
                    continue;

                JSONArray weather = object.optJSONArray("weather");
                dt = object.optLong("dt");
                for (int j = 0; j < weather.length(); j++) {
                    JSONObject weatherObj = weather.optJSONObject(j);
                    if ( weatherObj == null)
                        continue;
                    int id = weatherObj.optInt("id");
                    alertMessage = weatherObj.optString("description");
                    if ((id >= 212 && id < 300) ||
                            (id >= 312 && id < 400) ||
                            (id >= 522 && id < 600) ||
                            (id == 622) ||
                            (id >= 700 && id < 800) ||
                            (id >= 900 && id < 1000)
                            ) {
                        validId = true;
                        break;
                    }
                }
                if (validId)
                    break;
            }
        }
        if (validId) {
            Calendar calendar =  Calendar.getInstance(Locale.getDefault());
            // The time from the service counts seconds, while Calendar expects milliseconds, hence
            // the multiplication by 1000.
            calendar.setTimeInMillis(dt * 1000);
            // Formats with the device's short date format through the application context, so the
            // text follows the user's locale.
            alertDate = DateFormat.getDateFormat(Connexoon.CONTEXT).format(calendar.getTime());
            alertDescription = alertMessage;
            if (listener != null) {
                listener.didGetAlertMessage(alertMessage, alertDate);
            }
        }
    }

    class RequestTask extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground and read in onPostExecute, so each task handles exactly one
         * request.
         */
        private ConnexoonHomeFragment.RequestType requestType;

        @Override
        protected String doInBackground(String... uri) {
            if (isCancelled() || uri.length == 0)
                return null;
            String url = uri[0];
            // The request type depends only on whether the URL contains "/weather"; any other URL
            // is handled as a forecast.
            if (url.contains("/weather"))
                requestType = ConnexoonHomeFragment.RequestType.WEATHER;
            else
                requestType = ConnexoonHomeFragment.RequestType.FORECAST;
            StringBuilder builder = new StringBuilder("");
            HttpURLConnection urlConnection = null;
            try {
                URL inputUrl = new URL(url);
                urlConnection = (HttpURLConnection) inputUrl.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }


            } catch (IOException e) {
                e.printStackTrace();
            }

            String response = builder.toString();
            if (response == null)
                return response;

            if (requestType == ConnexoonHomeFragment.RequestType.WEATHER) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return response;
                }
                JSONArray weather = jsonObject.optJSONArray("weather");
                if (weather != null) {
                    JSONObject weather_obj = weather.optJSONObject(0);
                    if (weather_obj != null) {
                        String iconName = weather_obj.optString("icon");
                        if (iconName != null) {
                            // Strips every "d" and "n" so a day or night name maps to the same
                            // number. Example: "10d" becomes "10", so the icon is 10 and
                            // getIconRes picks the rain drawable.
                            iconName = iconName.replaceAll("d", "").replaceAll("n", "");
                            String iconUrl = getIconURL(iconName);
                            try {
                                icon = Integer.parseInt(iconName);
                                if (listener != null) {
                                    listener.didGetIcon(getIcon(icon), iconUrl);
                                }
                            } catch (NumberFormatException e) {
                                icon = 0;
                                e.printStackTrace();
                                if (listener != null) {
                                    listener.didGetIcon(getIcon(icon), iconUrl);
                                }
                            }
                        }
                    }
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null || result.length() == 0) {
                return;
            }
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // Only a successful current-weather result starts the forecast request, so the
            // forecast never runs on its own through getCurrentWeather.
            switch (requestType) {
                case WEATHER:
                    parseCurrentWeather(jsonObj);
                    handleWeatherAlerts();
                    break;
                case FORECAST:
                    parseForecastWeather(jsonObj);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Maps the number from the service's icon name to a local drawable, returning -1 for any
     * number not listed, including 0.
     */
    private int getIconRes(int iconId) {
        switch (iconId) {
            // clear sky
            case 1:
                return R.drawable.sl_weather_icon_sun;

            // few clouds
            case 2:
                return R.drawable.sl_weather_icon_sun_cloud;

            // scattered clouds+
            case 3:
            case 4:
                return R.drawable.sl_weather_icon_cloud;

            // shower rain
            case 9:
                return R.drawable.sl_weather_icon_drizzle;

            // rain
            case 10:
                return R.drawable.sl_weather_icon_rain;

            // thunderstorm
            case 11:
                return R.drawable.sl_weather_icon_thunder;

            // snow
            case 13:
                return R.drawable.sl_weather_icon_snow;

            // mist/fog
            case 50:
                return R.drawable.sl_weather_icon_mist;
        }
        return -1;
    }

    /**
     * Also records the resolved resource in the static lastIcon. Returns null whenever the number
     * has no drawable, so listeners must accept a null bitmap.
     */
    public Bitmap getIcon(int iconId) {
        int iconRes =  getIconRes(iconId);
        lastIcon = iconRes;
        if (iconRes != -1) {
               return BitmapFactory.decodeResource(Connexoon.CONTEXT.getResources(), iconRes);
        }
        return null;
    }

}

/*
 * Fetches current weather or a forecast from the OpenWeatherMap HTTP API and hands the result to
 * registered listeners. Each public start method fills a map of query parameters keyed by Type and
 * passes it to makeRequest, which runs a Request on a new thread. The Request adds the api key and
 * unit, builds the URL, reads the response body, parses it into a WeatherResponse and calls back
 * handlerResponse or notifyError. Results are posted through a Handler, but errors reach listeners
 * directly on the worker thread. init must be called with a key first; with an empty key the URL
 * is empty and listeners only receive an empty error string.
 */
package com.drarefen.epos.manager

import android.os.Handler
import com.drarefen.epos.EPOS
import com.drarefen.epos.extension.optJSONObjectWithDefault
import com.drarefen.epos.models.WeatherResponse
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

/**
 * Epos weather manager : based on openweathermap.org
 */
class EPWeatherManager private constructor() : EPOSManager {

    companion object {

        @Volatile
        private var instance: EPWeatherManager? = null

        @JvmStatic
        fun getInstance(): EPWeatherManager {
            // When no instance is cached, one is created inside the lock and stored for later
            // calls.
            return instance ?: synchronized(this) {
                EPWeatherManager().also { instance = it }
            }
        }

        private const val WEATHER_URL = "https://api.openweathermap.org/data/2.5"
        private const val TAG = "EPWeatherManager"
    }

    enum class Method(val value: String) {
        WEATHER("weather"),
        FORECAST("forecast")
    }

    enum class Unit (val value: String){
        KELVIN(""),
        CELSIUS("metric"),
        FAHRENHEIT("imperial")
    }

    /**
     * By default a code matches when from <= id < to; EQUAL needs id equal to both bounds, and SUP
     * excludes from itself.
     */
    enum class Weather(private val from: Int, private val to: Int, private val check: CheckType = CheckType.EQUAL_AND_SUP) {
       UNKNOWN(0, 0),
       THUNDERSTORM(200, 300),
       DRIZZLE(300, 400),
       RAIN(500, 600),
       SNOW(600, 700),
       MIST(700, 800),
       SUN(800, 800, CheckType.EQUAL),
       CLOUD(800, 900, CheckType.SUP),
       EXTREME(900, 950),
       WIND(950, 1000);

        companion object {
            /**
             * Worked cases: 800 gives SUN, 801 gives CLOUD (SUP skips 800), 500 gives RAIN and 960
             * gives WIND, while codes with no range, such as 450 or 1200, fall through to UNKNOWN.
             */
            fun fromWeather(id : Int) : Weather {
                with (Weather.values()
                    .filter { it != UNKNOWN }){
                    this.forEach {
                        when(it.check){
                            CheckType.EQUAL -> if (id == it.from && id == it.to){
                                return it
                            }
                            CheckType.EQUAL_AND_SUP -> if (id >= it.from && id < it.to){
                                return it
                            }
                            CheckType.SUP -> if (id > it.from && id < it.to){
                                return it
                            }
                        }
                    }
                    return UNKNOWN
                }
            }
        }

    }

    //region enums
    private enum class Type(val value: String) {
        /**
         * Each value is the literal query parameter name written into the request URL.
         */
        APPID("appid"),
        LAT("lat"),
        LON("lon"),
        CITY_ID("id"),
        CITY_NAME("q"),
        ZIPCODE("zip"),
        UNIT("units")
    }

    private enum class CheckType {
        EQUAL,
        EQUAL_AND_SUP,
        SUP
    }
    //endregion

    //region members
    private val handler = Handler()

    /**
     * Stays empty until init is called, and every Request takes a copy of it at start.
     */
    private var apiKey = ""


    private val listeners = mutableListOf<Listener>()

    //endregion

    //region public methods
    /**
     * initialize EPWeatherManager with the API key from openweathermap.org
     * @param apiKey
     */
    fun init(apiKey: String) {
        this.apiKey = apiKey
    }

    /**
     * call request to get weather with latitude and longitude.
     * If latitude or longitude equals Double.MAX_VALUE then call request with EPOS location
     *
     * @param latitude (default value = Double.MAX_VALUE)
     * @param longitude  (default value = Double.MAX_VALUE)
     * @param method  (default value = Method.WEATHER)
     * @param unit  (default value = Unit.CELSIUS)
     */
    fun startGetWeatherFromLatLong(latitude: Double = Double.MAX_VALUE,
                                   longitude: Double = Double.MAX_VALUE,
                                   method: Method = Method.WEATHER,
                                   unit: Unit = Unit.CELSIUS) {

        val params = mutableMapOf<Type, String>()

        // Both coordinates must be given; if either keeps its default, both come from the stored
        // user location instead.
        if (latitude != Double.MAX_VALUE && longitude != Double.MAX_VALUE) {
            params[Type.LAT] = latitude.toString()
            params[Type.LON] = longitude.toString()
        } else {
            val location = EPSetupManager.getInstance().currentUserLocation
            // With no stored location the map stays empty, so the request carries only the api key
            // and the unit.
            if (location != null) {
                params[Type.LAT] = location.latitude
                params[Type.LON] = location.longitude
            }
        }

        makeRequest(params, method, unit)
    }

    /**
     * Call request to get weather with zip code.
     *
     * @param zipCode
     * @param isoCode  (default value = "")
     * @param method  (default value = Method.WEATHER)
     * @param unit  (default value = Unit.CELSIUS)
     */
    fun startGetWeatherFromZipCode(
        zipCode: String,
        isoCode: String = "",
        method: Method = Method.WEATHER,
        unit: Unit = Unit.CELSIUS) {

        val params = mutableMapOf<Type, String>()

        // For example zipCode "12345" with isoCode "us" is sent as zip=12345,us.
        params[Type.ZIPCODE] = if (isoCode.isNotEmpty()) "$zipCode,$isoCode" else zipCode

        makeRequest(params, method, unit)

    }

    /**
     * Call request to get weather for one city.
     *
     * @param cityName
     * @param isoCode  (default value = "")
     * @param method  (default value = Method.WEATHER)
     * @param unit  (default value = Unit.CELSIUS)
     */
    fun startGetWeatherFromCity(cityName: String,
                                isoCode: String = "",
                                method: Method = Method.WEATHER,
                                unit: Unit = Unit.CELSIUS){
        val params = mutableMapOf<Type, String>()

        params[Type.CITY_NAME] = if (isoCode.isNotEmpty()) "$cityName,$isoCode" else cityName


        makeRequest(params, method ,  unit)
    }
    //endregion

    //region Manager
    override fun initialize() {
        //not used
    }

    /**
     * Only drops listeners; the api key is kept.
     */
    override fun clear() {
        listeners.clear()
    }
    //endregion

    //region listener
    fun registerListener(listener: Listener) {
        // Registering the same listener twice has no effect, so it is notified once per result.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregisterListener(listener: Listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    interface Listener {
        fun onWeatherError(error: String) {
            //Empty in case not used
        }

        fun onWeatherReceived(temperature: Float, pressure: Int, humidity: Int, weather: Weather) {
            //Empty in case not used
        }

        fun onWeatherReceived(response: WeatherResponse) {
            // Empty in case not used
        }
    }
    //endregion

    //region methods

    private fun makeRequest(params: MutableMap<Type, String>, method: Method, unit: Unit) {
        // A new thread is started per call, and the Request adds appid and units to this same map
        // while building its URL.
        val request = Request(apiKey, params, method, unit, ::handlerResponse, ::notifyError)
        Thread(request).start()
    }

    private fun handlerResponse(response: WeatherResponse?) {
        if (response == null) {
            notifyError("")
        } else {
            handler.post {
                // Iterating over a copy lets a listener register or unregister from inside its
                // callback without altering the list being walked.
                listeners.toList().forEach {
                    // Each listener gets the short summary first, then the full response; an empty
                    // weather array maps to UNKNOWN.
                    it.onWeatherReceived(
                        response.main.temp,
                        response.main.pressure,
                        response.main.humidity,
                        if (response.weather.isNotEmpty()) Weather.fromWeather(
                            response.weather[0].id
                        )
                        else Weather.UNKNOWN
                    )
                    it.onWeatherReceived(response)
                }
            }
        }
    }

    private fun notifyError(error: String) {
        // Runs on whatever thread calls it, which for a Request is the worker thread, not the
        // Handler's thread.
        listeners.toList().forEach { it.onWeatherError(error) }
    }
    //endregion

    //region classes
    private class Request(
        private val apiKey: String,
        private val params: MutableMap<Type, String>,
        private val method: Method,
        private val unit: Unit,
        private val callback: (WeatherResponse) -> kotlin.Unit,
        private val error: (String) -> kotlin.Unit): Runnable {

        override fun run() {

            // A non-200 status yields (true, error body); an IOException yields (false, "").
            val (isError, response )= executeRequest(buildUrl(params, method, unit))

            // Reached only for a 200 with a body; a non-200 body, a failed connection and an empty
            // 200 body all go to the else branch.
            if (!isError && response.isNotEmpty()){

                // A 200 body that is not valid JSON is reported to error with the parser's message.
                val json = try {
                    JSONObject(response)
                } catch (e: JSONException) {
                    error.invoke(e.message ?: "")
                    return
                }

                // Stays empty if the response has no weather array, which handlerResponse turns
                // into UNKNOWN.
                var weathers = mutableListOf<WeatherResponse.Weather>()

                (json.optJSONArray("weather"))?.let {
                    for (i in 0 until it.length()){
                        val obj = it.getJSONObject(i)
                        weathers.add(WeatherResponse.Weather(obj))
                    }
                }
                // A missing coord object is replaced with an empty one so Coordinate still
                // receives a JSONObject.
                val coord = if (json.has("coord")){
                    json.getJSONObject("coord")
                } else {
                    JSONObject()
                }

                val coordinate = WeatherResponse.Coordinate(coord)

                val base = json.optString("base","")

                val main = WeatherResponse.Main(json.optJSONObjectWithDefault("main"))

                val wind = WeatherResponse.Wind(json.optJSONObjectWithDefault("wind"))

                val clouds = WeatherResponse.Cloud(json.optJSONObjectWithDefault("clouds"))

                val rain = WeatherResponse.Rain(json.optJSONObjectWithDefault("rain"))

                // Missing dt, id and cod are filled with the MAX_VALUE of their type, so callers
                // can tell them apart from real values.
                val dt = json.optLong("dt", Long.MAX_VALUE)

                val sys = WeatherResponse.Sys(json.optJSONObjectWithDefault("sys"))

                val id = json.optInt("id", Int.MAX_VALUE)

                val name = json.optString("name", "")

                val cod = json.optInt("cod", Int.MAX_VALUE)


                    val weather = WeatherResponse(
                        coordinate,
                        weathers,
                        base,
                        main,
                        wind,
                        clouds,
                        rain,
                        dt,
                        sys,
                        id,
                        name,
                        cod
                    )

                    // Goes to handlerResponse, which posts the listener calls onto the Handler's
                    // thread.
                    callback.invoke(weather)
            } else {
                // The error text is the server's error body, or empty when the connection failed
                // or returned nothing.
                error.invoke(response)
            }
        }

        private fun buildUrl(params: MutableMap<Type, String>, method: Method, unit: Unit): String {
            var url = ""

            // Returning "" makes URL("") throw in executeRequest, which ends up as an empty error
            // for the listeners.
            if (apiKey.isEmpty()) {
                EPOS.log.e(
                    TAG,
                    "no api key"
                )

                return url
            }
            // Written into the caller's map, so the key becomes a URL parameter along with the
            // others.
            params[Type.APPID] = apiKey

            // KELVIN sends no units parameter at all, while the other units send their value.
            if (unit != Unit.KELVIN)
                params[Type.UNIT] = unit.value

            url = WEATHER_URL + "/" + method.value

            if (params.isNotEmpty()) {
                url += "?"
            }

            // mutableMapOf keeps insertion order, so lat 48.8, lon 2.3 and metric give
            // weather?lat=48.8&lon=2.3&appid=KEY&units=metric once the trailing & is cut.
            params.forEach {
                url += it.key.value + "=" + URLEncoder.encode(it.value, "UTF-8") + "&"
            }

            // Removes the last "&" added by the loop above.
            if (params.isNotEmpty())
                url = url.substring(0, url.length - 1)

            // the api key is masked so it does not end up in the logs
            EPOS.log.d(TAG, "URL: ${url.replace(apiKey, "****")}")

            return url
        }


        private fun executeRequest(url: String): Pair<Boolean, String> {
            return try {
                // A malformed or empty URL throws here and is caught below as an IOException.
                val urlConnection = URL(url).openConnection() as HttpURLConnection

                urlConnection.requestMethod = "GET"
                urlConnection.doInput = true

                urlConnection.connect()

                if (urlConnection.responseCode != HttpURLConnection.HTTP_OK) {
                    // Some failed responses have no error stream, so the body falls back to "".
                    Pair(true, urlConnection.errorStream?.let { getStringFromInputStream(it) } ?: "")
                } else {
                    Pair(false, getStringFromInputStream(urlConnection.inputStream))
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Pair(false, "")
            }
        }

        @Throws(IOException::class)
        private fun getStringFromInputStream(inputStream: InputStream): String {
            // Line breaks are dropped while joining, which leaves JSON text parseable.
            var line: String? = ""
            val stringBuilder = StringBuilder(line)
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))

            line = bufferedReader.readLine()

            while (line != null) {
                stringBuilder.append(line)
                line = bufferedReader.readLine()
            }

            return stringBuilder.toString()
        }
    }
    //endregion
}

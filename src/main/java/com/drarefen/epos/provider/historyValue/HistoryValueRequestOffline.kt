/*
 * Serves history-value requests offline by reading JSON files bundled in the application assets.
 * Both request methods choose an asset name from the period type, the device URL and the state.
 * They then fill a SensorHistoryValuesManager.HistoryRequest and pass the opened asset stream,
 * with one shared header map, to SensorHistoryValuesManager.instance.parseHistoryValues. If the
 * specific asset cannot be opened or read, a generic asset for that period is tried instead. A
 * lazily created singleton in the companion object gives access to the class.
 */
package com.drarefen.epos.provider.historyValue

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.EPHistoryValuesManager
import com.drarefen.epos.manager.SensorHistoryValuesManager
import java.io.IOException

/**
 * History Models value request
 */
class HistoryValueRequestOffline
/**
 * Constructor of HistoryValueRequestOffline
 */
constructor() : IHistoryValueRequest {
    // Header map filled once in init and passed unchanged to every parse call; LinkedHashMap keeps
    // the headers in insertion order.
    private val mDemoHeaders: MutableMap<String, String>

    init {
        mDemoHeaders = LinkedHashMap()
        mDemoHeaders["Content-Type"] = "json"
    }

    /**
     * Request platform to get history values according to params
     *
     * @param deviceUrl the device url [String]
     * @param type      the period type [EPHistoryValuesManager.Type]
     * @param startDate the start timestamp [Long]
     * @param endDate   the end timestamp [Long]
     * @param state     the state name [String]
     * @return the request id [Int]
     */
    override fun getHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
        state: String
    ): Int {
        when (type) {
            EPHistoryValuesManager.Type.DAILY -> {
                // Takes the text after the last slash as the device id, so "a/b/42" gives "42". A
                // URL with no slash gives lastIndexOf -1, and adding 1 makes 0, so the whole URL
                // is kept.
                val deviceId = deviceUrl.substring(deviceUrl.lastIndexOf("/") + 1)
                // Joins the prefix, device id and state with '#' and turns ':' and '/' in the
                // state into '_' so the name stays one asset path. For example, id "42" and state
                // "x:y/z" give "getDailyStackedHistoryValuesForPeriod#42#x_y_z.json".
                val textFile = "getDailyStackedHistoryValuesForPeriod#" + deviceId + "#" + state.replace(
                    ":",
                    "_"
                ).replace("/", "_") + ".json"
                // Describes the query to the parser, so it is fully filled in before
                // parseHistoryValues receives it.
                val request = SensorHistoryValuesManager.HistoryRequest()
                request.type = SensorHistoryValuesManager.HistoryType.DAILY
                request.deviceUrl = deviceUrl
                request.stateName = state
                try {
                    // assets.open throws IOException when no asset with this name is bundled,
                    // which sends control to the fallback below.
                    SensorHistoryValuesManager.instance.parseHistoryValues(
                        EPOSAgent.getContext().assets.open(textFile),
                        mDemoHeaders,
                        request
                    )
                } catch (e: IOException) {
                    // Retries with the generic daily asset and the same request, so a device and
                    // state pair without its own file still has daily values parsed.
                    try {
                        SensorHistoryValuesManager.instance.parseHistoryValues(
                            EPOSAgent.getContext().assets.open("getDailyStackedHistoryValuesForPeriod.json"),
                            mDemoHeaders,
                            request
                        )
                    } catch (e1: IOException) {
                        // If the generic asset also fails, the error is only printed and nothing
                        // is rethrown, so the method still returns 0.
                        e1.printStackTrace()
                    }
                }
            }

            // Monthly names use the whole device URL instead of the id and leave out the state.
            // For example, "a:b/c" gives "getMonthlyStackedHistoryValuesForPeriod#a_b_c.json".
            EPHistoryValuesManager.Type.MONTHLY -> {
                val textFile = "getMonthlyStackedHistoryValuesForPeriod#" + deviceUrl.replace(
                    ":",
                    "_"
                ).replace("/", "_") + ".json"
                val request = SensorHistoryValuesManager.HistoryRequest()
                request.type = SensorHistoryValuesManager.HistoryType.MONTHLY
                request.deviceUrl = deviceUrl
                request.stateName = state
                try {
                    SensorHistoryValuesManager.instance.parseHistoryValues(
                        EPOSAgent.getContext().assets.open(textFile),
                        mDemoHeaders,
                        request
                    )
                } catch (e: IOException) {
                    // Generic monthly asset, parsed with the same MONTHLY request when the
                    // URL-specific one is absent.
                    try {
                        SensorHistoryValuesManager.instance.parseHistoryValues(
                            EPOSAgent.getContext().assets.open("getMonthlyStackedHistoryValuesForPeriod.json"),
                            mDemoHeaders,
                            request
                        )
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }
                }
            }

            // UNKNOWN is parsed as an HOURLY request and looks for its own asset per device and
            // per state under the getHistoryValuesForPeriod prefix.
            EPHistoryValuesManager.Type.UNKNOWN -> {
                val deviceId = deviceUrl.substring(deviceUrl.lastIndexOf("/") + 1)
                val textFile = "getHistoryValuesForPeriod#" + deviceId + "#" + state.replace(
                    ":",
                    "_"
                ).replace("/", "_") + ".json"
                val request = SensorHistoryValuesManager.HistoryRequest()
                request.type = SensorHistoryValuesManager.HistoryType.HOURLY
                request.deviceUrl = deviceUrl
                request.stateName = state
                try {
                    SensorHistoryValuesManager.instance.parseHistoryValues(
                        EPOSAgent.getContext().assets.open(textFile),
                        mDemoHeaders,
                        request
                    )
                } catch (e: IOException) {
                    try {
                        // This fallback reads the generic daily stacked asset, while the request
                        // keeps its HOURLY type.
                        SensorHistoryValuesManager.instance.parseHistoryValues(
                            EPOSAgent.getContext().assets.open("getDailyStackedHistoryValuesForPeriod.json"),
                            mDemoHeaders,
                            request
                        )
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }
                }
            }

            else -> {}
        }
        // Returns 0 for every type and every outcome, including types that reach the empty else
        // branch and failed parses.
        return 0
    }

    // Stacked variant. DAILY and MONTHLY read the same assets and build the same requests as
    // getHistoryValuesForPeriod, and only the UNKNOWN branch uses a different asset prefix.
    override fun getStackHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
        state: String
    ): Int {
        when (type) {
            EPHistoryValuesManager.Type.DAILY -> {
                val deviceId = deviceUrl.substring(deviceUrl.lastIndexOf("/") + 1)
                val textFile = "getDailyStackedHistoryValuesForPeriod#" + deviceId + "#" + state.replace(
                    ":",
                    "_"
                ).replace("/", "_") + ".json"
                val request = SensorHistoryValuesManager.HistoryRequest()
                request.type = SensorHistoryValuesManager.HistoryType.DAILY
                request.deviceUrl = deviceUrl
                request.stateName = state
                try {
                    SensorHistoryValuesManager.instance.parseHistoryValues(
                        EPOSAgent.getContext().assets.open(textFile),
                        mDemoHeaders,
                        request
                    )
                } catch (e: IOException) {
                    try {
                        SensorHistoryValuesManager.instance.parseHistoryValues(
                            EPOSAgent.getContext().assets.open("getDailyStackedHistoryValuesForPeriod.json"),
                            mDemoHeaders,
                            request
                        )
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }
                }
            }

            EPHistoryValuesManager.Type.MONTHLY -> {
                val textFile = "getMonthlyStackedHistoryValuesForPeriod#" + deviceUrl.replace(
                    ":",
                    "_"
                ).replace("/", "_") + ".json"
                val request = SensorHistoryValuesManager.HistoryRequest()
                request.type = SensorHistoryValuesManager.HistoryType.MONTHLY
                request.deviceUrl = deviceUrl
                request.stateName = state
                try {
                    SensorHistoryValuesManager.instance.parseHistoryValues(
                        EPOSAgent.getContext().assets.open(textFile),
                        mDemoHeaders,
                        request
                    )
                } catch (e: IOException) {
                    try {
                        SensorHistoryValuesManager.instance.parseHistoryValues(
                            EPOSAgent.getContext().assets.open("getMonthlyStackedHistoryValuesForPeriod.json"),
                            mDemoHeaders,
                            request
                        )
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }
                }
            }

            EPHistoryValuesManager.Type.UNKNOWN -> {
                val deviceId = deviceUrl.substring(deviceUrl.lastIndexOf("/") + 1)
                // For example, id "42" and state "x:y" give
                // "getStackedHistoryValuesForPeriod#42#x_y.json". If that asset is missing, the
                // generic daily stacked asset is parsed instead.
                val textFile = "getStackedHistoryValuesForPeriod#" + deviceId + "#" + state.replace(
                    ":",
                    "_"
                ).replace("/", "_") + ".json"
                val request = SensorHistoryValuesManager.HistoryRequest()
                request.type = SensorHistoryValuesManager.HistoryType.HOURLY
                request.deviceUrl = deviceUrl
                request.stateName = state
                try {
                    SensorHistoryValuesManager.instance.parseHistoryValues(
                        EPOSAgent.getContext().assets.open(textFile),
                        mDemoHeaders,
                        request
                    )
                } catch (e: IOException) {
                    try {
                        SensorHistoryValuesManager.instance.parseHistoryValues(
                            EPOSAgent.getContext().assets.open("getDailyStackedHistoryValuesForPeriod.json"),
                            mDemoHeaders,
                            request
                        )
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }
                }
            }

            else -> {}
        }
        // As in getHistoryValuesForPeriod, 0 comes back whatever branch ran and whether or not any
        // asset was parsed.
        return 0
    }

    companion object {
        @Volatile
        private var INSTANCE: HistoryValueRequestOffline? = null

        /**
         * @return the instance of the [HistoryValueRequestOffline] singleton
         */
        @JvmStatic
        val instance: HistoryValueRequestOffline
            get() = INSTANCE ?: synchronized(this) {
                // Creates the instance inside the lock and stores it. Later calls find INSTANCE
                // set and return it without entering synchronized.
                HistoryValueRequestOffline().also { INSTANCE = it }
            }
    }
}

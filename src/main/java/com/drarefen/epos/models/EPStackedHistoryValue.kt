/*
 * Holds one history entry as lists of values, minima, maxima and sample counts, parsed from JSON,
 * together with a timestamp. The init block reads the "values", "minValues", "maxValues" and
 * "samples" arrays and the "when" long, and stores each element through the add methods. A missing
 * array leaves its list empty, a missing or non-numeric element becomes Double.MAX_VALUE or
 * Int.MAX_VALUE, and a missing timestamp becomes Long.MAX_VALUE.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class EPStackedHistoryValue(json: JSONObject?=null) : EPBaseHistoryValue() {
    val values: MutableList<Double> = mutableListOf()
    val valuesString: MutableList<String> = mutableListOf()
    val min: MutableList<Double> = mutableListOf()
    val max: MutableList<Double> = mutableListOf()
    val samples: MutableList<Int> = mutableListOf()

    /**
     * Long.MAX_VALUE marks an entry without a timestamp, both when no JSON is passed and when
     * "when" is absent.
     */
    var date: Long = Long.MAX_VALUE

    init {
        json?.also {
            val jsonValues = it.optJSONArray("values")
            val jsonMin = it.optJSONArray("minValues")
            val jsonMax = it.optJSONArray("maxValues")
            val jsonSamples = it.optJSONArray("samples")
            // i runs from 1 to length and indexes with i-1. Each element is stored twice, as a
            // number in values and as text in valuesString, so both lists keep the same length.
            // For example, [1.5, "x"] gives values [1.5, Double.MAX_VALUE] and valuesString
            // ["1.5", "x"].
            jsonValues?.also { jvalues ->
                (1..jvalues.length()).forEachIndexed { index, i ->
                    addValue(jvalues.optDouble(i-1, Double.MAX_VALUE))
                    addValue(jvalues.optString(i-1, ""))
                }
            }
            jsonMin?.also { jvalues ->
                (1..jvalues.length()).forEachIndexed { index, i ->
                    addMin(jvalues.optDouble(i-1, Double.MAX_VALUE))
                }
            }
            jsonMax?.also { jvalues ->
                (1..jvalues.length()).forEachIndexed { index, i ->
                    addMax(jvalues.optDouble(i-1, Double.MAX_VALUE))
                }
            }
            // A non-numeric sample count is stored as Int.MAX_VALUE, so samples stays aligned by
            // index with the array it was read from.
            jsonSamples?.also { jvalues ->
                (1..jvalues.length()).forEachIndexed { index, i ->
                    addSamples(jvalues.optInt(i-1, Int.MAX_VALUE))
                }
            }
            date = it.optLong("when", Long.MAX_VALUE)
        }
    }

    /**
     * This overload and addValue(Double) are told apart by the argument's type, which picks the
     * list; each returns the list's add result.
     */
    fun addValue(value: String) : Boolean {
        return this.valuesString.add(value)
    }

    fun addValue(value: Double) : Boolean {
        return this.values.add(value)
    }

    fun addMin(value: Double) : Boolean {
        return this.min.add(value)
    }

    fun addMax(value: Double) : Boolean {
        return this.max.add(value)
    }

    fun addSamples(value: Int) : Boolean {
        return this.samples.add(value)
    }
}

/*
 * Holds the library's settings as string properties stored in a private SharedPreferences file,
 * each keyed by its property name. init must run before any property is read or written, because
 * every access goes through the lateinit store, and isInitialised lets callers check that first.
 */
package com.drarefen.airlog.internal

import android.content.Context
import android.content.SharedPreferences

import com.drarefen.airlog.UploadType

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal object AirLogPref {

    private lateinit var sharedPreferences: SharedPreferences

    var pToken by StringPreference()
    var pEnvironment by StringPreference()
    var pReference by StringPreference()
    var pUserName by StringPreference()
    var pLogcatCommand by StringPreference("logcat -d")
    var pUploadType by StringPreference(UploadType.Manual::class.java.simpleName)
    var pLogOnDebug by StringPreference()

    fun init(context: Context) {
        sharedPreferences = context.getSharedPreferences("eplogger", Context.MODE_PRIVATE)
    }

    fun isInitialised() = ::sharedPreferences.isInitialized

    /**
     * Returns defValue while the key is absent, so pLogcatCommand reads "logcat -d" until it is
     * set. Writes are applied asynchronously.
     */
    class StringPreference(private val defValue: String = "") : ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String =
            sharedPreferences.getString(property.name, defValue) ?: defValue

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            sharedPreferences.edit()?.putString(property.name, value)?.apply()
        }
    }
}

/*
 * Builds version strings for display from the running app's own PackageInfo, read through the
 * global Connexoon.CONTEXT, which must already be set before any call. getBuild joins a string
 * resource with the name and code, and the other builders reuse the same two getters.
 */
package com.lorvivik.connexoon.utils

import android.content.pm.PackageManager
import android.util.Log
import com.lorvivik.connexoon.Connexoon
import com.lorvivik.connexoon.R

object AppUtils {

	fun getVersionNameAndBuild(): String {
		return "${getVersionName()} (${getBuild()})"
	}

	fun getBuildAppRating():String {
		return "${getVersionName()}(${getVersionCode()})"
	}

	fun getBuild(): String {
		return "${Connexoon.CONTEXT.getString(com.lorvivik.connexoon.R.string.tahoma_view_dashboard_dashboard_js_source_mobile)} : ${getVersionName()}(${getVersionCode()})"
	}

	fun getVersionName(): String {
		try {
			return Connexoon.CONTEXT.packageManager.getPackageInfo(Connexoon.CONTEXT.packageName, 0).versionName ?: ""
		} catch (e: PackageManager.NameNotFoundException) {
			e.printStackTrace()
			Log.d("Build", "Name not found")
		}

		// A missing package yields an empty name here and code 0 below rather than an exception,
		// so the composed strings still build.
		return ""
	}

	fun getVersionCode(): Int {
		try {
			return Connexoon.CONTEXT.packageManager.getPackageInfo(Connexoon.CONTEXT.packageName, 0).versionCode
		} catch (e: PackageManager.NameNotFoundException) {
			Log.d("Build", "Name not found")
		}

		return 0
	}
}

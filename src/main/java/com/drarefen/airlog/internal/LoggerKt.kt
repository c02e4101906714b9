/*
 * Reads this process's logcat output, writes it to a file and uploads it with device and app
 * details, and also asks the service whether logging is enabled for the app token. sendLog reads
 * logcat, clears the buffer, builds the multipart file and then enqueues the request. The
 * parameter defaults come from AirLogPref, so its init must run before they are read.
 */
@file:JvmName("LoggerKt")

package com.drarefen.airlog.internal

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.util.Log

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// region System Information
private val phoneVersion = Build.VERSION.RELEASE
/**
 * Computed once when the file's properties initialise. Build.TIME is the system image build time
 * in milliseconds.
 */
private val deviceInformation: String =
    """
            VERSION.RELEASE : ${Build.VERSION.RELEASE}
            VERSION.SDK.NUMBER : ${Build.VERSION.SDK_INT}
            BOARD : ${Build.BOARD}
            BRAND : ${Build.BRAND}
            MANUFACTURER : ${Build.MANUFACTURER}
            MODEL : ${Build.MODEL}
            TIME : ${Build.TIME}
            """.trimIndent()

// endregion

// region others
private fun getAppVersion(context: Context): String = try {
    val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    // longVersionCode exists only from API 28, so older devices use the deprecated versionCode,
    // giving for example "1.2(34)". If the lookup fails, the version is empty.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) "${packageInfo.versionName}(${packageInfo.longVersionCode})" else "${packageInfo.versionName}(${packageInfo.versionCode})"
} catch (e: PackageManager.NameNotFoundException) {
    e.printStackTrace()
    ""
}

private fun getMetaData(deviceInformation: String): String =
    """
            DeviceInfo: $deviceInformation
        """.trimIndent()

// endregion

@Suppress("DEPRECATION")
private fun getLogFileMultiPart(context: Context, logs: String): MultipartBody.Part {
    // The same log.txt in internal storage is overwritten on every call. If the write fails, the
    // part still points at that file, whatever it then holds.
    val file = File(context.filesDir, "log.txt")
    try {
        file.createNewFile()
        FileOutputStream(file).use { stream ->
            stream.write(logs.toByteArray())
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return MultipartBody.Part.createFormData(
        "file",
        file.name,
        RequestBody.create(MediaType.parse("text/*"), file)
    )
}

// Keeps only the lines of this process, then clears the logcat buffer
private fun getLogcatLogs(command: String): String = try {
    // Any failure to start or read the command yields an empty string, but the buffer is still
    // cleared in run below.
    val process = Runtime.getRuntime().exec(command)
    BufferedReader(InputStreamReader(process.inputStream)).let { reader ->
        val logs = StringBuilder()
        try {
            while (true) {
                val line = reader.readLine() ?: break
                // Keeps a line when the process id appears anywhere in it as text, so with pid 123
                // a line containing 1234 is kept too.
                if (line.contains(Process.myPid().toString())) {
                    logs.append("$line${System.getProperty("line.separator")}")
                } else continue
            }
            logs.toString()
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }
} catch (e: Exception) {
    e.printStackTrace()
    ""
}.run {
    try {
        // Clearing after reading means the next upload holds only lines logged since this one.
        Runtime.getRuntime().exec("logcat -c")
    } catch (e: Exception) {
        e.printStackTrace()
    }
    this
}

/**
 * Check if AirLog is enabled for the particular app.
 */
fun isLogEnabled(
    token: String = AirLogPref.pToken,
    callback: (Boolean) -> Unit
) {
    // A response that is not a success, or that lacks an enabled field, gives false, and so does a
    // network failure, so the callback always gets a value.
    getApiService().isLogEnabled(token = token).enqueue(object : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            val bResponse = if (response.isSuccessful) {
                // A missing body becomes the text "null", which JSONObject rejects, so the result
                // is false.
                val json = response.body()?.string().toString()
                try {
                    JSONObject(json).optBoolean("enabled", false)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    false
                }
            } else false
            Log.i("AirLog", "isLogEnabled: $bResponse")
            callback(bResponse)
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            Log.i("AirLog", "Failed isLogEnabled check")
            callback(false)
        }
    })
}

/**
 * Sending the logs to AirLog
 */
fun sendLog(
    context: Context,
    token: String = AirLogPref.pToken,
    userName: String = AirLogPref.pUserName,
    reference: String = AirLogPref.pReference,
    environment: String = AirLogPref.pEnvironment,
    logcatCommand: String = AirLogPref.pLogcatCommand,
    metadata: String = getMetaData(deviceInformation = deviceInformation)
) {
    // Reading logcat and writing the file run on the calling thread. Only the upload is
    // asynchronous, and its outcome is only logged.
    val apiService = getApiService()
    val logs = getLogcatLogs(logcatCommand)
    val mFile: MultipartBody.Part = getLogFileMultiPart(context, logs)
    apiService.createLog(
        token = token,
        file = mFile,
        reference = reference,
        platform = "android",
        phoneVersion = phoneVersion,
        appVersion = getAppVersion(context),
        userName = userName,
        metadata = metadata,
        environment = environment
    ).enqueue(object : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            Log.i("AirLog", "Upload logs to AirLog, Success=${response.isSuccessful}")
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            Log.i("AirLog", "Failed to upload logs for support")
        }
    })
}

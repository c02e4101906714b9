/*
 * Builds the notification that the foreground service shows, titled with the app's label, and
 * registers its notification channel on Android 8.0 and later. The builder and the channel share
 * the id "airlog_channel", so the notification is posted to the channel created here.
 */
@file:JvmName("AirLogAppKillServiceKt")

package com.drarefen.airlog.internal

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.NotificationCompat

internal fun getNotification(context: Context): Notification {
    val channelId = "airlog_channel"
    val builder = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(android.R.drawable.stat_notify_call_mute)
        .setContentTitle("AirLog - ${getAppName(context)}")
        .setContentText("Air log enabled")
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)

    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Channels exist only from API 26 on, and creating a channel again with an existing id does
    // not make a duplicate.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(channelId, "Airlog", importance)
        channel.description = "AirLog to retrieve log for Support"
        notificationManager.createNotificationChannel(channel)
    }


    return builder.build()
}

/**
 * Falls back to an empty label if the package lookup fails, which gives the title "AirLog - ".
 */
private fun getAppName(context: Context): String = try {
    val applicationInfo: ApplicationInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
    context.packageManager.getApplicationLabel(applicationInfo).toString()
} catch (e: PackageManager.NameNotFoundException) {
    e.printStackTrace()
    ""
}

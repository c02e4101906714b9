package com.lorvivik.connexoon_window_rts.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.drarefen.epos.agent.EPOSAgent;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.activities.SplashActivity;

/**
 * Receives pushes and posts them, grouped under GROUP_KEY, as notifications that open
 * SplashActivity.
 */
public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = MyGcmListenerService.class.getSimpleName();
    private static final String GROUP_KEY ="W1nd0wGroup";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);
        // A notification is shown only while the app is in the background; foreground messages are
        // logged and nothing else happens.
        if(!EPOSAgent.isAppInForeground())
            sendNotification(message);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String message) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 means each new notification's PendingIntent matches the same one,
        // which stays usable for every tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(message);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setStyle is called twice; the last call wins, so bigStyle is the style that is actually
        // used.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("ConnexoonWindowRts")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setContentIntent(pendingIntent)
                .setGroup(GROUP_KEY)
                .setStyle(bigStyle);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is the current time modulo 10000 (0..9999), so two notifications posted 10000 ms
        // apart, or within the same millisecond, share an id and the later one replaces the
        // earlier.
        notificationManager.notify((int) (System.currentTimeMillis() % 10000), notificationBuilder.build());
    }
    private void addAction() {


    }
    private void sendWatchNotification(String message) {
        // Create an intent for the open action
        Intent actionIntent = new Intent(this, SplashActivity.class);
        PendingIntent actionPendingIntent = PendingIntent.getActivity(this, 0, actionIntent, 0);

        PendingIntent gwatchIntent = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class), 0);


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("ConnexoonWindowRts")
                .setContentText(message)
                .setContentIntent(gwatchIntent)

                .addAction(R.drawable.ic_launcher,
                        "Open", actionPendingIntent);

        // Id 1 is fixed, so every watch notification replaces the previous one.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Build the notification and issues it with notification manager.
        notificationManager.notify(1, notificationBuilder.build());
    }
    private int getNotificationIcon() {
        // Both branches return the same drawable, so the SDK check has no effect on the result.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_launcher : R.drawable.ic_launcher;
    }
}

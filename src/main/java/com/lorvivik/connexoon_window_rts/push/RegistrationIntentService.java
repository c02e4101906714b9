/*
 * Fetches a GCM registration token on a background worker thread, subscribes this device for push
 * notifications with it, and records the outcome. onHandleIntent gets the token from InstanceID
 * and passes it to sendRegistrationToServer. It then stores a true or false SENT_TOKEN_TO_SERVER
 * flag in the default shared preferences and broadcasts REGISTRATION_COMPLETE locally, whether or
 * not registration succeeded.
 */
package com.lorvivik.connexoon_window_rts.push;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;
import com.drarefen.epos.manager.NotificationManager;
import com.lorvivik.connexoon.config.ConfigManager;
import com.lorvivik.connexoon.helper.GeneralHelper;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = RegistrationIntentService.class.getSimpleName();

    public RegistrationIntentService() {
        super(TAG);
    }



    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        String token = null;

        // Any exception from fetching the token or from subscribing is caught below and stored as
        // a false flag instead of ending the service.
        try {
           InstanceID instanceID = InstanceID.getInstance(this);
            String senderId = "YOUR_GCM_SENDER_ID";
            token = instanceID.getToken(senderId, "GCM", null);


            Log.i(TAG, "GCM Registration Token received");


            sendRegistrationToServer(token);
            // Set only after sendRegistrationToServer returns without throwing.
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
        }

        // Sent on both paths; the intent carries no result, so only the stored flag records
        // success.
        Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }





    /**
     * Reuses the device id stored for the current user name, creating and saving one on first use.
     * It then subscribes that id with the token, a device name, the model name and the SDK level.
     */
    private void sendRegistrationToServer(final String token) {

        String deviceUDID = LocalPreferenceManager.getInstance().getDeviceUDID(ConfigManager.getInstance().getUserName());

        if (deviceUDID == null) {
            deviceUDID = NotificationManager.getInstance().getUniqueDeviceId();
            LocalPreferenceManager.getInstance().setDeviceUDID(deviceUDID, ConfigManager.getInstance().getUserName());
        }

        NotificationManager.getInstance().setApplicationProvider("connexoonWindowRts");


        String device = "android phone";
        // getDefaultAdapter returns null on devices without Bluetooth; the resulting exception is
        // caught and the "android phone" default is kept.
        try {
            device = BluetoothAdapter.getDefaultAdapter().getName();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        NotificationManager.getInstance().subscribeNotificationForBundleId("com.lorvivik.connexoon.rts.window", deviceUDID,
                device, GeneralHelper.getDeviceModelName(), Build.VERSION.SDK_INT+"", token);


    }



}

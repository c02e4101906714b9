// Stand-in for the push library's InstanceID (library not served by this registry, and no push service can be had
// here). The token is generated locally: a random UUID made on the first request and kept in this app's private
// preferences, so it stays the same for the install; no server is asked.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFS = "instance_id_stand_in";
    private static final String KEY_TOKEN = "token";
    private static InstanceID sInstance;

    private final Context mContext;

    private InstanceID(Context context) {
        mContext = context;
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InstanceID(context.getApplicationContext());
        }
        return sInstance;
    }

    /** The install's token; the same for every authorizedEntity and scope. */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        // Answers at once from local preferences and never throws. The library's getToken blocks
        // on a server request and can fail with IOException.
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}

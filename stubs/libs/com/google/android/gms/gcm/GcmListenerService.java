// Stand-in for the push library's GcmListenerService (library not served by this registry, and no push service can be
// had here). A plain Service: a push is delivered by starting it with the message's key/value pairs as extras (and
// the sender under "from"); the extras go to the onMessageReceived hook that subclasses override.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    /** Called for each received message. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle data = intent != null ? intent.getExtras() : null;
        if (data != null) {
            // This runs on the main thread here. The library calls onMessageReceived on a
            // background thread.
            onMessageReceived(data.getString("from"), data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

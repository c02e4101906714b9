// Stand-in for the push library's InstanceIDListenerService (library not served by this registry, and no push service
// can be had here). A plain Service: starting it means the token must be refreshed, which calls the onTokenRefresh
// hook that subclasses override.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    /** Called when the token has to be fetched again and sent to the server. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

// Stand-in for Google Play services Wearable's WearableListenerService, to which only the Play
// services app binds. Tests create the service and call its callbacks directly.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onPeerDisconnected(Node peer) {
    }
}

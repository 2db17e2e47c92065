// Stand-in for the Getui push SDK (com.igexin.sdk, not served): Getui's own push service, which
// the app subclasses and declares; it does nothing here.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

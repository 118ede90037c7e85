/*
 * Stand-in for the JPush client's cn.jpush.android.service.JCommonService, the service the app
 * subclasses (RBJCommonService) for JPush's long-lived server connection. JPush's servers cannot be
 * had and the stand-in keeps no connection, so nothing binds to it.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

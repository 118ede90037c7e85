/*
 * Logs its construction and otherwise leaves each start to the default Service implementation,
 * returning the base class's start mode from onStartCommand.
 */
package cn.evlatia.rhinoboss.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import timber.log.Timber;

public class RBAppInitService extends Service {

    public static final String TAG = "RBAppInitService";

    public RBAppInitService() {
        super();

        Timber.tag(TAG).d(".ctor");
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long newId = Thread.currentThread().getId();
        String newName = Thread.currentThread().getName();

        return super.onStartCommand(intent, flags, startId);
    }
}

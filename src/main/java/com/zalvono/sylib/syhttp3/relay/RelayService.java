/*
 * Rechecks relay resolution in a background job service when the network changes or a relay update
 * is requested, and passes the resolve manager's events to methods subclasses can override.
 * onCreate gets the manager from RelayResolveManager.getInstance() and registers an inner
 * callback, and onDestroy unregisters it, so onHandleWork depends on onCreate having run first.
 * Subclasses must implement onConnectivityChanged, while the other two hooks do nothing by
 * default.
 */
package com.zalvono.sylib.syhttp3.relay;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.SynoSafeJobIntentService;

import java.io.IOException;

abstract public class RelayService extends SynoSafeJobIntentService implements RelayResolveManager.Callback {

    private static final String TAG = RelayService.class.getSimpleName();

    private RelayResolveManager mRelayResolveManager;

    /**
     * Each method forwards to the service's own method of the same name, so subclass overrides
     * receive the manager's events.
     */
    RelayResolveManager.Callback mResolveCallback = new RelayResolveManager.Callback() {
        @Override
        public void onConnectivityChanged(RelayRecordKey key, RelayRecord from, RelayRecord to) {
            RelayService.this.onConnectivityChanged(key, from, to);
        }

        @Override
        public void onConnectFail(IOException e, RelayRecordKey key, RelayRecord target) {
            RelayService.this.onConnectFail(e, key, target);
        }

        @Override
        public void onPunchTimeout(String category, String name, int peerNumber) {
            RelayService.this.onPunchTimeout(category, name, peerNumber);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mRelayResolveManager = RelayResolveManager.getInstance();
        mRelayResolveManager.registerCallback(mResolveCallback);
    }

    @Override
    public void onDestroy() {
        // The same callback object that onCreate registered is passed here, so the manager stops
        // calling into this service once it is destroyed.
        mRelayResolveManager.unregisterCallback(mResolveCallback);
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // skip when there is no connectivity
        if (intent.getBooleanExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            return;
        }
        switch (action) {
            case android.net.ConnectivityManager.CONNECTIVITY_ACTION:
            case "com.zalvono.sylib.syhttp3.CONNECTIVITY_ACTION":
                Log.d(TAG, "resolve quick connect");
                // Connectivity changes pass false; only the update action passes true, which the
                // log calls a recheck with a connection check.
                mRelayResolveManager.checkQuickConnectDiskCache(false);
                break;
            case "com.zalvono.sylib.syhttp3.UPDATE_RELAY":
                Log.d(TAG, "resolve quick connect with check connection");
                mRelayResolveManager.checkQuickConnectDiskCache(true);
                break;
            default:
                break;
        }
    }

    @Override
    abstract public void onConnectivityChanged(RelayRecordKey key, RelayRecord from, RelayRecord to);

    @Override
    public void onConnectFail(IOException e, RelayRecordKey key, RelayRecord target) {
    }

    @Override
    public void onPunchTimeout(String category, String name, int peerNumber) {
    }
}

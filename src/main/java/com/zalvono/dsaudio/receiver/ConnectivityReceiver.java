/*
 * Listens for connectivity changes and two custom broadcasts, and forwards the action and extras
 * to ConnectivityService as enqueued work when a reconnect is worth attempting. A connectivity
 * change is forwarded only if a network is actually connected. When the app is in the background,
 * there must also be playback, preparation or at least one task in the injected TaskManager. The
 * other two actions need no connection check.
 */
package com.zalvono.dsaudio.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zalvono.dsaudio.App;
import com.zalvono.dsaudio.ServiceOperator;
import com.zalvono.dsaudio.download.TaskManager;
import com.zalvono.dsaudio.service.ConnectivityService;
import com.zalvono.dsaudio.util.SynoLog;

import dagger.android.DaggerBroadcastReceiver;

import javax.inject.Inject;

public class ConnectivityReceiver extends DaggerBroadcastReceiver {

    private static final String LOG_TAG = ConnectivityReceiver.class.getSimpleName();

    @Inject
    TaskManager taskManager;

    @Override public void onReceive(final Context context, final Intent intent) {
        // The injection done here fills taskManager, so the field must not be read before this
        // call.
        super.onReceive(context, intent); // Required by Dagger

        if (null == intent) {
            return;
        }

        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        SynoLog.d(LOG_TAG, " onReceive action= " + action);

        // The service intent is built before the switch so every forwarded case carries the same
        // action and a copy of the extras.
        final Intent serviceIntent = new Intent(context, ConnectivityService.class);
        serviceIntent.setAction(action);
        if (intent.getExtras() != null) {
            serviceIntent.putExtras(intent.getExtras());
        }

        // Forward the broadcast to ConnectivityService when reconnecting is needed
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                //if noConnectivity
                if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    return;
                }

                //if not connected
                if (!isConnected(context)) {
                    return;
                }

                //if in background and (not playing and not preparing and no download task)
                if (App.isInBackground() && !ServiceOperator.isPlaying() && !ServiceOperator.isPreparing() && taskManager.size() <= 0) {
                    return;
                }

                ConnectivityService.enqueueWork(context, serviceIntent);

                break;
            case "com.zalvono.sylib.syhttp3.UPDATE_RELAY":
                ConnectivityService.enqueueWork(context, serviceIntent);

                break;
            case "com.zalvono.sylib.PUNCH_IDLE_TIMEOUT":
                if (App.isInBackground()) {
                    ConnectivityService.enqueueWork(context, serviceIntent);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Returns true only when the system service exists, an active network exists, and it reports
     * connected. A null at either step, or any exception, gives false.
     */
    private boolean isConnected(final Context cxt) {

        boolean connected = false;
        try {
            final ConnectivityManager manager = (ConnectivityManager) cxt
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (null != manager) {
                final NetworkInfo ni = manager.getActiveNetworkInfo();
                if (null != ni) {
                    connected = ni.isConnected();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return connected;
    }
}

/*
 * Runs a UDP hole punch for one server and service on an AsyncTask worker and reports the outcome
 * through OnHolePunchFinishListener. doInBackground reads the server's external IP and UDP punch
 * port, creates a PunchInfo with the given timeouts and starts it with a callback, then returns
 * straight away, so results arrive only through that callback. A positive port from URDConnected
 * is reported as started and a non-positive one as stopped. URDClosed deletes the PunchInfo and
 * also reports stopped. Each callback reads the listener field when it fires and skips reporting
 * if it is null.
 */
package com.zalvono.lib.relay;

import android.os.AsyncTask;
import android.util.Log;

import com.zalvono.synoholepunch.PunchInfo;
import com.zalvono.synoholepunch.SynoPunchCallback;

import java.util.Locale;

public class HolePunchTask extends AsyncTask<Void, Void, Void> {

    private ServerInfo serverInfo;
    private RelayManager.ServiceID serviceID;

    /**
     * onHolePunchStopped can be reached from both URDConnected and URDClosed, so one session may
     * report a stop more than once.
     */
    public interface OnHolePunchFinishListener {
        void onHolePunchStarted(PunchInfo punchInfo, int port);
        void onHolePunchStopped();
    }

    private OnHolePunchFinishListener listener;

    private int timeout;
    private int idleTimeout;

    public HolePunchTask(ServerInfo serverInfo, RelayManager.ServiceID serviceID, int timeout, int idleTimeout) {
        super();
        this.serverInfo = serverInfo;
        this.serviceID = serviceID;
        this.timeout = timeout;
        this.idleTimeout = idleTimeout;
    }

    public void setListener(OnHolePunchFinishListener listener) {
        this.listener = listener;
    }


    @Override
    protected Void doInBackground(Void... params) {
        Log.d("SynoPunch", "launch URD");

        final ServerInfo.Server server = serverInfo.getServer();
        int udpPort = server.getUdpPunchPort();
        String externalIP = server.getExternalIP();

        // A fresh PunchInfo is created for each task; the caller caches it only after a positive
        // port is reported.
        final PunchInfo newPunchInfo = new PunchInfo(timeout, idleTimeout);
        newPunchInfo.start(serverInfo.getServerID(), externalIP, udpPort, getServiceTypeFromID(serviceID), new SynoPunchCallback() {
            @Override
            public void URDConnected(int port) {
                Log.d("SynoPunch", String.format(Locale.US, "URD callback: %d", port));

                // A zero or negative port means no usable local port, so it is reported as a stop
                // rather than a start.
                if (port > 0) {
                    if (listener != null) {
                        listener.onHolePunchStarted(newPunchInfo, port);
                    }
                } else {
                    if (listener != null) {
                        listener.onHolePunchStopped();
                    }
                }
            }

            @Override
            public void URDIdleTimeout(int rxKb, int txKb) {
                // Only logged; the listener is not notified on an idle timeout.
                Log.d("SynoPunch", "URD idleTimeout");
            }

            @Override
            public void URDClosed() {
                Log.d("SynoPunch", "URD finished");
                // The PunchInfo is released before the listener is told, so the caller's cache
                // removal follows the session's teardown.
                newPunchInfo.delete();
                Log.d("SynoPunch", "URD closed");
                if (listener != null) {
                    listener.onHolePunchStopped();
                }
            }
        });

        return null;
    }

    /**
     * Maps a service ID to the integer service type that PunchInfo.start expects. Several IDs
     * share a value: AUDIO_HTTP and DSM both give 1, and AUDIO_HTTPS, DSM_HTTPS and HTTPS all give
     * 2. An ID without a case yields 0, and a null ID throws NullPointerException from the switch.
     */
    public static int getServiceTypeFromID(RelayManager.ServiceID serviceID) {
        int singleServiceType = 0;
            switch (serviceID) {
                case WEBDAV_HTTP:
                    singleServiceType = 5;
                    break;
                case WEBDAVS_HTTPS:
                    singleServiceType = 6;
                    break;
                case AUDIO_HTTP:
                    singleServiceType = 1;
                    break;
                case AUDIO_HTTPS:
                    singleServiceType = 2;
                    break;
                case PHOTO_HTTP:
                    singleServiceType = 3;
                    break;
                case PHOTO_HTTPS:
                    singleServiceType = 4;
                    break;

                case DSM:
                    singleServiceType = 1;
                    break;
                case DSM_HTTPS:
                    singleServiceType = 2;
                    break;
                case CLOUDSTATION:
                    singleServiceType = 7;
                    break;
                case HTTPS:
                    singleServiceType = 2;
                    break;
            }

        return singleServiceType;
    }
}

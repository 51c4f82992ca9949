/*
 * Resolves a local hole-punched port for one server and service, then runs the parent query
 * against the loopback host on that port. If PunchInfoManager already holds a PunchInfo for the
 * pair, its TCP port is reused at once. Otherwise a HolePunchTask is started, and its listener
 * caches the session, sets the port and raises isPunchFinished. doNetworkAction polls that flag
 * and calls the parent action only after it is raised, so the port is already set when that action
 * starts.
 */
package com.zalvono.lib.relay;

import android.os.AsyncTask;
import android.util.Log;

import com.zalvono.synoholepunch.PunchInfo;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Locale;

import org.json.JSONObject;

public class HolePunchQueryTask extends QueryTask {
    ServerInfo serverInfo;
    RelayManager.ServiceID serviceID;
    private int timeout;
    private int idleTimeout;

    /**
     * Raised by the reuse branch or by either listener callback; it ends the wait loop in
     * doNetworkAction.
     */
    boolean isPunchFinished = false;

    public HolePunchQueryTask(String path, ServerInfo serverInfo, RelayManager.ServiceID serviceID, int timeout, int idleTimeout) {
        // The loopback host stays fixed; the port passed here is replaced through setPort whenever
        // a punch port becomes known.
        super(path, "127.0.0.1", 23456);
        this.serverInfo = serverInfo;
        this.serviceID = serviceID;
        this.timeout = timeout;
        this.idleTimeout = idleTimeout;
        this.setType(RelayManager.Connectivity.FROM_QC_EXTERNAL_PUNCH);
    }

    @Override
    protected JSONObject doNetworkAction() throws IOException {
        final String serverID = serverInfo.getServerID();
        final PunchInfoManager pm = PunchInfoManager.getInstance();
        PunchInfo punchInfo = pm.get(serverID, serviceID);
        // A cached session skips punching entirely, and the flag is raised before the wait loop,
        // so no sleep happens.
        if (punchInfo != null) {
            int port = punchInfo.getTcpPort();
            Log.d("SynoPunch", String.format(Locale.US, "URD reuse: %d", (int) port));
            setPort((int) port);
            isPunchFinished = true;

        } else {
            HolePunchTask holePunchTask = new HolePunchTask(serverInfo, serviceID, timeout, idleTimeout);
            holePunchTask.setListener(new HolePunchTask.OnHolePunchFinishListener() {
                @Override
                public void onHolePunchStarted(PunchInfo punchInfo, int port) {
                    // Caching here means later queries for the same server and service take the
                    // reuse branch.
                    pm.add(serverID, serviceID, punchInfo);
                    setPort(port);
                    isPunchFinished = true;
                }

                @Override
                public void onHolePunchStopped() {
                    // On stop, the cache entry is dropped and the port is left unchanged, so the
                    // parent action runs with the constructor's port.
                    pm.remove(serverID, serviceID);
                    isPunchFinished = true;
                }
            });

            // The thread pool lets the punch run while this worker sleeps below, instead of
            // queuing behind other serial AsyncTasks.
            holePunchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Blocks this worker in one-second steps until a listener callback or the reuse branch
        // sets the flag, or the thread is interrupted; there is no time bound on the wait.
        while (!isPunchFinished) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt status before converting it to the IOException this
                // method is allowed to throw.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("Interrupted while waiting for hole punch");
            }
        }
        return super.doNetworkAction();
    }
}

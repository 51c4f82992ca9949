/*
 * Turns a server identifier into a reachable URL and reports the result through an
 * OnConnectionAction listener, which must be set before getRealAddress is called. An identifier
 * containing a dot or colon is reported at once as a direct address. Any other identifier goes
 * through a chain of background tasks: fetch the relay server list, ask every relay in parallel
 * for the server's details, probe its LAN, external and IPv6 addresses at the same time, and fall
 * back to a relay tunnel when no probe works. All stages share mRunningTaskList, whose emptiness
 * marks the end of a stage, and blReportMessage, which lets failed and the host/port form of
 * succeed report only once per lookup. The chosen URL and lookup details are saved to shared
 * preferences, so the getters can restore them when the fields are unset.
 */
package com.zalvono.lib.relay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalvono.lib.net.NetworkTask;
import com.zalvono.lib.net.NetworkTask.OnCompleteListener;
import com.zalvono.lib.net.NetworkTask.OnExceptionListener;
import com.zalvono.lib.net.NetworkTask.OnFinishListener;
import com.zalvono.lib.net.NetworkUtil;
import com.zalvono.lib.relay.ServerInfo.Interface;

import java.net.Inet6Address;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class RelayManager {
    /**
     * Connection timeout in milliseconds (5 s) for each direct address probe and for the tunnel
     * probe.
     */
    public static final int DIRECT_TIMEOUT = 5 * 1000;
    /**
     * Connection timeout in milliseconds (60 s) for the tunnel request sent to the relay server.
     */
    public static final int RELAY_TIMEOUT = 60 * 1000;

    public static final String PLATFORM = "platform";
    public static final String LOCATION = "location";

    /**
     * JSON keys read from a probe's reply to confirm the right server answered; SERVICEID has the
     * same value as ID.
     */
    public static final String EZID = "ezid";
    public static final String ID = "id";
    public static final String SERVERID = "serverID";
    public static final String SERVICEID = "id";
    public static final String COMMAND = "command";
    public static final String VERSION = "version";

    /**
     * toString gives the lower-case name, e.g. DSM_HTTPS becomes "dsm_https"; that form is what
     * gets stored in preferences, and getServiceID upper-cases it back for valueOf, so renaming a
     * constant makes older stored values unreadable.
     */
    public static enum ServiceID {
        WEBDAV_HTTP, WEBDAVS_HTTPS, AUDIO_HTTP, AUDIO_HTTPS, PHOTO_HTTP, PHOTO_HTTPS, DSM, DSM_HTTPS, CLOUDSTATION, HTTPS;

        public String toString() {
            return this.name().toLowerCase(Locale.ENGLISH);
        }
    };

    /**
     * Lower-case names are stored and read back the same way as ServiceID; NOT_CONNECTED is set at
     * the start of every lookup and by resetConnectivity.
     */
    public static enum Connectivity {
        NOT_CONNECTED, FROM_IP_DDNS, FROM_QC_INTERNAL, FROM_QC_EXTERNAL, FROM_QC_EXTERNAL_PUNCH, FROM_QC_TUNNEL;

        public String toString() {
            return this.name().toLowerCase(Locale.ENGLISH);
        }
    };

    // Note: preference to store the address for relay connection
    private static final String PREFERENCE = "RelayPreferences";
    /**
     * Keys inside the RelayPreferences file; their values must stay stable because earlier runs
     * may have already written data under them.
     */
    private static final String PREF_URL = "url";
    private static final String RREF_PROTOCOL ="protocol";
    private static final String PREF_SERVERID = "serverId";
    private static final String PREF_SERVICEID = "serviceId";
    private static final String PREF_CONNECTIVITY = "connectivity";

    public static final String TAG = RelayManager.class.getSimpleName();

    /**
     * failed receives the error that ends a lookup, and its return value is ignored here;
     * gotAddress receives the resolved URL; getQueryDSRequest is handed to every QueryTask through
     * setOnConnectionAction.
     */
    public interface OnConnectionAction {
        public int failed(Errno errno);
        public void gotAddress(String serverId, URL url, Connectivity connectivity);
        public HttpPost getQueryDSRequest(String serverId, String protocol, int port);
    }

    /**
     * Dereferenced without a null check by failed and succeed, so it must be set before any lookup
     * starts.
     */
    private OnConnectionAction mOnConnectionAction = null;

    private String mProtocol;    // e.g. "http"
    private URL mUrl;   // will be a complete url such as "http://VALID_SERVER_NAME:5000"
    /**
     * Stays null until the relay list task completes; the exception handler checks it to choose
     * between RELAY_ERR_NOT_FOUND and RELAY_ERR_UNKNOWN.
     */
    private String[] mRelayServerList = null;
    /**
     * Set by the first relay that returns a successful ServerInfo; requestTunnel later sends its
     * request to this relay.
     */
    private String mRelayServer;
    private String mServerID = "";
    private ServiceID mServiceID;
    private ServerInfo mServerInfo = null;
    /**
     * Holds the probe whose address will be reported: the first successful WAN probe is kept, and
     * a LAN success replaces it.
     */
    private QueryTask mLastSuccessedQuery = null;

    private Connectivity mConnectivity;

    /**
     * Holds every pending task of the current stage; each listener removes its own task, a size of
     * zero means the stage has finished, and abortRunningTask empties it.
     */
    private final ArrayList<NetworkTask<?, ?, ?>> mRunningTaskList;

    /**
     * Reset at the start of each lookup; once it is set, failed and succeed(String, int,
     * Connectivity) do nothing.
     */
    private boolean blReportMessage = false;

    private String mLocation;
    private String mPlatform;

    /**
     * Thread-safe count of LAN probes still pending: enter is called when each internal probe is
     * created and leave when it finishes. empty tells doQueryDirectDS that no LAN answer can still
     * arrive, so a held WAN success can be reported.
     */
    public class Counter {
        private int mCounter;
        public Counter() {
            mCounter = 0;
        }
        public synchronized void enter() {
            mCounter++;
        }
        public synchronized void leave() {
            mCounter--;
        }
        public synchronized boolean empty() {
            return (mCounter == 0);
        }
    }

    private Context mContext = null;

    private static RelayManager instance;

    /**
     * Keeps the application context so the manager does not hold on to an Activity. Location is
     * the network country ISO code, and the platform becomes "Android " plus the release, e.g.
     * "Android 4.4". Network access is allowed on the calling thread, and NoClassDefFoundError is
     * ignored where StrictMode does not exist.
     */
    @SuppressLint("NewApi")
    private RelayManager(Context context) {
        mContext = context.getApplicationContext();
        mLocation = "";
        mPlatform = "Android ";
        final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        mLocation = tm.getNetworkCountryIso();
        mPlatform = mPlatform + Build.VERSION.RELEASE;
        mRunningTaskList = new ArrayList<NetworkTask<?,?,?>>();
        try {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitNetwork().build());
        } catch (NoClassDefFoundError e) {
            // ignore
        }
    }

    /**
     * Creates a separate manager on each call, independent of the shared one returned by
     * getInstance.
     */
    public static RelayManager newInstance(Context context) {
        return new RelayManager(context);
    }

        // make sure ApplicationContext is used
        public static RelayManager getInstance(Context context) {
                // Creates the shared instance on first use; the second check inside the class lock
                // ensures that two threads racing on the first call still produce only one
                // instance.
                if (instance == null) {
                        synchronized (RelayManager.class) {
                                if (instance == null) {
                                        instance = new RelayManager(context);
                                }
                        }
                }
                return instance;
        }


    public void setOnConnectionAction(OnConnectionAction onConnectionAction) {
        mOnConnectionAction = onConnectionAction;
    }

    public void getRealAddress(String serverId, ServiceID serviceId) {
        switch (serviceId) {
        case DSM_HTTPS:
        case WEBDAVS_HTTPS:
        case PHOTO_HTTPS:
        case AUDIO_HTTPS:
        case HTTPS:
            mProtocol = "https";
            break;

        default:
            mProtocol = "http";
            break;
        }

        try {
            URL url = new URL(mProtocol + "://" + serverId);
            getRealAddress(url, serviceId);
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException:", e);
            failed(Errno.RELAY_ERR_UNKNOWN);
        }
    }

    public void getRealAddress(URL url, ServiceID serviceId) {
        mUrl = url;
        mProtocol = mUrl.getProtocol();
        mServerID = mUrl.getHost();
        mServiceID = serviceId;
        mConnectivity = Connectivity.NOT_CONNECTED;

        mRelayServerList = null;
        mRelayServer = null;
        mServerInfo = null;
        mLastSuccessedQuery = null;

        blReportMessage = false;

        if (isQuickConnectId(mServerID)) {
            getRelayServerList();
        } else { // direct connection
            succeed(mUrl, Connectivity.FROM_IP_DDNS);
        }
    }

    /**
     * First relay stage. On success it stores the list and moves on to getServerInfo. On an
     * exception a null list means RELAY_ERR_NOT_FOUND. On API 11 and later the task runs on the
     * parallel thread pool; older versions use plain execute.
     */
    private void getRelayServerList() {
        final RelayServersInfoTask task = new RelayServersInfoTask();

        task.setOnGenericExceptionListener(new OnExceptionListener() {
            @Override
            public void onException(Exception e) {
                mRunningTaskList.remove(task);

                Log.e(TAG, "getRelayServerList exception: ", e);

                if (null == mRelayServerList) {
                    Log.e(TAG, "getRelayServerList: null == mRelayServerList");
                    failed(Errno.RELAY_ERR_NOT_FOUND);
                } else if (null == mServerInfo) {
                    Log.e(TAG, "getRelayServerList: null == mServerInfo");
                    failed(Errno.RELAY_ERR_UNKNOWN);
                }
            }
        });

        task.setOnCompleteListener(new OnCompleteListener<String[]>() {
            @Override
            public void onComplete(String[] relayServerList) {
                mRunningTaskList.remove(task);

                mRelayServerList = relayServerList;

                getServerInfo(mServerID, mServiceID);
            }
        });

        mRunningTaskList.add(task);

        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Starts one ServerInfoTask per relay server, all running in parallel. The first reply with
     * RELAY_ERR_SUCCESS wins, and its relay and server info are recorded.
     */
    private void getServerInfo(String serverId, ServiceID serviceId) {
        for (final String server : mRelayServerList) {
            final ServerInfoTask task = new ServerInfoTask();

            task.setServerID(serverId);

            task.setServiceID(serviceId);

            task.setRelayServer(server);

            task.setOnCompleteListener(new OnCompleteListener<ServerInfo>() {
                @Override
                public void onComplete(ServerInfo serverInfo) {
                    if ((null != serverInfo) && (Errno.RELAY_ERR_SUCCESS == serverInfo.getErrno())) {
                        mRelayServer = server;
                        mServerInfo = serverInfo;

                        // Aborting first empties mRunningTaskList of the remaining
                        // ServerInfoTasks; doQueryDirectDS casts every list entry to QueryTask, so
                        // leftovers would break that cast.
                        abortRunningTask();

                        doQueryDirectDS(mServerInfo);
                    }
                }
            });

            task.setOnFinishListener(new OnFinishListener() {
                @Override
                public void onFinish() {
                    mRunningTaskList.remove(task);

                    // An empty list means the last relay has finished; if none of them succeeded,
                    // the lookup fails as not found.
                    if (0 == mRunningTaskList.size()) {
                        if (null == mRelayServer) {
                            Log.e(TAG, "getServerInfo: null == mRelayServer");
                            failed(Errno.RELAY_ERR_NOT_FOUND);
                        } else if (null == mServerInfo) {
                            Log.e(TAG, "getServerInfo: null == mServerInfo");
                            failed(Errno.RELAY_ERR_UNKNOWN);
                        }
                    }
                }
            });

            mRunningTaskList.add(task);

            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        }
    }

    /**
     * Builds every probe task into mRunningTaskList first, then a second loop sets up and starts
     * them all. The candidates are LAN IPv4 addresses (only when on a LAN), one external IPv4
     * address, the interfaces' IPv6 addresses and the tunnel IPv6 addresses.
     */
    private void doQueryDirectDS(final ServerInfo serverInfo) {
        boolean isLANConnected = NetworkUtil.isLANConnected(mContext);
        final ServerInfo.Server server = serverInfo.getServer();
        final ServerInfo.Service service = serverInfo.getService();

        // Counts only internal probes; it stays at zero when not on a LAN, so a WAN success can
        // then be reported as soon as its probe finishes.
        final Counter lanCounter = new Counter();

        if ((null == server) || (null == service)) {
            Log.e(TAG, "doQueryDirectDS: (null == server) || (null == service)");
            failed(Errno.RELAY_ERR_NOT_FOUND);
        } else {

            // for LAN IPv4 address
            final List<Interface> lanList = server.getInterface();
            // LAN IPv4 addresses are tried only when the device is on a LAN, and each one is
            // counted in lanCounter.
            if (isLANConnected) {
                for (Interface net : lanList) {
                    QueryTask task = new QueryTask(mProtocol, net.getIP(), service.getPort());
                    task.setType(Connectivity.FROM_QC_INTERNAL);
                    mRunningTaskList.add(task);
                    lanCounter.enter();
                }
            }

            // for external IPv4 address
            final String external_ip = server.getExternalIP();
            int ext_port = service.getExternalPort();
            // A port of 0 is read as no external port, so the internal port is used instead, e.g.
            // port 5000 with an external port of 0 probes external_ip:5000.
            if (ext_port == 0) {
                ext_port = service.getPort();
            }
            QueryTask wanTask = new QueryTask(mProtocol, external_ip, ext_port);
            wanTask.setType(Connectivity.FROM_QC_EXTERNAL);
            mRunningTaskList.add(wanTask);

            // for IPv6 address
            for (final Interface net : lanList) {
                for (final Inet6Address addr6 : net.getIPv6List()) {
                    // Brackets let an IPv6 literal be joined with ":port" into a valid URL, e.g.
                    // "[fe80::1]:5000".
                    final String address = String.format(Locale.ENGLISH, "[%s]", addr6.getHostAddress());

                    // Any-local, link-local and site-local addresses can only be reached from the
                    // LAN, so they are skipped when not on one, and otherwise probed and counted
                    // as internal.
                    boolean isLocalAddr = false;
                    isLocalAddr |= addr6.isAnyLocalAddress();
                    isLocalAddr |= addr6.isLinkLocalAddress();
                    isLocalAddr |= addr6.isSiteLocalAddress();
                    if (isLocalAddr && !isLANConnected) {
                        continue;
                    }
                    QueryTask task = new QueryTask(mProtocol, address, service.getPort());
                    task.setType(isLocalAddr ? Connectivity.FROM_QC_INTERNAL: Connectivity.FROM_QC_EXTERNAL);
                    mRunningTaskList.add(task);

                    if (isLocalAddr) lanCounter.enter();
                }
            }
            // Tunnel IPv6 addresses are always probed, as external candidates that are not counted
            // in lanCounter.
            for (Inet6Address addr6 : server.getIPv6TunnelList()) {
                final String address = String.format(Locale.ENGLISH, "[%s]", addr6.getHostAddress());
                QueryTask task = new QueryTask(mProtocol, address, service.getPort());
                task.setType(Connectivity.FROM_QC_EXTERNAL);
                mRunningTaskList.add(task);
            }

            for (int i = 0; i < mRunningTaskList.size(); i++) {
                final QueryTask task = (QueryTask)mRunningTaskList.get(i);

                task.getConnectionClient().setConnectionTimeout(DIRECT_TIMEOUT);

                task.setOnConnectionAction(mOnConnectionAction);

                // A reply counts as the right server when serverID equals the known ID, or when
                // ezid equals the lower-case hex MD5 of that ID; a missing key or a JSONException
                // leaves the probe marked failed.
                task.setOnCompleteListener(new OnCompleteListener<JSONObject>() {
                    @Override
                    public void onComplete(JSONObject json) {
                        boolean blSuccess = false;
                        try {
                            String serverID = serverInfo.getServerID();
                            if (json.has(SERVERID)) {
                                String serverid = json.getString(SERVERID);
                                if (serverid.compareTo(serverID) == 0) {
                                    blSuccess = true;
                                }
                            } else if (json.has(EZID)) {
                                String serverid = json.getString(EZID);
                                if (serverid.compareTo(MD5(serverID)) == 0) {
                                    blSuccess = true;
                                }
                            }
                        } catch (JSONException jsone) {
                            Log.e(TAG, "doQueryDirectDS JSONException: ", jsone);
                        }

                        Log.d(TAG, String.format(Locale.ENGLISH, "%s test %s", task.getIP(), blSuccess?"success":"fail"));

                        if (blSuccess) {
                            // A LAN success ends probing at once; a WAN success is only held,
                            // keeping the first one, in case a LAN probe still succeeds.
                            if (Connectivity.FROM_QC_INTERNAL == task.getType()) {
                                Log.d(TAG, String.format("%s:%d LAN successed.", task.getIP(), task.getPort()));

                                mLastSuccessedQuery = task;
                                abortRunningTask();
                            } else {
                                if (null == mLastSuccessedQuery) {
                                    Log.d(TAG, String.format("%s:%d the first WAN successed.", task.getIP(), task.getPort()));

                                    mLastSuccessedQuery = task;
                                } else {
                                    Log.d(TAG, String.format("%s:%d ignored WAN successed.", task.getIP(), task.getPort()));
                                }
                            }
                        } else {
                            Log.d(TAG, String.format("%s:%d test failed.", task.getIP(), task.getPort()));
                        }
                    }
                });

                // A held success is reported once every probe has finished or no LAN probe is
                // still pending. Example: two LAN probes and one WAN probe; the WAN probe succeeds
                // first and is held, both LAN probes fail, the counter reaches zero, and the WAN
                // address is reported.
                task.setOnFinishListener(new OnFinishListener() {
                    @Override
                    public void onFinish() {
                        mRunningTaskList.remove(task);
                        if (Connectivity.FROM_QC_INTERNAL == task.getType()) {
                            lanCounter.leave();
                        }

                        if (null != mLastSuccessedQuery) {
                            if ((0 == mRunningTaskList.size()) || lanCounter.empty()) {
                                Log.d(TAG, String.format("%s:%d choosed.", mLastSuccessedQuery.getIP(), mLastSuccessedQuery.getPort()));
                                succeed(mLastSuccessedQuery.getIP(), mLastSuccessedQuery.getPort(), mLastSuccessedQuery.getType());
                            }
                        } else if (0 == mRunningTaskList.size()) {
                            Log.d(TAG, "direct testing failed");

                            if (service.hasRelayInfo()) {
                                doQueryDSTunnel(serverInfo);
                            } else {
                                requestTunnel();
                            }
                        }
                    }
                });

                Log.d(TAG, String.format("sending: %s:%d", task.getIP(), task.getPort()));
                if (Build.VERSION.SDK_INT >= 11) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    task.execute();
                }
            }
        }
    }

    /**
     * Returns the lower-case hex MD5 of the UTF-8 bytes, two digits per byte, 32 characters in
     * all; masking with 0xFF turns a negative byte such as -1 into "ff" rather than a
     * sign-extended value.
     */
    private String MD5(String textToEncode) {
        StringBuilder hexString = new StringBuilder();

        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();

            algorithm.update(textToEncode.getBytes("UTF-8"));
            byte[] messageDigest = algorithm.digest();

            for (byte encoded : messageDigest) {
                hexString.append(String.format(Locale.ENGLISH, "%02x", encoded & 0xFF));
            }
        } catch (Exception e){
            // ignore
        }

        return hexString.toString();
    }

    /**
     * Sends a single probe to the service's relay IP and port with the short direct timeout. A
     * validated reply is reported as FROM_QC_TUNNEL; an exception, a mismatch or a missing service
     * all fall through to requestTunnel.
     */
    private void doQueryDSTunnel(final ServerInfo serverInfo) {
        final ServerInfo.Service service = serverInfo.getService();
        if (null != service && service.hasRelayInfo()) {
            final String tunnelIp = service.getRelayIP();
            final int tunnelPort = service.getRelayPort();

            final QueryTask task = new QueryTask(mProtocol, tunnelIp, tunnelPort);
            task.setType(Connectivity.FROM_QC_TUNNEL);
            task.getConnectionClient().setConnectionTimeout(DIRECT_TIMEOUT);

            task.setOnConnectionAction(mOnConnectionAction);

            task.setOnGenericExceptionListener(new OnExceptionListener() {
                @Override
                public void onException(Exception e) {
                    mRunningTaskList.remove(task);

                    Log.e(TAG, "doQueryDSTunnel exception: ", e);

                    requestTunnel();
                }
            });

            task.setOnCompleteListener(new OnCompleteListener<JSONObject>() {
                @Override
                public void onComplete(JSONObject json) {
                    mRunningTaskList.remove(task);

                    boolean blSuccess = false;
                    try {
                        String serverID = serverInfo.getServerID();
                        // Same identity check as in doQueryDirectDS: either serverID matches
                        // directly, or ezid matches its MD5.
                        if (json.has(SERVERID)) {
                            String serverid = json.getString(SERVERID);
                            if (serverid.compareTo(serverID) == 0) {
                                blSuccess = true;
                            }
                        } else if (json.has(EZID)) {
                            String serverid = json.getString(EZID);
                            if (serverid.compareTo(MD5(serverID)) == 0) {
                                blSuccess = true;
                            }
                        }
                    } catch (JSONException jsone) {
                        Log.e(TAG, "doQueryDSTunnel JSONException: ", jsone);
                    }

                    if (blSuccess) {
                        succeed(service.getRelayIP(), service.getRelayPort(), Connectivity.FROM_QC_TUNNEL);
                    } else {
                        requestTunnel();
                    }
                }
            });

            mRunningTaskList.add(task);

            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        } else {
            requestTunnel();
        }
    }

    /**
     * Last fallback: asks the relay chosen in getServerInfo to open a tunnel for this server and
     * service, sending location and platform, with the 60 s timeout. It succeeds only with a
     * successful errno and relay info; a relay errno is passed on unchanged. Plain execute is used
     * here even on newer API levels.
     */
    private void requestTunnel() {
        final TunnelRequestTask task = new TunnelRequestTask();

        task.setRelayServer(mRelayServer);
        task.setServerId(mServerID);
        task.setServiceId(mServiceID);
        task.setLocation(mLocation);
        task.setPlatform(mPlatform);

        task.getConnectionClient().setConnectionTimeout(RELAY_TIMEOUT);

        task.setOnGenericExceptionListener(new OnExceptionListener() {
            @Override
            public void onException(Exception e) {
                mRunningTaskList.remove(task);

                Log.e(TAG, "requestTunnel: ", e);

                failed(Errno.RELAY_ERR_UNKNOWN);
            }
        });

        task.setOnCompleteListener(new OnCompleteListener<ServerInfo>() {
            @Override
            public void onComplete(ServerInfo serverInfo) {
                mRunningTaskList.remove(task);
                if (null == serverInfo) {
                    Log.e(TAG, "requestTunnel: null == serverInfo");
                    failed(Errno.RELAY_ERR_UNKNOWN);
                } else if (Errno.RELAY_ERR_SUCCESS != serverInfo.getErrno()) {
                    Log.e(TAG, "requestTunnel: " + serverInfo.getErrno().name());
                    failed(serverInfo.getErrno());
                } else {
                    ServerInfo.Service service = serverInfo.getService();
                    if ((null == service) || (!service.hasRelayInfo())) {
                        Log.e(TAG, "requestTunnel: (null == service) || !service.hasRelayInfo()");
                        failed(Errno.RELAY_ERR_UNKNOWN);
                    } else {
                        succeed(service.getRelayIP(), service.getRelayPort(), Connectivity.FROM_QC_TUNNEL);
                    }
                }
            }
        });

        mRunningTaskList.add(task);

        task.execute();
    }

    /**
     * Only the first outcome of a lookup reaches the listener; later failures from tasks still
     * finishing are dropped.
     */
    private void failed(Errno errno) {
        if (!blReportMessage) {

            blReportMessage = true;

            mOnConnectionAction.failed(errno);
        }
    }

    private void succeed(String ip, int port, Connectivity connectivity) {
        if (!blReportMessage) {

            blReportMessage = true;

            try {
                succeed(new URL(mProtocol + "://" +ip + ":" + port), connectivity);
            } catch (MalformedURLException e) {
                //ignore
            }
        }
    }

    /**
     * Saves the result to preferences before notifying, so the getters already return the new
     * values inside gotAddress.
     */
    private void succeed(URL url, Connectivity connectivity) {
        Log.d(TAG, String.format("report %s (%s)", url.toString(), connectivity.toString()));

        setConnectedURL(url, connectivity);

        mOnConnectionAction.gotAddress(mServerID, url, connectivity);
    }

    /**
     * Aborts every pending task and empties the list, so their listeners find nothing left to
     * remove or count.
     */
    private synchronized void abortRunningTask() {

        for (final NetworkTask<?, ?, ?> task : mRunningTaskList) {
            task.abort();
        }

        mRunningTaskList.clear();
    }

    /*
     * QuickConnect ID could not contain '.' and ':'
     */
    public static boolean isQuickConnectId(String serverId) {
        return (-1 >= serverId.indexOf('.')) && (-1 >= serverId.indexOf(':'));
    }

    /**
     * Reads the last saved URL without needing an instance; a stored value that cannot be parsed
     * as a URL gives null, and so does a null context.
     */
    public static URL getConnectedURL(Context context) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(PREFERENCE, 0);

            try {
                return new URL(settings.getString(PREF_URL, null));
            } catch (MalformedURLException e) {
                //ignore
            }
        }

        return null;
    }

    /**
     * Stores the URL, protocol, server ID, lower-case service ID and connectivity, each with its
     * own commit; mode 0 is private mode.
     */
    private void setConnectedURL(URL url, Connectivity connectivity) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFERENCE, 0);
        settings.edit().putString(PREF_URL, url.toExternalForm()).commit();
        settings.edit().putString(RREF_PROTOCOL, mProtocol).commit();
        settings.edit().putString(PREF_SERVERID, mServerID).commit();
        settings.edit().putString(PREF_SERVICEID, mServiceID.toString()).commit();
        mConnectivity = connectivity;
        settings.edit().putString(PREF_CONNECTIVITY, mConnectivity.toString()).commit();
    }

    /**
     * Stops every pending task without reporting anything to the listener.
     */
    public void abort() {
        abortRunningTask();
    }

    /**
     * Falls back to the stored protocol while the field is unset, e.g. in a new process before any
     * lookup has run.
     */
    public String getProtocol() {
        if (mProtocol == null){
            mProtocol = mContext.getSharedPreferences(PREFERENCE, 0).getString(RREF_PROTOCOL, null);
        }
        return mProtocol;
    }

    public String getServerID() {
        // An empty server ID counts as unset, so the stored value is read, with the current value
        // as the default.
        if (TextUtils.isEmpty(mServerID)){
            mServerID = mContext.getSharedPreferences(PREFERENCE, 0).getString(PREF_SERVERID, mServerID);
        }
        return mServerID;
    }

    public ServiceID getServiceID() {
        if (mServiceID == null){
            String serviceIdStr = mContext.getSharedPreferences(PREFERENCE, 0).getString(PREF_SERVICEID, null);
            if (!TextUtils.isEmpty(serviceIdStr)) {
                // Upper-casing undoes ServiceID.toString, e.g. stored "dsm_https" gives DSM_HTTPS.
                mServiceID = ServiceID.valueOf(serviceIdStr.toUpperCase(Locale.ENGLISH));
            }
        }
        return mServiceID;
    }

    public Connectivity getConnectivity() {
        if (mConnectivity == null){
            String connectivityStr = mContext.getSharedPreferences(PREFERENCE, 0).getString(PREF_CONNECTIVITY, null);
            if (!TextUtils.isEmpty(connectivityStr)) {
                // Upper-casing undoes Connectivity.toString, e.g. stored "from_qc_tunnel" gives
                // FROM_QC_TUNNEL.
                mConnectivity = Connectivity.valueOf(connectivityStr.toUpperCase(Locale.ENGLISH));
            }
        }
        return mConnectivity;
    }

    /**
     * Updates both the field and the stored value, so getConnectivity in a later process returns
     * the same state.
     */
    public void setConnectivity(Connectivity connectivity) {
        mConnectivity = connectivity;
        SharedPreferences settings = mContext.getSharedPreferences(PREFERENCE, 0);
        settings.edit().putString(PREF_CONNECTIVITY, mConnectivity.toString()).commit();
    }

    public void resetConnectivity() {
        // Stores "not_connected", the lower-case form of NOT_CONNECTED.
        setConnectivity(Connectivity.NOT_CONNECTED);
    }
}

/*
 * Rewrites requests whose host is a QuickConnect ID so they go to a reachable address. On a miss,
 * resolve posts get_server_info to the directory and lists candidates in a fixed order: LAN
 * interfaces, DDNS, FQDN, external IP, relay tunnel. It pings each and keeps the first whose reply
 * names the server, trying a hole-punched loopback port last. Records live in a map guarded by the
 * instance lock and are mirrored in SharedPreferences as "connectivity url" under
 * "serverId/serviceId", which checkQuickConnectDiskCache reloads and pings again. Without a
 * context from SyHttpClient nothing is persisted and the built-in directory is used.
 */
package com.zalvono.sylib.syhttp3.relay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zalvono.sylib.syhttp3.SyHttpClient;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;
import com.zalvono.sylib.syhttp3.relay.vos.Errno;
import com.zalvono.synoholepunch.PunchInfo;
import com.zalvono.synoholepunch.SynoPunchCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Finds where a QuickConnect ID is: asks the relay directory for the server's addresses, pings
 * each (LAN, DDNS, external, relay tunnel) and keeps the first that answers as the ID's record.
 * The records are also kept on disk and checked again when connectivity changes.
 *
 * The directory is the one the code names (DEFAULT_DIRECTORY_URL) unless the setting
 * PREF_DIRECTORY_URL in the preferences PREFS_RELAY names another one.
 */
public class RelayResolveManager {
    private static final String TAG = RelayResolveManager.class.getSimpleName();

    /**
     * Callers may write PREF_DIRECTORY_URL into PREFS_RELAY to point queryServerInfo elsewhere; it
     * is read on every query, so a change applies to the next resolve.
     */
    public static final String PREFS_RELAY = "sylib_relay";
    public static final String PREF_DIRECTORY_URL = "relay_directory_url";
    private static final String DEFAULT_DIRECTORY_URL = "https://global.relay.example/Serv.php";
    /**
     * A file of its own, since clearAllRecords clears this whole file.
     */
    private static final String PREFS_RECORDS = "sylib_relay_records";
    /**
     * newClient uses this as both connect and read timeout, for pings and the directory query
     * alike.
     */
    private static final int PING_TIMEOUT_MS = 5000;
    private static final int PUNCH_TIMEOUT_S = 10;
    private static final int PUNCH_IDLE_TIMEOUT_S = 60;

    /**
     * onConnectivityChanged and onConnectFail come only from checkQuickConnectDiskCache, on the
     * thread running it, after a stored record stops answering; onPunchTimeout receives the server
     * id, service id and punched port.
     */
    public interface Callback {
        void onConnectivityChanged(RelayRecordKey key, RelayRecord from, RelayRecord to);

        void onConnectFail(IOException e, RelayRecordKey key, RelayRecord target);

        void onPunchTimeout(String category, String name, int peerNumber);
    }

    private static RelayResolveManager sInstance;

    /**
     * Every access holds this instance's lock; network work in resolve runs outside it.
     */
    private final Map<RelayRecordKey, RelayRecord> mRecords = new HashMap<>();
    /**
     * Copy-on-write, so network threads can iterate while others register or unregister; a
     * callback added twice is called twice.
     */
    private final List<Callback> mCallbacks = new CopyOnWriteArrayList<>();

    public static synchronized RelayResolveManager getInstance() {
        if (sInstance == null) {
            sInstance = new RelayResolveManager();
        }
        return sInstance;
    }

    public void registerCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Memory only: records on disk appear here only after checkQuickConnectDiskCache has loaded
     * them.
     */
    public synchronized RelayRecord getRecord(RelayRecordKey key) {
        return mRecords.get(key);
    }

    /**
     * The disk copy is removed under the same "serverId/serviceId" string as the key's toString,
     * so a later checkQuickConnectDiskCache cannot bring it back.
     */
    public synchronized void clearRecord(RelayRecordKey key) {
        mRecords.remove(key);
        SharedPreferences prefs = getRecordPrefs();
        if (prefs != null) prefs.edit().remove(key.toString()).apply();
    }

    public synchronized void clearAllRecords() {
        mRecords.clear();
        SharedPreferences prefs = getRecordPrefs();
        if (prefs != null) prefs.edit().clear().apply();
    }

    /**
     * A request for a QuickConnect ID goes to the real address of its record, resolved first if
     * there is none; other requests are left as they are.
     */
    public Request resolveRequest(Request request) throws RelayException {
        HttpUrl url = request.url();
        // Hosts with a dot or a colon, such as domain names and IP addresses, pass through
        // unchanged.
        if (!RelayUtil.isQuickConnectId(url.host())) {
            return request;
        }
        RelayRecordKey key = RelayRecordKey.getInstanceWithCorrectHttps(url.host(), url.isHttps());
        RelayRecord record = getRecord(key);
        // resolve runs on the calling thread and may take several network round trips; two threads
        // that miss together both resolve, and the later putRecord wins.
        if (record == null) {
            record = resolve(key, url.scheme());
        }
        URL real = record.getRealURL();
        HttpUrl.Builder builder = url.newBuilder().scheme(real.getProtocol()).host(real.getHost());
        if (real.getPort() > 0) builder.port(real.getPort());
        return request.newBuilder().url(builder.build()).build();
    }

    /**
     * Reads the records kept on disk. With checkConnection, each is pinged, and one that no longer
     * answers is resolved again; the callbacks hear of the change or the failure.
     */
    public void checkQuickConnectDiskCache(boolean checkConnection) {
        SharedPreferences prefs = getRecordPrefs();
        if (prefs == null) return;
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String[] parts = entry.getKey().split("/", 2);
            String[] value = String.valueOf(entry.getValue()).split(" ", 2);
            // Entries not in that shape, or whose number or URL fails to parse, are skipped and
            // left on disk.
            if (parts.length != 2 || value.length != 2) continue;
            RelayRecordKey key = RelayRecordKey.getInstance(parts[0], parts[1]);
            RelayRecord record;
            try {
                record = new RelayRecord(new URL(value[1]), Integer.parseInt(value[0]));
            } catch (MalformedURLException | NumberFormatException e) {
                continue;
            }
            synchronized (this) {
                mRecords.put(key, record);
            }
            if (!checkConnection) continue;
            String pingPath = RelayUtil.getPingPongPath(key.getServiceId());
            URL url = record.getRealURL();
            // A stored URL without a port gives -1, which ping rejects, so such a record is always
            // resolved again.
            if (ping(url.getProtocol(), url.getHost(), url.getPort(), pingPath, key.getServerId())) continue;
            try {
                // On success putRecord has replaced the record in memory and on disk; on failure
                // the old record stays in both and is reported.
                RelayRecord newRecord = resolve(key, url.getProtocol());
                for (Callback callback : mCallbacks) callback.onConnectivityChanged(key, record, newRecord);
            } catch (RelayException e) {
                for (Callback callback : mCallbacks) callback.onConnectFail(e, key, record);
            }
        }
    }

    private RelayRecord resolve(RelayRecordKey key, String protocol) throws RelayException {
        JSONObject reply = queryServerInfo(key);
        // A reply without errno counts as RELAY_ERR_UNKNOWN and is thrown with that code.
        int errno = reply.optInt("errno", Errno.RELAY_ERR_UNKNOWN);
        if (errno != Errno.RELAY_SUCCESS) {
            throw new RelayException(errno, "relay errno " + errno + " for " + key);
        }
        JSONObject server = reply.optJSONObject("server");
        JSONObject service = reply.optJSONObject("service");
        if (server == null || service == null) {
            throw new RelayException(Errno.RELAY_ERR_NO_SERVER_INFO, "no server info for " + key);
        }
        // Falls back to the key's lower-cased id; pings must echo this id, not necessarily the
        // key's.
        String serverId = server.optString("serverID", key.getServerId());
        // A missing port reads 0, which ping rejects. When ext_port is above 0 it replaces port
        // for the DDNS, FQDN and external candidates: port 5001 with ext_port 15001 tries LAN on
        // 5001 and the rest on 15001.
        int port = service.optInt("port");
        int extPort = service.optInt("ext_port", 0);
        String pingPath = RelayUtil.getPingPongPath(key.getServiceId());

        // Each entry is {host, port, connectivity}; list order is the order of trial.
        List<Object[]> candidates = new ArrayList<>();
        JSONArray interfaces = server.optJSONArray("interface");
        for (int i = 0; interfaces != null && i < interfaces.length(); i++) {
            JSONObject net = interfaces.optJSONObject(i);
            if (net != null && !TextUtils.isEmpty(net.optString("ip"))) {
                candidates.add(new Object[]{net.optString("ip"), port, RelayRecord.QC_INTERNAL});
            }
        }
        // The literal string "NULL" counts as absent, like an empty value.
        if (!TextUtils.isEmpty(server.optString("ddns")) && !"NULL".equals(server.optString("ddns"))) {
            candidates.add(new Object[]{server.optString("ddns"), extPort > 0 ? extPort : port, RelayRecord.QC_DDNS});
        }
        if (!TextUtils.isEmpty(server.optString("fqdn")) && !"NULL".equals(server.optString("fqdn"))) {
            candidates.add(new Object[]{server.optString("fqdn"), extPort > 0 ? extPort : port, RelayRecord.QC_FQDN});
        }
        JSONObject external = server.optJSONObject("external");
        if (external != null && !TextUtils.isEmpty(external.optString("ip"))) {
            candidates.add(new Object[]{external.optString("ip"), extPort > 0 ? extPort : port, RelayRecord.QC_EXTERNAL});
        }
        if (!TextUtils.isEmpty(service.optString("relay_ip"))) {
            // The tunnel uses its own relay_port, not the service ports.
            candidates.add(new Object[]{service.optString("relay_ip"), service.optInt("relay_port"), RelayRecord.QC_TUNNEL});
        }

        // Sequential, so each unreachable candidate costs its timeout before the next is tried;
        // stops at the first that answers.
        for (Object[] candidate : candidates) {
            if (ping(protocol, (String) candidate[0], (Integer) candidate[1], pingPath, serverId)) {
                return putRecord(key, protocol, (String) candidate[0], (Integer) candidate[1], (Integer) candidate[2]);
            }
        }

        // Tried only after every direct candidate fails, and only with hole punching turned on in
        // SyHttpClient and an external object in the reply.
        if (SyHttpClient.isUseHolePunch() && external != null) {
            int punchPort = punch(key, serverId, external.optString("ip"), server.optInt("udp_punch_port"));
            // The punched path is reached on the loopback address at the port the punch reported;
            // 0 means no punch and skips the ping.
            if (punchPort > 0 && ping(protocol, "127.0.0.1", punchPort, pingPath, serverId)) {
                return putRecord(key, protocol, "127.0.0.1", punchPort, RelayRecord.QC_EXTERNAL_PUNCH);
            }
        }
        throw new RelayException(Errno.RELAY_ERR_PING_FAIL, "no address of " + key + " answers");
    }

    private RelayRecord putRecord(RelayRecordKey key, String protocol, String host, int port, int connectivity)
            throws RelayException {
        RelayRecord record;
        try {
            // A host containing ':' is an IPv6 literal and is bracketed, e.g. fe80::1 becomes
            // [fe80::1], so the stored URL string parses back with its port.
            String literal = host.indexOf(':') >= 0 && !host.startsWith("[") ? "[" + host + "]" : host;
            record = new RelayRecord(new URL(protocol, literal, port, ""), connectivity);
        } catch (MalformedURLException e) {
            throw new RelayException(Errno.RELAY_ERR_UNKNOWN, e.toString());
        }
        synchronized (this) {
            mRecords.put(key, record);
        }
        SharedPreferences prefs = getRecordPrefs();
        if (prefs != null) {
            prefs.edit().putString(key.toString(), connectivity + " " + record.getRealURL()).apply();
        }
        return record;
    }

    /**
     * Starts a hole punch and waits for its port; 0 when no punch was made.
     */
    private int punch(RelayRecordKey key, String serverId, String externalIp, int udpPort) {
        // A one-element array lets the anonymous callback hand the port back; it is read right
        // after start returns, so only a URDConnected made before then counts.
        final int[] port = {0};
        final PunchInfo punchInfo = new PunchInfo(PUNCH_TIMEOUT_S, PUNCH_IDLE_TIMEOUT_S);
        punchInfo.start(serverId, externalIp, udpPort, 0, new SynoPunchCallback() {
            @Override
            public void URDConnected(int tcpPort) {
                port[0] = tcpPort;
            }

            @Override
            public void URDIdleTimeout(int rxKb, int txKb) {
                // Reports the server id, service id and punched port to every registered callback.
                for (Callback callback : mCallbacks) callback.onPunchTimeout(serverId, key.getServiceId(), port[0]);
            }

            @Override
            public void URDClosed() {
                punchInfo.delete();
            }
        });
        if (port[0] > 0) {
            // Registered only when a port came back, so PunchInfoManager.stop can find it by
            // server, service and port.
            PunchInfoManager.getInstance().add(serverId, key.getServiceId(), port[0], punchInfo);
        }
        return port[0];
    }

    private JSONObject queryServerInfo(RelayRecordKey key) throws RelayException {
        String directory = DEFAULT_DIRECTORY_URL;
        Context context = SyHttpClient.getContext();
        if (context != null) {
            directory = context.getSharedPreferences(PREFS_RELAY, Context.MODE_PRIVATE)
                    .getString(PREF_DIRECTORY_URL, DEFAULT_DIRECTORY_URL);
        }
        try {
            JSONObject params = new JSONObject();
            params.put("version", 1);
            params.put("command", "get_server_info");
            params.put("serverID", key.getServerId());
            params.put("id", key.getServiceId());
            Request request = new Request.Builder().url(directory)
                    .post(RequestBody.create(params.toString(), MediaType.parse("application/json")))
                    .build();
            // The directory's certificate is verified, unlike the pings'; try-with-resources
            // closes the response.
            try (Response response = newClient(true).newCall(request).execute()) {
                return new JSONObject(response.body().string().trim());
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            // A bad directory URL from preferences (IllegalArgumentException from the request
            // builder), a network error or a non-JSON body all end as RELAY_ERR_NO_SERVER_INFO.
            Log.e(TAG, "queryServerInfo", e);
            throw new RelayException(Errno.RELAY_ERR_NO_SERVER_INFO, e.toString());
        }
    }

    /**
     * True when the address answers the ping with the server's id, or with the MD5 of it.
     */
    private boolean ping(String protocol, String host, int port, String path, String serverId) {
        // Rejects empty hosts and ports of 0 or -1 before any request is made.
        if (TextUtils.isEmpty(host) || port <= 0) return false;
        String literal = host.indexOf(':') >= 0 && !host.startsWith("[") ? "[" + host + "]" : host;
        String url = protocol + "://" + literal + ":" + port + (path == null ? "/" : path);
        try (Response response = newClient(false).newCall(new Request.Builder().url(url).build()).execute()) {
            JSONObject json = new JSONObject(response.body().string().trim());
            // When serverID is present it alone decides; ezid is compared only when serverID is
            // absent.
            if (json.has("serverID")) {
                return serverId.equalsIgnoreCase(json.getString("serverID"));
            }
            // ezid is matched, case ignored, against the 32-digit hex MD5 of the id.
            return json.has("ezid") && md5(serverId).equalsIgnoreCase(json.getString("ezid"));
        } catch (IOException | JSONException | IllegalArgumentException e) {
            // Any failure, including an error page that is not JSON, counts as no answer.
            Log.d(TAG, "ping " + url + ": " + e);
            return false;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so a digest starting with a zero byte still gives 32
            // digits.
            return String.format(Locale.ENGLISH, "%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pings take the NAS's own, often self-signed, certificate; the directory's is checked. */
    private static OkHttpClient newClient(boolean verifyCertificate) {
        SyHttpClient client = new SyHttpClient(false);
        client.setVerifyCertificate(verifyCertificate);
        client.setVerifyCertificateFingerprint(false);
        client.setConnectTimeout(PING_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        client.setReadTimeout(PING_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        return client.getClient();
    }

    private SharedPreferences getRecordPrefs() {
        Context context = SyHttpClient.getContext();
        // Null without a context; every caller then skips persistence.
        return context == null ? null : context.getSharedPreferences(PREFS_RECORDS, Context.MODE_PRIVATE);
    }
}

/*
 * The NAS stand-in: a small working replacement, for tests and local runs, of the NAS that the app
 * logs in to. It does the real work on a music folder (tags read with jaudiotagger), keeps
 * playlists, ratings, share links, radio stations, pins and trusted devices in a small JSON data
 * file, and answers the app's calls, listed below and in AudioApi. It listens on 127.0.0.1 only.
 *
 * Start: NasStandIn --port 5000 --music DIR --account admin --password secret
 *        [--otp CODE] [--data FILE] [--https-port 5001] [--keystore FILE] [--player NAME[:PASSWORD]]...
 *        [--server-id ID]
 * --port 0 takes a free port. --otp makes the account need that two-step code. --data defaults to
 * DIR/.nas-stand-in.json. Each --player adds a NAS player of that name to the data file (or sets
 * the password of the one there; without :PASSWORD it has none). HTTPS uses the fixed self-signed certificate in stubs/nas/nas-stand-in.p12
 * (password "stand-in"), so its fingerprint stays the same across runs.
 *
 * WIRE FORMAT (the app's client follows it)
 * Requests: GET or POST (application/x-www-form-urlencoded) to /webapi/<path>[/<extra>], where
 * <path> is the flat path that SYNO.API.Info gives; the server routes on the api, method and version
 * parameters alone (query string and body are merged). A value may be plain (abc) or JSON-quoted
 * ("abc"). Lists (songs, id) are a JSON array ["a","b"] or comma-joined with "\," and "\\" escapes.
 * Booleans: true/yes/1. Session: cookie id=<sid> (or _sid) or the parameter _sid, quoted or not.
 * Replies: {"success":true,"data":{...}} or {"success":false,"error":{"code":N}}; HTTP status 200,
 * except stream and cover, whose errors come with the same JSON body and status 403 (no session),
 * 404 (no such song, folder or cover) or 416 (a Range outside the file).
 * Error codes: 101 bad request, 102 no such API, 103 no such method, 104 version not supported,
 * 114 missing parameter, 119 no session (or it ended), 120 invalid parameter (unknown id too),
 * 400 wrong account or password, 403 two-step code needed, 404 two-step code wrong,
 * 1001 playlist name taken (create and rename).
 *
 * SYNO.API.Info v1 query (query=all or names, comma-joined) -> data:{<api>:{path,minVersion,maxVersion}}.
 * SYNO.API.Encryption v1 getinfo -> data:{cipherkey, ciphertoken, public_key (base64 X.509 of an
 *   RSA-2048 key), server_time (s)}. Any request may then carry <cipherkey>=base64(RSA/ECB/PKCS1
 *   of "<ciphertoken>=<time>&<form-encoded params>"); its params join (and override) the plain ones.
 * SYNO.API.Auth v1..6 login: account, passwd, [otp_code], [enable_device_token=yes], [device_id]
 *   -> data:{sid, did, is_portal_port:false}, and cookie id=<sid>; Path=/. did is a new device token
 *   when enable_device_token=yes, else ""; a known device_id skips the two-step code.
 *   logout (_sid or cookie) -> success.
 * SYNO.Core.Desktop.Timeout v1 check -> success with a live session, else 119.
 * SYNO.AudioStation.Info v1..6 getinfo -> data:{sid, dsid, is_manager:true, playing_queue_max:8192,
 *   ame:{is_ame_install, has_license, need_aac_transcoding, has_aac, ame_major_version:3,
 *   is_ame_broken, is_aac_activated}} (no transcoding: all false).
 * Every SYNO.AudioStation.* call below needs a session; see AudioApi for them.
 * GET /webman/pingpong.cgi -> {"success":true,"boot_done":true,"ezid":md5(<--server-id>)}: the ping
 *   a relay client sends to an address its directory gave (RelayDirectoryStandIn); no ezid without --server-id.
 */
package com.zalvono.nas;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class NasStandIn {
    static final String CIPHER_KEY = "__cipher_text", CIPHER_TOKEN = "__cipher_token";
    static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** api name -> {path, minVersion, maxVersion}. */
    private static final Map<String, Object[]> APIS = new LinkedHashMap<>();

    static {
        api("SYNO.API.Info", "query.cgi", 1);
        api("SYNO.API.Auth", "auth.cgi", 6);
        api("SYNO.API.Encryption", "encryption.cgi", 1);
        api("SYNO.Core.Desktop.Timeout", "entry.cgi", 1);
        api("SYNO.AudioStation.Info", "entry.cgi", 6);
        for (String name : AudioApi.APIS) {
            api("SYNO.AudioStation." + name, name.equals("Stream") ? "stream.cgi"
                    : name.equals("Cover") ? "cover.cgi" : "entry.cgi", 1);
        }
    }

    private static void api(String name, String path, int max) {
        APIS.put(name, new Object[] {path, 1, max});
    }

    /** A failed call: its error code and the HTTP status it goes out with. */
    static final class ApiError extends RuntimeException {
        final int code, status;

        ApiError(int code) {
            this(code, 200);
        }

        ApiError(int code, int status) {
            super("error " + code, null, false, false);
            this.code = code;
            this.status = status;
        }
    }

    /** One request's parameters, with the session it carries. */
    static final class Call {
        final Map<String, String> params;
        final HttpExchange exchange;
        final String sid;

        Call(Map<String, String> params, HttpExchange exchange, String sid) {
            this.params = params;
            this.exchange = exchange;
            this.sid = sid;
        }

        String get(String key) {
            return params.get(key);
        }

        String need(String key) {
            String v = params.get(key);
            if (v == null) throw new ApiError(114);
            return v;
        }

        boolean flag(String key) {
            String v = params.get(key);
            return v != null && (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equals("1"));
        }

        int number(String key, int fallback) {
            String v = params.get(key);
            if (v == null || v.isEmpty()) return fallback;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(120);
            }
        }

        List<String> list(String key) {
            return splitList(need(key));
        }
    }

    private final String account, password, otp, serverId;
    private final KeyPair rsa;
    private final Map<String, Boolean> sessions = new ConcurrentHashMap<>();
    private final String dsid = token(8);
    private final Library library;
    private final DataFile data;
    private final AudioApi audio;
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "nas-stand-in");
        t.setDaemon(true);
        return t;
    });

    private NasStandIn(Map<String, String> opts) throws Exception {
        account = opts.getOrDefault("account", "admin");
        password = opts.getOrDefault("password", "");
        otp = opts.get("otp");
        serverId = opts.get("server-id");
        File music = new File(required(opts, "music"));
        library = new Library(music);
        data = new DataFile(new File(opts.getOrDefault("data", new File(music, ".nas-stand-in.json").getPath())));
        audio = new AudioApi(library, data);
        if (opts.containsKey("player")) {
            for (String player : opts.get("player").split("\n")) {
                String[] np = player.split(":", 2);
                data.setPlayer(np[0], np.length > 1 ? np[1] : null);
            }
        }
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        rsa = gen.generateKeyPair();
    }

    /** Starts the stand-in with command-line style arguments; see the header. */
    public static NasStandIn start(String... args) throws Exception {
        Map<String, String> opts = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (!args[i].startsWith("--")) throw new IllegalArgumentException("expected --option: " + args[i]);
            String key = args[i].substring(2);
            opts.merge(key, args[i + 1], (a, b) -> key.equals("player") ? a + "\n" + b : b);
        }
        NasStandIn nas = new NasStandIn(opts);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        nas.serve(HttpServer.create(new InetSocketAddress(loopback, Integer.parseInt(required(opts, "port"))), 0));
        if (opts.containsKey("https-port")) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, Integer.parseInt(opts.get("https-port"))), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(opts.getOrDefault("keystore", "stubs/nas/nas-stand-in.p12"))));
            nas.serve(https);
        }
        return nas;
    }

    public static void main(String[] args) throws Exception {
        NasStandIn nas = start(args);
        System.out.println("NAS stand-in on http://127.0.0.1:" + nas.port() + "/webapi/"
                + (nas.httpsPort() > 0 ? " and https://127.0.0.1:" + nas.httpsPort() + "/webapi/" : "")
                + " with " + nas.library.songs().size() + " songs");
    }

    public int port() {
        return servers.get(0).getAddress().getPort();
    }

    /** The HTTPS port, or 0 without HTTPS. */
    public int httpsPort() {
        return servers.size() > 1 ? servers.get(1).getAddress().getPort() : 0;
    }

    public void stop() {
        for (HttpServer s : servers) s.stop(0);
        pool.shutdownNow();
    }

    private static String required(Map<String, String> opts, String key) {
        String v = opts.get(key);
        if (v == null) throw new IllegalArgumentException("--" + key + " is needed");
        return v;
    }

    private static SSLContext sslContext(String keystore) throws Exception {
        char[] pass = "stand-in".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private void serve(HttpServer server) {
        server.createContext("/webapi/", this::handle);
        server.createContext("/webman/pingpong.cgi", this::pingPong);
        server.setExecutor(pool);
        server.start();
        servers.add(server);
    }

    private void pingPong(HttpExchange ex) throws IOException {
        try (ex) {
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            out.addProperty("boot_done", true);
            if (serverId != null) out.addProperty("ezid", RelayDirectoryStandIn.md5(serverId));
            send(ex, 200, out);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Call call;
            try {
                call = readCall(ex);
            } catch (ApiError e) {
                send(ex, e.status, fail(e.code));
                return;
            }
            try {
                JsonElement data = route(call);
                if (data != null) send(ex, 200, ok(data));
            } catch (ApiError e) {
                send(ex, e.status, fail(e.code));
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, fail(117));
            }
        }
    }

    /** Answers a call: its reply data, or null when the answer was already sent (stream, cover). */
    private JsonElement route(Call c) throws IOException {
        String api = c.need("api"), method = c.need("method");
        Object[] info = APIS.get(api);
        if (info == null) throw new ApiError(102);
        int version = c.number("version", 1);
        if (version < (Integer) info[1] || version > (Integer) info[2]) throw new ApiError(104);
        switch (api) {
            case "SYNO.API.Info":
                expect(method, "query");
                return query(c.get("query"));
            case "SYNO.API.Encryption":
                expect(method, "getinfo");
                JsonObject enc = new JsonObject();
                enc.addProperty("cipherkey", CIPHER_KEY);
                enc.addProperty("ciphertoken", CIPHER_TOKEN);
                enc.addProperty("public_key", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()));
                enc.addProperty("server_time", System.currentTimeMillis() / 1000);
                return enc;
            case "SYNO.API.Auth":
                if (method.equals("logout")) {
                    if (c.sid != null) sessions.remove(c.sid);
                    return new JsonObject();
                }
                expect(method, "login");
                return login(c);
            default:
                break;
        }
        if (c.sid == null || !sessions.containsKey(c.sid)) throw new ApiError(119, streamOrCover(api) ? 403 : 200);
        if (api.equals("SYNO.Core.Desktop.Timeout")) {
            expect(method, "check");
            return new JsonObject();
        }
        if (api.equals("SYNO.AudioStation.Info")) {
            expect(method, "getinfo");
            return audioInfo(c.sid);
        }
        return audio.answer(api.substring("SYNO.AudioStation.".length()), method, c);
    }

    private static boolean streamOrCover(String api) {
        return api.equals("SYNO.AudioStation.Stream") || api.equals("SYNO.AudioStation.Cover");
    }

    static void expect(String method, String wanted) {
        if (!method.equals(wanted)) throw new ApiError(103);
    }

    private static JsonObject query(String names) {
        JsonObject out = new JsonObject();
        List<String> wanted = names == null || names.equals("all") ? new ArrayList<>(APIS.keySet()) : splitList(names);
        for (String name : wanted) {
            Object[] info = APIS.get(name.trim());
            if (info == null) continue;
            JsonObject one = new JsonObject();
            one.addProperty("path", (String) info[0]);
            one.addProperty("minVersion", (Integer) info[1]);
            one.addProperty("maxVersion", (Integer) info[2]);
            out.add(name.trim(), one);
        }
        return out;
    }

    private JsonObject login(Call c) {
        if (!account.equals(c.get("account")) || !password.equals(c.get("passwd"))) throw new ApiError(400);
        String device = c.get("device_id");
        boolean trusted = device != null && !device.isEmpty() && data.isTrustedDevice(device);
        if (otp != null && !trusted) {
            String code = c.get("otp_code");
            if (code == null || code.isEmpty()) throw new ApiError(403);
            if (!otp.equals(code.trim())) throw new ApiError(404);
        }
        String did = "";
        if (c.flag("enable_device_token")) {
            did = token(16);
            data.trustDevice(did);
        }
        String sid = token(16);
        sessions.put(sid, true);
        c.exchange.getResponseHeaders().add("Set-Cookie", "id=" + sid + "; Path=/");
        JsonObject out = new JsonObject();
        out.addProperty("sid", sid);
        out.addProperty("did", did);
        out.addProperty("is_portal_port", false);
        return out;
    }

    private JsonObject audioInfo(String sid) {
        JsonObject ame = new JsonObject();
        for (String key : new String[] {"is_ame_install", "has_license", "need_aac_transcoding", "has_aac",
                "is_ame_broken", "is_aac_activated"}) {
            ame.addProperty(key, false);
        }
        ame.addProperty("ame_major_version", 3);
        JsonObject out = new JsonObject();
        out.addProperty("sid", sid);
        out.addProperty("dsid", dsid);
        out.addProperty("is_manager", true);
        out.addProperty("playing_queue_max", 8192);
        out.add("ame", ame);
        return out;
    }

    // ---- requests

    private Call readCall(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (ex.getRequestMethod().equals("POST") && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        String cipher = params.remove(CIPHER_KEY);
        if (cipher != null) {
            parseForm(decrypt(cipher), params);
            params.remove(CIPHER_TOKEN);
        }
        String sid = params.get("_sid");
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && sid == null && (kv[0].equals("id") || kv[0].equals("_sid"))) {
                    sid = unquote(kv[1]);
                }
            }
        }
        return new Call(params, ex, sid);
    }

    private String decrypt(String b64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            byte[] raw = Base64.getMimeDecoder().decode(b64.replace('-', '+').replace('_', '/'));
            return new String(cipher.doFinal(raw), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(101);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            into.put(key, unquote(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : ""));
        }
    }

    /** A JSON-quoted string value becomes its plain text; anything else stays as it is. */
    static String unquote(String v) {
        if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
            try {
                return GSON.fromJson(v, String.class);
            } catch (RuntimeException e) {
                return v.substring(1, v.length() - 1);
            }
        }
        return v;
    }

    /** A JSON array of strings or numbers, or a comma-joined list with backslash escapes. */
    static List<String> splitList(String v) {
        List<String> out = new ArrayList<>();
        String s = v.trim();
        if (s.startsWith("[")) {
            try {
                for (JsonElement e : GSON.fromJson(s, JsonArray.class)) out.add(e.getAsString());
                return out;
            } catch (RuntimeException e) {
                throw new ApiError(120);
            }
        }
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '\\' && i + 1 < s.length()) {
                cur.append(s.charAt(++i));
            } else if (ch == ',') {
                out.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(ch);
            }
        }
        if (cur.length() > 0 || !out.isEmpty()) out.add(cur.toString());
        return out;
    }

    // ---- replies

    private static JsonObject ok(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.add("data", data);
        return out;
    }

    private static JsonObject fail(int code) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        JsonObject out = new JsonObject();
        out.addProperty("success", false);
        out.add("error", error);
        return out;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}

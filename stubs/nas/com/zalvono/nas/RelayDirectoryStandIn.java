/*
 * Stand-in for the relay directory of QuickConnect-style IDs (the server the app asks where an ID's
 * NAS is), for tests and local runs. It listens on 127.0.0.1 only and knows one ID, whose NAS (the
 * NAS stand-in) is on 127.0.0.1 at the port given. The app is pointed at it by the setting
 * relay_directory_url in the preferences sylib_relay (RelayResolveManager); no real relay host is
 * contacted.
 *
 * POST <url> {"version":1,"command":"get_server_info","serverID":ID,"id":"dsm"|"dsm_https"}
 * -> {"errno":0,"server":{"serverID":ID,"interface":[{"ip":"127.0.0.1"}]},"service":{"port":PORT}},
 *    or {"errno":4} (not found) for any other ID or command. IDs are compared ignoring case.
 * The NAS stand-in started with --server-id ID answers the ping the app then sends there.
 */
package com.zalvono.nas;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class RelayDirectoryStandIn implements AutoCloseable {
    private final String serverId;
    private final HttpServer server;
    private volatile int nasPort;

    public RelayDirectoryStandIn(String serverId, int nasPort) throws IOException {
        this.serverId = serverId;
        this.nasPort = nasPort;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/Serv.php", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Serv.php";
    }

    /** The ID's NAS now answers on another port (as after a change of network). */
    public void setNasPort(int port) {
        nasPort = port;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            JsonObject ask = NasStandIn.GSON.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            JsonObject out = new JsonObject();
            if (ask == null || !"get_server_info".equals(ask.get("command").getAsString())
                    || !serverId.equalsIgnoreCase(ask.get("serverID").getAsString())) {
                out.addProperty("errno", 4);
            } else {
                JsonObject lan = new JsonObject();
                lan.addProperty("ip", "127.0.0.1");
                JsonArray interfaces = new JsonArray();
                interfaces.add(lan);
                JsonObject srv = new JsonObject();
                srv.addProperty("serverID", serverId);
                srv.add("interface", interfaces);
                JsonObject service = new JsonObject();
                service.addProperty("port", nasPort);
                out.addProperty("errno", 0);
                out.add("server", srv);
                out.add("service", service);
            }
            byte[] bytes = NasStandIn.GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream body = ex.getResponseBody()) {
                body.write(bytes);
            }
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

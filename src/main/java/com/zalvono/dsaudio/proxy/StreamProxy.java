package com.zalvono.dsaudio.proxy;

import com.zalvono.dsaudio.util.SynoLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The player's source: a small HTTP server on 127.0.0.1 that hands each request on to the song's
 * stream URL on the server, through the app's client (with its session cookie) and with the
 * player's Range, or answers from the pre-downloaded file when that song has been fetched whole.
 */
public class StreamProxy {
    private static final String LOG = StreamProxy.class.getSimpleName();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final PreDownloader mDownloader;
    private final OkHttpClient mClient;
    private final Map<String, String> mRemoteUrls = new ConcurrentHashMap<>();
    private ServerSocket mServer;

    public StreamProxy(PreDownloader downloader, OkHttpClient client) {
        mDownloader = downloader;
        mClient = client;
    }

    /** The local URL the player opens for the song songId streamed from remoteUrl. */
    public synchronized String getProxyUrl(String songId, String remoteUrl) throws IOException {
        if (mServer == null) {
            mServer = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            Thread thread = new Thread(this::serve, LOG);
            thread.setDaemon(true);
            thread.start();
        }
        mRemoteUrls.put(songId, remoteUrl);
        return "http://127.0.0.1:" + mServer.getLocalPort() + "/" + songId;
    }

    /** Fetches the song that plays next, so it is on the device when its turn comes. */
    public void preDownload(String songId, String remoteUrl) {
        mRemoteUrls.put(songId, remoteUrl);
        mDownloader.preDownload(songId, remoteUrl);
    }

    public synchronized void stop() {
        if (mServer != null) {
            try {
                mServer.close();
            } catch (IOException ignore) {
            }
            mServer = null;
        }
    }

    private void serve() {
        ServerSocket server = mServer;
        while (server != null && !server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread thread = new Thread(() -> handle(socket), LOG);
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket; OutputStream out = s.getOutputStream()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] requestLine = String.valueOf(reader.readLine()).split(" ");
            String range = null;
            for (String line; (line = reader.readLine()) != null && !line.isEmpty(); ) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Range")) {
                    range = line.substring(colon + 1).trim();
                }
            }
            String songId = requestLine.length > 1 ? requestLine[1].substring(1) : "";
            String remoteUrl = mRemoteUrls.get(songId);
            if (remoteUrl == null) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            File file = mDownloader.getFile(songId);
            if (file != null) {
                serveFile(file, range, out);
            } else {
                serveRemote(remoteUrl, range, out);
            }
        } catch (IOException e) {
            SynoLog.d(LOG, "stream ended: " + e.getMessage());
        }
    }

    private void serveRemote(String remoteUrl, String range, OutputStream out) throws IOException {
        Request.Builder request = new Request.Builder().url(remoteUrl);
        if (range != null) {
            request.header("Range", range);
        }
        try (Response response = mClient.newCall(request.build()).execute()) {
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(response.code()).append(" ")
                    .append(response.message().isEmpty() ? "OK" : response.message()).append("\r\n");
            for (String name : new String[] {"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
                String value = response.header(name);
                if (value != null) {
                    head.append(name).append(": ").append(value).append("\r\n");
                }
            }
            out.write(head.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            if (response.body() != null) {
                copy(response.body().byteStream(), out, Long.MAX_VALUE);
            }
        }
    }

    private void serveFile(File file, String range, OutputStream out) throws IOException {
        long length = file.length();
        long start = 0, end = length - 1;
        Matcher m = range == null ? null : RANGE.matcher(range);
        boolean partial = m != null && m.matches();
        if (partial) {
            if (!m.group(1).isEmpty()) {
                start = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) {
                    end = Math.min(end, Long.parseLong(m.group(2)));
                }
            } else if (!m.group(2).isEmpty()) {
                start = Math.max(0, length - Long.parseLong(m.group(2)));
            }
            if (start > end) {
                out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
        }
        String head = (partial ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + start + "-" + end + "/" + length + "\r\n"
                : "HTTP/1.1 200 OK\r\n") + "Accept-Ranges: bytes\r\nContent-Length: " + (end - start + 1)
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(start);
            copy(new java.io.FileInputStream(raf.getFD()), out, end - start + 1);
        }
    }

    private static void copy(InputStream in, OutputStream out, long count) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        for (int n; count > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, count))) > 0; count -= n) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }
}

package com.zalvono.dsaudio;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvono.dsaudio.datasource.network.PreferenceManager;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.net.AudioStationAPI;
import com.zalvono.dsaudio.net.WebAPI;
import com.zalvono.dsaudio.util.AudioPreference;
import com.zalvono.dsaudio.util.SynoLog;
import com.zalvono.dsaudio.vos.PlaylistResponseVo;
import com.zalvono.dsaudio.vos.base.BaseCreatePlaylistResponseVo;
import com.zalvono.sylib.syapi.webapi.vos.ApiVo;
import com.zalvono.sylib.syhttp3.SyHttpClient;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The static way to the server logged in to, for the code outside the login layer: the address
 * and session cookies that the login left in Common, the API table it left in WebAPI. It keeps
 * the HTTP client that carries the session (also the playback client) and makes the audio API
 * calls: a form POST of api, method, version and the parameters to /webapi/<path of the api>.
 */
public class ConnectionManager {
    private static final String LOG = ConnectionManager.class.getSimpleName();
    private static final long TIMEOUT_SECONDS = 120;

    /**
     * Built lazily and reset only in the synchronized methods below, so two threads never build
     * two clients.
     */
    private static SyHttpClient sHttpClient;

    /** Gets the call of a request before it is sent, so that the caller can cancel it. */
    public interface GetHttpPost {
        void onGetHttpPost(Object obj);
    }

    /** The client with the session's cookie store; built again after resetNetMgr(). */
    public static synchronized SyHttpClient getHttpClient() {
        if (sHttpClient == null) {
            SyHttpClient client = new SyHttpClient();
            client.setConnectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            client.setReadTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            // The certificate setting and the cookie store are read only when the client is built.
            // A change takes effect only after resetNetMgr.
            client.setVerifyCertificate(new PreferenceManager(AudioPreference.getSharedPreferences()).isVerifyCertification());
            // Uses the cookie store Common holds at build time, so the login must set it before
            // the first call. ACCEPT_ALL keeps the server's session cookies.
            client.setCookieHandler(new CookieManager(Common.getCookieStore(), CookiePolicy.ACCEPT_ALL));
            sHttpClient = client;
        }
        return sHttpClient;
    }

    /** Drops the client, for a new login or a changed certificate setting. */
    public static synchronized void resetNetMgr() {
        sHttpClient = null;
    }

    /** Whether the server has the API; with checkLogin, also whether a session is open. */
    private static boolean canUse(String api, boolean checkLogin) {
        // With checkLogin false, only the server's API table is checked, not the session.
        return (!checkLogin || Common.isLogin()) && WebAPI.getInstance().getApi(api) != null;
    }

    /** Only a song file of the server logged in to has a rating there, not a radio station. */
    public static boolean canEditRating(boolean checkLogin, SongItem song) {
        // The server id check refuses songs kept from another server, whose ids mean nothing here.
        return song != null && !song.isRadio() && TextUtils.equals(song.getDsId(), Common.getDsId())
                && canUse(AudioStationAPI.SYNO_AUDIOSTATION_SONG, checkLogin);
    }

    public static boolean canSharePlaylist(boolean checkLogin) {
        return canUse(AudioStationAPI.SYNO_AUDIOSTATION_PLAYLIST, checkLogin);
    }

    /**
     * Creates a playlist of the songs (ids joined by Utilities.createJoinedEscapedIdList), personal
     * unless shared with everyone.
     */
    public static BaseCreatePlaylistResponseVo doCreatePlaylist(String joinedIds, String name, boolean shareToEveryone) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", name);
        // The server takes the opposite flag: shared with everyone means personal=false.
        params.put("personal", String.valueOf(!shareToEveryone));
        // Without ids the playlist is created empty.
        if (!TextUtils.isEmpty(joinedIds)) {
            params.put("songs", joinedIds);
        }
        return doPlaylistCall("create", params, null);
    }

    /** A playlist call answering data:{id}; a call that fails to reach the server is unsuccessful. */
    static BaseCreatePlaylistResponseVo doPlaylistCall(String method, Map<String, String> params, GetHttpPost getHttpPost) {
        try {
            String reply = post(AudioStationAPI.SYNO_AUDIOSTATION_PLAYLIST, method, params, getHttpPost);
            return new Gson().fromJson(reply, PlaylistResponseVo.class);
        } catch (IOException e) {
            SynoLog.e(LOG, "playlist " + method + " failed", e);
            // An empty response object stands for failure when the server cannot be reached.
            return new PlaylistResponseVo();
        }
    }

    /**
     * The GET address of a call of the api with the session as _sid (e.g. a cover for an image
     * view), or null when the server lacks the api.
     */
    public static String getApiUrl(String api, String method, Map<String, String> params) {
        ApiVo info = WebAPI.getInstance().getApi(api);
        if (info == null) {
            return null;
        }
        // HttpUrl encodes each query value. The version is always 1, the same as in post.
        HttpUrl.Builder url = new HttpUrl.Builder()
                .scheme(AudioPreference.getHttpsPref() ? "https" : "http")
                .host(Common.getIp())
                .port(Common.getPort())
                .addPathSegment("webapi")
                .addPathSegments(info.path)
                .addQueryParameter("api", api)
                .addQueryParameter("version", "1")
                .addQueryParameter("method", method);
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        // _sid is left out when no session is open.
        if (!TextUtils.isEmpty(Common.getSID())) {
            url.addQueryParameter("_sid", Common.getSID());
        }
        return url.build().toString();
    }

    /**
     * Sends one call of the api and gives the reply's JSON text; throws when the server lacks
     * the api or does not answer with HTTP 200.
     */
    static String post(String api, String method, Map<String, String> params, GetHttpPost getHttpPost) throws IOException {
        ApiVo info = WebAPI.getInstance().getApi(api);
        if (info == null) {
            throw new IOException(api + ": not on the server");
        }
        FormBody.Builder form = new FormBody.Builder()
                .add("api", api)
                .add("method", method)
                .add("version", "1");
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        String scheme = AudioPreference.getHttpsPref() ? "https" : "http";
        Request request = new Request.Builder()
                .url(scheme + "://" + Common.getIp() + ":" + Common.getPort() + "/webapi/" + info.path)
                .post(form.build())
                .build();
        Call call = getHttpClient().newCall(request);
        // The call is handed out before it runs, so another thread can cancel it while execute
        // blocks.
        if (getHttpPost != null) {
            getHttpPost.onGetHttpPost(call);
        }
        // try-with-resources closes the response on every path, including the HTTP error.
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(api + " " + method + ": HTTP " + response.code());
            }
            // The body is read in full before the response is closed.
            return response.body().string();
        }
    }
}

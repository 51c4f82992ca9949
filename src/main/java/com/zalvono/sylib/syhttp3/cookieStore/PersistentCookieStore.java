package com.zalvono.sylib.syhttp3.cookieStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpCookie;
import java.net.URI;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A cookie store that is written to private preferences on each change and read back when it is
 * made, so a session cookie outlives the process. Cookies that have expired are not read back.
 */
public class PersistentCookieStore extends com.zalvono.sylib.syapi.webapi.net.PersistentCookieStore {
    private static final String TAG = PersistentCookieStore.class.getSimpleName();
    public static final String PREFS_COOKIE = "sylibCookiePrefs";

    protected final Context mContext;
    private final SharedPreferences mPrefs;

    public PersistentCookieStore(Context context) {
        this(context, PREFS_COOKIE);
    }

    protected PersistentCookieStore(Context context, String prefsName) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        load();
    }

    /**
     * Encoding of a stored entry; the plain store keeps it as it is.
     */
    protected String encodeValue(String plain) {
        return plain;
    }

    protected String decodeValue(String stored) {
        return stored;
    }

    private synchronized void load() {
        final Map<URI, Set<HttpCookie>> all = getAllCookies();
        final long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            try {
                String json = decodeValue(String.valueOf(entry.getValue()));
                if (json == null) continue;
                JSONObject object = new JSONObject(json);
                HttpCookie cookie = new HttpCookie(object.getString("name"), object.getString("value"));
                cookie.setDomain(object.optString("domain", null));
                cookie.setPath(object.optString("path", null));
                cookie.setSecure(object.optBoolean("secure"));
                cookie.setHttpOnly(object.optBoolean("httpOnly"));
                cookie.setVersion(object.optInt("version"));
                long expiry = object.optLong("expiry", -1);
                if (expiry >= 0) {
                    if (expiry <= now) continue;
                    cookie.setMaxAge((expiry - now) / 1000);
                }
                URI uri = new URI(object.getString("uri"));
                Set<HttpCookie> cookies = all.get(uri);
                if (cookies == null) {
                    cookies = new HashSet<>();
                    all.put(uri, cookies);
                }
                cookies.add(cookie);
            } catch (JSONException | java.net.URISyntaxException | IllegalArgumentException e) {
                Log.w(TAG, "load " + entry.getKey(), e);
            }
        }
    }

    private synchronized void save() {
        final SharedPreferences.Editor editor = mPrefs.edit().clear();
        final long now = System.currentTimeMillis();
        int index = 0;
        for (Map.Entry<URI, Set<HttpCookie>> item : getAllCookies().entrySet()) {
            for (HttpCookie cookie : item.getValue()) {
                // a session cookie (max age -1) is kept too, until the server ends it
                if (cookie.getMaxAge() == 0 || cookie.hasExpired()) continue;
                try {
                    JSONObject object = new JSONObject();
                    object.put("uri", item.getKey().toString());
                    object.put("name", cookie.getName());
                    object.put("value", cookie.getValue());
                    object.put("domain", cookie.getDomain());
                    object.put("path", cookie.getPath());
                    object.put("secure", cookie.getSecure());
                    object.put("httpOnly", cookie.isHttpOnly());
                    object.put("version", cookie.getVersion());
                    object.put("expiry", cookie.getMaxAge() < 0 ? -1 : now + cookie.getMaxAge() * 1000);
                    String value = encodeValue(object.toString());
                    if (value != null) editor.putString(Integer.toString(index++), value);
                } catch (JSONException e) {
                    Log.w(TAG, "save " + cookie, e);
                }
            }
        }
        editor.apply();
    }

    @Override
    protected void onCookieChanged() {
        save();
        super.onCookieChanged();
    }
}

/*
 * Implements java.net.CookieStore over an in-memory map from URI to cookie set, which can also be
 * read out or replaced whole. add files each cookie under a URI rebuilt from its domain and path,
 * and get gathers unexpired cookies whose key shares the request's scheme and host. add, a
 * successful remove and removeAll each fire the single optional change listener. The CookieStore
 * methods are synchronized on the store, while setAllCookies and getAllCookies take no lock.
 */
package com.zalvono.sylib.syapi.webapi.net;

import android.util.Log;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersistentCookieStore implements CookieStore {
    private static final String TAG = PersistentCookieStore.class.getSimpleName();

    public interface OnCookieChangedListener {
        void onCookieChanged();
    }

    // cookies
    private final CookieData mCookieData = new CookieData();
    private OnCookieChangedListener mOnCookieChangedListener;

    public void setOnCoockieChangedListener(OnCookieChangedListener listener) {
        mOnCookieChangedListener = listener;
    }

    public void notifyOnCookieChanged() {
        if (mOnCookieChangedListener != null) mOnCookieChangedListener.onCookieChanged();
    }

    /**
     * Installs the given map itself as the store, without copying it or notifying the listener.
     */
    public void setAllCookies(Map<URI, Set<HttpCookie>> allCookies) {
        mCookieData.setAllCookies(allCookies);
    }

    /**
     * Returns the live map, so changes made to it bypass the locks and the listener.
     */
    public Map<URI, Set<HttpCookie>> getAllCookies() {
        return mCookieData.getAllCookies();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        uri = cookieUri(uri, cookie);
        mCookieData.add(uri, cookie);
        onCookieChanged();
    }

    /**
     * With no cookie domain, the request URI is kept as is. Otherwise a leading dot is dropped and
     * the key becomes the scheme, domain and cookie path, defaulting to http and /. For example, a
     * domain of .x.y with no path on an https request gives host x.y and path /. If the URI cannot
     * be built, such as for a path that does not start with /, the failure is logged and the
     * request URI is used.
     */
    private static URI cookieUri(URI uri, HttpCookie cookie) {
        URI cookieUri = uri;
        if (cookie.getDomain() != null) {
            String domain = cookie.getDomain();
            // The ".local" suffix that CookieManager appends to a bracketed IPv6 or dotless request
            // host is removed so the host stays a valid literal and matches the request host.
            if (domain.endsWith(".local") && (domain.startsWith("[")
                    || domain.equalsIgnoreCase(uri.getHost() + ".local"))) {
                domain = domain.substring(0, domain.length() - ".local".length());
            }
            if (domain.startsWith(".")) domain = domain.substring(1);
            try {
                cookieUri = new URI(uri.getScheme() == null ? "http" : uri.getScheme(), domain,
                        cookie.getPath() == null ? "/" : cookie.getPath(), null);
            } catch (URISyntaxException e) {
                Log.w(TAG, "cookieUri", e);
            }
        }
        return cookieUri;
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        return mCookieData.getValidCookies(uri);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        return mCookieData.getCookies();
    }

    @Override
    public synchronized List<URI> getURIs() {
        return mCookieData.getURIs();
    }

    /**
     * Looks up uri exactly as given, without the domain rewrite that add applies, and notifies
     * only when a cookie was actually removed.
     */
    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        boolean callCookieChanged = mCookieData.remove(uri, cookie);
        if (callCookieChanged) {
            onCookieChanged();
        }
        return callCookieChanged;
    }

    /**
     * Always returns true and notifies, even when the store was already empty.
     */
    @Override
    public synchronized boolean removeAll() {
        mCookieData.clear();
        onCookieChanged();
        return true;
    }

    protected void onCookieChanged() {
        notifyOnCookieChanged();
    }

    protected static class CookieData {
        private Map<URI, Set<HttpCookie>> allCookies = new HashMap<>();

        public Map<URI, Set<HttpCookie>> getAllCookies() {
            return allCookies;
        }

        public void setAllCookies(Map<URI, Set<HttpCookie>> allCookies) {
            this.allCookies = allCookies;
        }

        public void clear() {
            allCookies.clear();
        }

        public synchronized List<URI> getURIs() {
            return new ArrayList<>(allCookies.keySet());
        }

        public synchronized void add(URI uri, HttpCookie cookie) {
            Set<HttpCookie> cookies = allCookies.get(uri);
            if (cookies == null) {
                cookies = new HashSet<>();
                allCookies.put(uri, cookies);
            }
            {
                // Remove then add so an equal cookie is replaced by the newer instance, which
                // HashSet.add alone would not do; an expired cookie is only removed.
                cookies.remove(cookie);
                if (!cookie.hasExpired()) cookies.add(cookie);
            }
        }

        public synchronized boolean remove(URI uri, HttpCookie cookie) {
            Set<HttpCookie> cookies = allCookies.get(uri);
            return cookies != null && cookies.remove(cookie);
        }

        /**
         * Matches keys by scheme and host ignoring case, then keeps a key only if its path is
         * null, / or exactly the request path, with no prefix matching. Expired cookies are
         * skipped here but left in the map. The method has no lock of its own, so it relies on its
         * callers' locks.
         */
        private List<HttpCookie> getValidCookies(URI session_uri) {
            Set<HttpCookie> cookies = new HashSet<>();
            for (Map.Entry<URI, Set<HttpCookie>> item : allCookies.entrySet()) {
                URI key = item.getKey();
                if (key.getScheme().equalsIgnoreCase(session_uri.getScheme())
                        && key.getHost().equalsIgnoreCase(session_uri.getHost())) {
                    if (key.getPath() == null
                            || key.getPath().equals("/")
                            || key.getPath().equals(session_uri.getPath())) {
                        for (HttpCookie c : item.getValue()) {
                            if (!c.hasExpired()) cookies.add(c);
                        }
                    }
                }
            }

            return new ArrayList<>(cookies);
        }

        public synchronized List<HttpCookie> getCookies() {
            List<HttpCookie> res = new ArrayList<>();
            for (Map.Entry<URI, Set<HttpCookie>> item : allCookies.entrySet()) {
                res.addAll(getValidCookies(item.getKey()));
            }
            return res;
        }
    }
}

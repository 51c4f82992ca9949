/*
 * Checks the encrypted cookie store in two ways. A cookie added through one instance is returned
 * by a new instance on the same context, and the preference file never shows its value. Used as
 * the store of the JDK CookieManager, it returns a session cookie for both a dotless and a dotted
 * host until a Max-Age=0 cookie deletes it.
 */
package com.zalvono.sylib.syhttp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What the client keeps across a restart: the session cookie, encrypted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionAndCertificateStoreTest {

    @Test
    public void sessionCookieOutlivesTheStoreAndIsNotKeptInPlain() {
        Context context = RuntimeEnvironment.getApplication();
        URI uri = URI.create("http://127.0.0.1:5000/webapi/entry.cgi");
        HttpCookie session = new HttpCookie("id", "s3ss10n");
        session.setPath("/");
        // Writing and reading use separate instances, so the read cannot rely on the first
        // object's fields.
        new CipherPersistentCookieStore(context).add(uri, session);

        List<HttpCookie> cookies = new CipherPersistentCookieStore(context).get(uri);

        assertEquals(1, cookies.size());
        assertEquals("s3ss10n", cookies.get(0).getValue());
        // The whole preference map is turned to text, and the cookie value must not appear
        // anywhere in it.
        String stored = context.getSharedPreferences(CipherPersistentCookieStore.PREFS_CIPHER_COOKIE, Context.MODE_PRIVATE)
                .getAll().toString();
        assertFalse(stored.contains("s3ss10n"));
    }

    /** As the client's cookie handler: the JDK's manager names a dotless host "nas.local". */
    @Test
    public void sessionCookieOfAHostNameIsSentBackUntilTheServerDeletesIt() throws IOException {
        // ACCEPT_ALL makes the policy reject nothing, so only the store decides what comes back.
        CookieManager manager = new CookieManager(new CipherPersistentCookieStore(RuntimeEnvironment.getApplication()),
                CookiePolicy.ACCEPT_ALL);
        // Both host forms go through the same put, get and delete cycle.
        for (String host : new String[]{"nas", "nas.local"}) {
            URI uri = URI.create("http://" + host + ":5000/webapi/entry.cgi");
            manager.put(uri, Collections.singletonMap("Set-Cookie", Collections.singletonList("id=s3ss10n; Path=/")));
            // The host is the assert message, so a failure names which form broke.
            assertEquals(host, Collections.singletonList("id=s3ss10n"),
                    manager.get(uri, Collections.<String, List<String>>emptyMap()).get("Cookie"));

            // A cookie with the same name and path and Max-Age=0 deletes the stored one, so the
            // next get sends no cookie.
            manager.put(uri, Collections.singletonMap("Set-Cookie", Collections.singletonList("id=; Max-Age=0; Path=/")));
            assertEquals(host, Collections.emptyList(), manager.get(uri, Collections.<String, List<String>>emptyMap()).get("Cookie"));
        }
    }
}

package com.zalvono.sylib.syhttp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore;

import java.net.HttpCookie;
import java.net.URI;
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
        new CipherPersistentCookieStore(context).add(uri, session);

        List<HttpCookie> cookies = new CipherPersistentCookieStore(context).get(uri);

        assertEquals(1, cookies.size());
        assertEquals("s3ss10n", cookies.get(0).getValue());
        String stored = context.getSharedPreferences(CipherPersistentCookieStore.PREFS_CIPHER_COOKIE, Context.MODE_PRIVATE)
                .getAll().toString();
        assertFalse(stored.contains("s3ss10n"));
    }
}

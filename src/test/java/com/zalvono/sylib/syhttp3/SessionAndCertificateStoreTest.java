package com.zalvono.sylib.syhttp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore;
import com.zalvono.sylib.syhttp3.exceptions.CertificateFingerprintException;
import com.zalvono.sylib.syhttp3.util.CertificateUtil;

import java.net.HttpCookie;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What the client keeps across a restart: the session cookie (encrypted) and the fingerprint trusted per host. */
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

    private static Certificate certificate(String der) {
        return new Certificate("X.509") {
            @Override public byte[] getEncoded() { return der.getBytes(StandardCharsets.UTF_8); }
            @Override public void verify(PublicKey key) { }
            @Override public void verify(PublicKey key, String sigProvider) { }
            @Override public String toString() { return der; }
            @Override public PublicKey getPublicKey() { return null; }
        };
    }

    @Test
    public void changedCertificateIsRefusedUntilItsFingerprintIsAccepted() throws Exception {
        SyHttpClient.setContext(RuntimeEnvironment.getApplication());
        CertificateUtil.checkFingerprint("127.0.0.1", certificate("first"));
        CertificateUtil.checkFingerprint("127.0.0.1", certificate("first"));
        String received = null;
        try {
            CertificateUtil.checkFingerprint("127.0.0.1", certificate("second"));
            fail();
        } catch (CertificateFingerprintException e) {
            assertEquals("127.0.0.1", e.getHostname());
            received = e.getReceivedFingerprint();
        }
        assertEquals(CertificateUtil.getFingerprint(certificate("second")), received);
        assertTrue(received.matches("([0-9A-F]{2}:){31}[0-9A-F]{2}"));

        CertificateUtil.putFingerprint("127.0.0.1", received);
        CertificateUtil.checkFingerprint("127.0.0.1", certificate("second"));
    }
}

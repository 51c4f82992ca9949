/*
 * Checks how an address typed for a server is classified and turned into the ordered URLs that are
 * tried. A name with neither a dot nor a colon counts as a relay ID, an IP with https gets port
 * 5001 first and then the bare scheme, an address with its own scheme and port is used as is, and
 * blank input yields no URLs.
 */
package com.zalvono.sylib.syhttp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvono.sylib.syapi.webapi.data.ConnectData;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;

import java.net.URL;
import java.util.Arrays;

import org.junit.Test;

/** An address with no '.' and no ':' is a relay (QuickConnect) ID, which the relay resolves; other addresses are tried on the server's port, then the scheme's. */
public class RelayIdAndAddressTest {

    @Test
    public void relayIdHasNoDotAndNoColon() {
        assertTrue(RelayUtil.isQuickConnectId("mynas"));
        assertTrue(RelayUtil.isQuickConnectId("localhost"));
        assertFalse(RelayUtil.isQuickConnectId("127.0.0.1"));
        assertFalse(RelayUtil.isQuickConnectId("nas.home.arpa"));
        // Bracketed IPv6 contains colons, so it is not an ID, and the empty string is not one
        // either.
        assertFalse(RelayUtil.isQuickConnectId("[::1]"));
        assertFalse(RelayUtil.isQuickConnectId(""));
    }

    @Test
    public void possibleUrlsFollowTheKindOfAddress() throws Exception {
        // A relay ID gives a single http URL with no port.
        assertEquals(Arrays.asList(new URL("http://mynas")), new ConnectData("mynas", false).getPossibleUrlList());
        assertEquals(Arrays.asList(new URL("https://127.0.0.1:5001"), new URL("https://127.0.0.1")),
                new ConnectData("127.0.0.1", true).getPossibleUrlList());
        // The explicit http scheme and port take priority over the https flag.
        assertEquals(Arrays.asList(new URL("http://127.0.0.1:8080")),
                new ConnectData("http://127.0.0.1:8080", true).getPossibleUrlList());
        // A blank address yields an empty list, not an error.
        assertTrue(new ConnectData(" ", false).getPossibleUrlList().isEmpty());
    }
}

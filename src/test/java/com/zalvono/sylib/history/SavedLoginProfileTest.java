/*
 * Saves two logins through the shared history manager and records every callback it makes when
 * asked for login info, then compares the whole record as one string. The first query runs before
 * anything is saved and ends in fail. After the auto-login save, the auto callback returns the
 * account with its password. After a later save without auto login, the latest and full callbacks
 * return the newer login with an empty password. The raw stored preference must contain the
 * account but not the password text.
 */
package com.zalvono.sylib.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A saved login is found again at the next start: with its password when it was kept (auto login), without it otherwise; the stored form holds no plain password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SavedLoginProfileTest {

    /**
     * Callbacks append here in the order they fire, so the final assert checks order as well as
     * content.
     */
    private final StringBuilder mReport = new StringBuilder();

    private final ShareHistoryManager.QueryLoginInfoListener mListener = new ShareHistoryManager.QueryLoginInfoListener() {
        public void onGetAutoLoginInfo(HistoryRecord r) { report("auto", r); }
        public void onGetLatestLoginInfo(HistoryRecord r) { report("latest", r); }
        public void onGetLatestLoginFullInfo(HistoryRecord r) { report("full", r); }
        public void onQueryLoginInfoFail() { mReport.append("fail;"); }
    };

    /**
     * One entry per callback holds kind, display address, account, password and https flag, ended
     * by ';'. An empty password leaves two spaces, as in the guest entries.
     */
    private void report(String kind, HistoryRecord r) {
        mReport.append(kind).append(' ').append(r.getDisplayAddress()).append(' ').append(r.getAccount())
                .append(' ').append(r.getPassword()).append(' ').append(r.isHttps()).append(';');
    }

    @Test
    public void savedLoginIsFoundAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShareHistoryManager manager = ShareHistoryManager.getInstance(context, "com.zalvono.dsaudio");
        manager.getLoginInfo(mListener);

        manager.saveLoginInfo(new HistoryRecord("127.0.0.1", "admin", "", 5001, "secret", true,
                ShareHistoryManager.SynoService.DSM), true);
        // Reads the raw stored history, where the password text must not appear.
        String stored = context.getSharedPreferences("share_login_history.pref", Context.MODE_PRIVATE)
                .getString("key_history", "");
        assertTrue(stored.contains("admin"));
        assertFalse(stored.contains("secret"));
        manager.getLoginInfo(mListener);

        // The guest login is expected as the latest, so it is saved a few milliseconds after the
        // first.
        Thread.sleep(5);
        manager.saveLoginInfo(new HistoryRecord("127.0.0.1", "guest", "", 8800, "", false,
                ShareHistoryManager.SynoService.AUDIO), false);
        manager.getLoginInfo(mListener);

        // The auto entry's address has no port, while the guest entries show :8800.
        assertEquals("fail;auto 127.0.0.1 admin secret true;"
                + "latest 127.0.0.1:8800 guest  false;full 127.0.0.1:8800 guest  false;", mReport.toString());
    }
}

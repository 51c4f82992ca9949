/*
 * Writes the passcode expiration setting straight into the default shared preferences and checks
 * the duration PassCodeSettings derives from it. The stored name MINNUTE_5 gives 5 minutes, and an
 * unknown value gives 0.
 */
package com.zalvono.sylibx.passcode;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import androidx.preference.PreferenceManager;
import com.zalvono.sylibx.passcode.utils.PassCodeSettings;
import com.zalvono.sylib.utilities.contextprovider.SynoContextInitProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassCodeScreenTest {

    @Before
    public void startProviders() {
        // Robolectric creates the provider and runs its onCreate before each test, as the system
        // would when the app starts.
        Robolectric.setupContentProvider(SynoContextInitProvider.class);
    }

    @Test
    public void expirationReadsOldMisspelledNamesAndFallsBackToAlways() {
        // commit writes synchronously, so the read on the next line already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(PassCodeSettings.KEY_PASSCODE_EXPIRATION, "MINNUTE_5").commit();
        // 5 × 60,000 = 300,000 ms.
        assertEquals(5 * 60_000L, PassCodeSettings.getPassCodeExpirationDuration());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(PassCodeSettings.KEY_PASSCODE_EXPIRATION, "soon").commit();
        // "soon" matches no known name, so the duration falls back to 0, which the test name calls
        // always.
        assertEquals(0L, PassCodeSettings.getPassCodeExpirationDuration());
    }
}

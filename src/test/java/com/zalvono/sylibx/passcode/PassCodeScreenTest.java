package com.zalvono.sylibx.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import com.zalvono.sylibx.passcode.ui.PassCodeActivity;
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
        Robolectric.setupContentProvider(SynoContextInitProvider.class);
    }

    private static PassCodeActivity open(String action, String confirm) {
        Intent intent = new Intent(PassCodeActivity.OPEN_ACTION)
                .putExtra(PassCodeActivity.KEY_ACTION, action)
                .putExtra(PassCodeActivity.KEY_CONFIRM, confirm);
        return Robolectric.buildActivity(PassCodeActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, String code) {
        int[] keys = {R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
                R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9};
        for (char c : code.toCharArray()) screen.findViewById(keys[c - '0']).performClick();
    }

    @Test
    public void lockRefusesAWrongCodeAndOpensWithTheSetOne() {
        PassCodeActivity confirm = open("TURN_ON_CONFIRM", "2580");
        type(confirm, "2580");
        assertTrue(confirm.isFinishing());
        assertTrue(PassCodeSettings.getPassCodeEnable());

        PassCodeActivity lock = open("CHECK", null);
        type(lock, "1111");
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.passcode_passcode_wrong),
                ((TextView) lock.findViewById(R.id.textView_description)).getText().toString());
        type(lock, "2580");
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(lock).getResultCode());
    }

    @Test
    public void expirationReadsOldMisspelledNamesAndFallsBackToAlways() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(PassCodeSettings.KEY_PASSCODE_EXPIRATION, "MINNUTE_5").commit();
        assertEquals(5 * 60_000L, PassCodeSettings.getPassCodeExpirationDuration());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(PassCodeSettings.KEY_PASSCODE_EXPIRATION, "soon").commit();
        assertEquals(0L, PassCodeSettings.getPassCodeExpirationDuration());
    }
}

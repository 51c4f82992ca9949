/*
 * Drives GDPRHelper's consent dialog in a host activity that records whatever AgreementInfo
 * reaches its callback. Each test initialises the helper, calls checkAgreement and idles the main
 * looper so the dialog fragment is committed. It then clicks buttons found by id in that
 * fragment's view and checks what the host received and what the helper stored. A reflection step
 * before each test clears the helper's static preferences, so one test's stored answer cannot leak
 * into the next.
 */
package com.zalvono.sylibx.gdprhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GdprConsentDialogTest {

    /**
     * It must be a public static nested class so Robolectric can construct it like any activity.
     */
    public static class HostActivity extends FragmentActivity implements GDPRHelper.Callbacks {
        /**
         * Stays null until onGDPRAgreed runs, so null means no agreement was reported to this
         * instance.
         */
        AgreementInfo agreed;

        @Override
        public void onGDPRAgreed(boolean fromDialog, AgreementInfo info, Bundle bundle) {
            agreed = info;
        }
    }

    /** The helper keeps its preferences for the process; each test starts from a new app's. */
    @Before
    public void forgetPreferences() throws Exception {
        // mPrefs is static, so set takes null as its target. If the field is renamed, every test
        // fails here with NoSuchFieldException.
        Field prefs = GDPRHelper.class.getDeclaredField("mPrefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    private HostActivity showDialog(AppType type, boolean sharedUsageDataLastLaunch) {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        GDPRHelper.init(activity, type, sharedUsageDataLastLaunch, context -> false, enabled -> enabled);
        GDPRHelper.checkAgreement(activity, activity.getSupportFragmentManager(), null);
        // The dialog is shown through a fragment transaction queued on the main looper; idling
        // runs it, so findFragmentByTag can find the fragment.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static View button(HostActivity activity, int id) {
        // The cast assumes the fragment under GDPRHelper.TAG is a DialogFragment. requireView
        // throws when that fragment has no view yet.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(GDPRHelper.TAG);
        return dialog.requireView().findViewById(id);
    }

    @Test
    public void skipAfterSharingUsageDataAsksBeforeRecordingTheRefusal() {
        HostActivity activity = showDialog(AppType.global(R.string.app_name), true);

        button(activity, R.id.gdpr_skip).performClick();
        ShadowLooper.idleMainLooper();
        // With usage data shared at the last launch, skip only opens a confirmation AlertDialog,
        // so nothing has reached the callback yet.
        assertNull(activity.agreed);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After the positive button, the refusal is reported as agreed to the statement, with
        // isAgreeUdc false.
        assertTrue(activity.agreed.isAgreed());
        assertFalse(activity.agreed.isAgreeUdc());
    }

    @Test
    public void chinaAppCannotSkipTheStatement() {
        HostActivity activity = showDialog(AppType.china(R.string.app_name), false);

        button(activity, R.id.gdpr_skip).performClick();
        ShadowLooper.idleMainLooper();

        // For a china app, skip reports nothing, stores no agreement and leaves the dialog
        // fragment attached under its tag.
        assertNull(activity.agreed);
        assertFalse(GDPRHelper.getAgreementInfo(activity).isAgreed());
        assertEquals(GDPRHelper.TAG, activity.getSupportFragmentManager().findFragmentByTag(GDPRHelper.TAG).getTag());
    }

    @Test
    public void agreeAfterRotationReachesTheNewActivity() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity first = controller.get();
        GDPRHelper.init(first, AppType.global(R.string.app_name), false, context -> false, enabled -> enabled);
        GDPRHelper.checkAgreement(first, first.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper();

        // recreate destroys the first activity and builds a second one, whose fragment manager
        // restores the dialog fragment.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        HostActivity second = controller.get();
        button(second, R.id.gdpr_agree).performClick();
        ShadowLooper.idleMainLooper();

        // The agreement has to reach the activity that the restored dialog now belongs to, and
        // never the destroyed first one.
        assertNotNull(second.agreed);
        assertNull(first.agreed);
    }
}

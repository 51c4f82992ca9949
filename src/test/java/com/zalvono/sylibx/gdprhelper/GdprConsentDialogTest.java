package com.zalvono.sylibx.gdprhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GdprConsentDialogTest {

    public static class HostActivity extends FragmentActivity implements GDPRHelper.Callbacks {
        AgreementInfo agreed;

        @Override
        public void onGDPRAgreed(boolean fromDialog, AgreementInfo info, Bundle bundle) {
            agreed = info;
        }
    }

    private HostActivity showDialog(AppType type) {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        GDPRHelper.init(activity, type, false, context -> false, enabled -> enabled);
        GDPRHelper.checkAgreement(activity, activity.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static View button(HostActivity activity, int id) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(GDPRHelper.TAG);
        return dialog.requireView().findViewById(id);
    }

    @Test
    public void skipRecordsPrivacyAcceptedAndUsageDataRefused() {
        HostActivity activity = showDialog(AppType.global(R.string.app_name));
        assertFalse(GDPRHelper.getAgreementInfo(activity).isAgreed());

        button(activity, R.id.gdpr_skip).performClick();
        ShadowLooper.idleMainLooper();

        assertNotNull(activity.agreed);
        assertTrue(GDPRHelper.getAgreementInfo(activity).isAgreed());
        assertFalse(GDPRHelper.getAgreementInfo(activity).isAgreeUdc());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(GDPRHelper.TAG));
    }

    @Test
    public void chinaAppCannotSkipTheStatement() {
        HostActivity activity = showDialog(AppType.china(R.string.app_name));

        button(activity, R.id.gdpr_skip).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(activity.agreed);
        assertFalse(GDPRHelper.getAgreementInfo(activity).isAgreed());
        assertEquals(GDPRHelper.TAG, activity.getSupportFragmentManager().findFragmentByTag(GDPRHelper.TAG).getTag());
    }
}

package com.zalvono.dsaudio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalvono.dsaudio.HostProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The defaults a fresh install starts from, which the login and player screens rely on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPreferenceTest {

    @Before
    public void startProviders() {
        HostProviders.start();
    }

    @Test
    public void freshInstallDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AudioPreference.needShowWizard(app));
        assertFalse(AudioPreference.isQueryOtherHistory(app));
        assertTrue(AudioPreference.keepHistory());
        assertFalse(AudioPreference.keepLogin());
        assertFalse(AudioPreference.enableRemoteController(app));
        assertFalse(AudioPreference.enableEqualizer());
        assertEquals(AudioPreference.DEFAULT_EQUALIZER_TYPE, AudioPreference.getEqualizerType());

        String clientId = AudioPreference.getClientId();
        assertEquals(clientId, AudioPreference.getClientId());

        AudioPreference.setNeedShowWizard(app, false);
        assertFalse(AudioPreference.needShowWizard(app));
    }
}

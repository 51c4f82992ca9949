/*
 * A saved custom equalizer must be rebuilt by a new settings instance. Setting the singleton's
 * static field to null acts as an app restart, so the second getInstance cannot return the object
 * that held the levels in memory.
 */
package com.zalvono.dsaudio.playing;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import com.zalvono.dsaudio.HostProviders;
import com.zalvono.dsaudio.vos.EqualizerTypeDataVo.EqualizerSourceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** A custom equalizer, once saved, is still there after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EqualizerSettingsTest {

    @Before
    public void setUp() throws Exception {
        HostProviders.start();
        // Each test starts without any instance left over from an earlier one.
        restart();
    }

    private static void restart() throws Exception {
        Field instance = EqualizerSettings.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The target is null because the field is static, and the next getInstance is expected to
        // create a new instance.
        instance.set(null, null);
    }

    @Test
    public void savedCustomEqualizerIsThereAfterARestart() throws Exception {
        EqualizerSettings settings = EqualizerSettings.getInstance();
        short[] levels = settings.getEmptyBandLevels();
        // One band is set to a non-default level so the compare can tell saved levels from fresh
        // ones.
        levels[0] = 300;
        settings.addEqualizerType((short) 0, "Mine", EqualizerSourceType.Custom, levels);
        settings.saveCustomEqualizer();

        restart();
        EqualizerSettings again = EqualizerSettings.getInstance();
        // The name is looked up again on the new instance because the old index is not assumed to
        // carry over.
        assertArrayEquals(levels, again.getEqualizerType(again.getEqualizerTypeIndex("Mine")).getBandLevels());
    }
}

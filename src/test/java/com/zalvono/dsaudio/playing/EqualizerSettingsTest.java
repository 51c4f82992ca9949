package com.zalvono.dsaudio.playing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalvono.dsaudio.HostProviders;
import com.zalvono.dsaudio.util.AudioPreference;
import com.zalvono.dsaudio.vos.EqualizerTypeDataVo.EqualizerSourceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** A custom equalizer, once saved and chosen, is still there and in use after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EqualizerSettingsTest {

    @Before
    public void setUp() throws Exception {
        HostProviders.start();
        restart();
    }

    private static void restart() throws Exception {
        Field instance = EqualizerSettings.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void customEqualizerSavedAndChosenAgain() throws Exception {
        EqualizerSettings settings = EqualizerSettings.getInstance();
        int presets = settings.getEqualizerTypeNum();
        short[] levels = settings.getEmptyBandLevels();
        levels[0] = 300;

        assertTrue(settings.addEqualizerType((short) 0, "Mine", EqualizerSourceType.Custom, levels));
        assertFalse(settings.addEqualizerType((short) 0, "Mine", EqualizerSourceType.Custom, levels));
        settings.saveCustomEqualizer();
        settings.setCurrentEqualizerType(presets);
        settings.notifyUpdateEqualizer();

        restart();
        EqualizerSettings again = EqualizerSettings.getInstance();
        int index = again.getEqualizerTypeIndex(AudioPreference.getEqualizerType());
        assertEquals(presets, index);
        assertArrayEquals(levels, again.getEqualizerType(index).getBandLevels());
        assertTrue(again.removeEqualizerType("Mine"));
        assertEquals(presets, again.getEqualizerTypeNum());
    }
}

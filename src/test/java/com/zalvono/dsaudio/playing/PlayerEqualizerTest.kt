package com.zalvono.dsaudio.playing

import android.media.audiofx.Equalizer
import android.widget.ListView
import com.zalvono.dsaudio.EqualizerChooserActivity
import com.zalvono.dsaudio.HostProviders
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.ui.settings.SettingsTest
import com.zalvono.dsaudio.vos.EqualizerTypeDataVo.EqualizerSourceType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import com.zalvono.dsaudio.PlayerAreaSession
import com.zalvono.nas.NasFixture
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The equalizer from the settings: switched on, the row chosen in the chooser it opens, a custom setting or a preset, is what the device's equalizer uses; switched off, it is off. */
@RunWith(RobolectricTestRunner::class)
class PlayerEqualizerTest {
    /**
     * Lazy, so the settings screen opens on first use, after start(). The same screen is kept
     * across a second start() within a test.
     */
    private val settings by lazy { SettingsTest.open(R.string.type_settings) }

    /**
     * Read again on each use, so after a start() it gives the new singleton's device equalizer.
     */
    private val equalizer get() = EqualizerSettings::class.java.getDeclaredField("mEqualizer")
        .apply { isAccessible = true }.get(EqualizerSettings.getInstance()) as Equalizer

    @get:Rule
    val tmp = TemporaryFolder()

    /** A new start of the app: its equalizer settings (a singleton) are made anew, with a new device equalizer. */
    @Before
    fun start() {
        HostProviders.start()
        EqualizerSettings::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Settings -> equalizer on -> the chooser the next item opens -> the row of the name. */
    private fun choose(name: String) {
        // The switch is clicked from off here. A later click turns the equalizer off again.
        SettingsTest.click(settings, "enable_equalizer")
        SettingsTest.click(settings, "equalizer")
        // The chooser is built from the intent the settings screen started, so it gets that
        // intent's extras.
        val chooser = Robolectric.buildActivity(EqualizerChooserActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val list = chooser.findViewById<ListView>(R.id.single_equalizer_chooser)
        val index = EqualizerSettings.getInstance().getEqualizerTypeIndex(name)
        // The row position is taken to be the type's index in EqualizerSettings.
        list.performItemClick(null, index, index.toLong())
        assertTrue(equalizer.enabled)
    }

    @Test
    fun aChosenCustomSettingReachesTheEqualizerAndTheSwitchTurnsItOff() {
        val levels = EqualizerSettings.getInstance().emptyBandLevels.apply { this[0] = 300 }
        EqualizerSettings.getInstance().addEqualizerType(0, "Mine", EqualizerSourceType.Custom, levels)
        choose("Mine")
        // Every band read back from the device equalizer must equal the custom levels, band 0 at
        // 300.
        assertArrayEquals(levels, ShortArray(levels.size) { equalizer.getBandLevel(it.toShort()) })

        SettingsTest.click(settings, "enable_equalizer")
        assertFalse(equalizer.enabled)
    }

    @Test
    @Config(shadows = [PresetEqualizer::class])
    fun aChosenPresetReachesTheEqualizer() {
        choose("Rock")
        assertEquals(1.toShort(), Shadow.extract<PresetEqualizer>(equalizer).currentPreset())

        // after a new start, the preset is in force once a song plays; switched off, it stays off after the next
        NasFixture.start(tmp.root).use { nas ->
            start()
            PlayerAreaSession.playOnMainScreen(nas, "Song", 0)
            assertTrue(equalizer.enabled)
            assertEquals(1.toShort(), Shadow.extract<PresetEqualizer>(equalizer).currentPreset())
            // Switched off before the next start; the song played afterwards must leave the
            // equalizer off.
            SettingsTest.click(settings, "enable_equalizer")
            start()
            PlayerAreaSession.playOnMainScreen(nas, "Song", 0)
            assertFalse(equalizer.enabled)
        }
    }
}

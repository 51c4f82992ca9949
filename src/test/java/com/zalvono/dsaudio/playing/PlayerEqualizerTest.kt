package com.zalvono.dsaudio.playing

import android.media.audiofx.Equalizer
import android.widget.ListView
import com.zalvono.dsaudio.EqualizerChooserActivity
import com.zalvono.dsaudio.HostProviders
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.vos.EqualizerTypeDataVo.EqualizerSourceType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The equalizer chooser: the row chosen, a custom setting or a preset, is what the player's equalizer uses. */
@RunWith(RobolectricTestRunner::class)
class PlayerEqualizerTest {
    @Test
    fun aChosenCustomSettingReachesTheEqualizer() {
        HostProviders.start()
        val settings = EqualizerSettings.getInstance()
        val equalizer = EqualizerSettings::class.java.getDeclaredField("mEqualizer")
            .apply { isAccessible = true }.get(settings) as Equalizer
        val levels = settings.emptyBandLevels.apply { this[0] = 300 }
        settings.addEqualizerType(0, "Mine", EqualizerSourceType.Custom, levels)
        val activity = Robolectric.buildActivity(EqualizerChooserActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.single_equalizer_chooser)

        val mine = settings.getEqualizerTypeIndex("Mine")
        list.performItemClick(null, mine, mine.toLong())
        assertArrayEquals(levels, ShortArray(settings.bandNums.toInt()) { equalizer.getBandLevel(it.toShort()) })
    }

    @Test
    @Config(shadows = [PresetEqualizer::class])
    fun aChosenPresetReachesTheEqualizer() {
        HostProviders.start()
        // the settings (a singleton) of an earlier test held the host's equalizer without presets
        EqualizerSettings::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val settings = EqualizerSettings.getInstance()
        val activity = Robolectric.buildActivity(EqualizerChooserActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.single_equalizer_chooser)
        val rock = settings.getEqualizerTypeIndex("Rock")
        list.performItemClick(null, rock, rock.toLong())
        val equalizer = EqualizerSettings::class.java.getDeclaredField("mEqualizer").apply { isAccessible = true }.get(settings) as Equalizer
        assertEquals(1.toShort(), Shadow.extract<PresetEqualizer>(equalizer).currentPreset())
    }
}

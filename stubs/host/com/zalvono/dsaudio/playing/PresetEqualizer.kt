// Stand-in (test host): a device's equalizer, which has presets where Robolectric's has none.
package com.zalvono.dsaudio.playing

import android.media.audiofx.Equalizer
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioEffect
import org.robolectric.shadows.ShadowEqualizer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional

/** A device's equalizer has presets, Robolectric's has none: this one has two, "Pop" and "Rock". */
@Implements(Equalizer::class)
class PresetEqualizer : ShadowEqualizer() {
    private fun key(vararg ints: Int) = ByteBuffer.allocate(4 * ints.size).order(ByteOrder.nativeOrder()).apply { ints.forEach { putInt(it) } }.flip()

    /** The preset last used (Equalizer.getCurrentPreset reads it back in a size the host does not keep). */
    fun currentPreset(): Short = (ShadowAudioEffect::class.java.getDeclaredField("parameters").apply { isAccessible = true }
        .get(this) as Map<*, *>)[key(Equalizer.PARAM_CURRENT_PRESET)].let { (it as ByteBuffer).order(ByteOrder.nativeOrder()).getShort(0) }

    override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> = when (parameter) {
        key(Equalizer.PARAM_GET_NUM_OF_PRESETS) -> Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, 2))
        key(Equalizer.PARAM_GET_PRESET_NAME, 0) -> Optional.of(ByteBuffer.wrap("Pop\u0000".toByteArray()))
        key(Equalizer.PARAM_GET_PRESET_NAME, 1) -> Optional.of(ByteBuffer.wrap("Rock\u0000".toByteArray()))
        else -> super.getDefaultParameter(parameter)
    }
}

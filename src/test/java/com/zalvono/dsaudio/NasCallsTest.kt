/*
 * Pages through the server's song list via the static CacheManager after PlayerAreaSession.login
 * has logged the app in to a fresh NasFixture server.
 */
package com.zalvono.dsaudio

import com.zalvono.dsaudio.net.AudioStationAPI
import com.zalvono.nas.NasFixture
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's calls to the NAS stand-in after the app's own login, through the static CacheManager. */
@RunWith(RobolectricTestRunner::class)
class NasCallsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun aListingWithAFilterAndAKeywordComesInPages() {
        NasFixture.start(tmp.root).use { nas ->
            PlayerAreaSession.login(nas)
            // Each page asks for at most one song (limit 1) of Artist A matching the keyword song,
            // starting at offset, and keeps only the titles.
            val page = { offset: Int ->
                CacheManager.getInstance().doEnumSongs(AudioStationAPI.SYNO_AUDIOSTATION_SONG, "list",
                    mapOf("artist" to "Artist A", "keyword" to "song", "limit" to "1", "offset" to "$offset")).map { it.title }
            }
            assertEquals(listOf("First Song"), page(0))
            assertEquals(listOf("Second Song"), page(1))
            // Offset 2 is past both matching songs, so the page comes back empty.
            assertEquals(emptyList<String>(), page(2))
        }
    }
}

package com.zalvono.dsaudio

import android.app.Application
import com.google.gson.Gson
import com.zalvono.dsaudio.datasource.network.ApiManager
import com.zalvono.dsaudio.datasource.network.LoginInfoManager
import com.zalvono.dsaudio.datasource.network.MyHttpClient
import com.zalvono.dsaudio.datasource.network.PreferenceManager
import com.zalvono.dsaudio.datasource.network.item.MyAccount
import com.zalvono.dsaudio.item.PlaylistItem
import com.zalvono.dsaudio.item.SongItem
import com.zalvono.dsaudio.net.AudioStationAPI
import com.zalvono.dsaudio.net.WebAPI
import com.zalvono.dsaudio.util.DataKeyStoreHelper
import com.zalvono.dsaudio.util.Utilities
import com.zalvono.nas.NasFixture
import com.zalvono.sylib.syapi.webapi.data.ConnectData
import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's calls to the NAS stand-in after a login, through the static ConnectionManager and CacheManager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NasCallsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun startProviders() {
        HostProviders.start()
    }

    /** What LoginViewModel and the network module leave for the static ConnectionManager. */
    private fun login(nas: NasFixture) = runBlocking {
        val context: Application = RuntimeEnvironment.getApplication()
        val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
        val cookies = CipherPersistentCookieStore(context)
        val cm = com.zalvono.dsaudio.datasource.network.ConnectionManager(context, PreferenceManager(prefs), cookies,
            Gson(), MyHttpClient(cookies, false, 30L), LoginInfoManager(context, prefs, DataKeyStoreHelper(context)),
            ApiManager(prefs))
        val result = cm.queryAll(ConnectData("127.0.0.1:${nas.nas.port()}", false).possibleUrlList)
        WebAPI.newInstance().setKnownAPIs(result.queryVo!!.data)
        cm.setEnvironment(result.queryVo?.data, result.httpUrl)
        cm.setAccountInfo(MyAccount.Builder().account(NasFixture.ACCOUNT).password(NasFixture.PASSWORD)
            .baseUrl(result.httpUrl).build())
        cm.login()
        Common.setSID(cm.getAudioStationInfo()!!.sid)
        Common.setIp("127.0.0.1")
        Common.setPort(nas.nas.port())
        Common.setCookieStore(cookies)
        ConnectionManager.resetNetMgr()
    }

    private fun songs(keyword: String): List<SongItem> {
        val items = JSONObject(ConnectionManager.post(AudioStationAPI.SYNO_AUDIOSTATION_SONG, "list",
            mapOf("keyword" to keyword), null)).getJSONObject("data").getJSONArray("items")
        return (0 until items.length()).map { SongItem.fromJson(items.getJSONObject(it)) }
    }

    @Test
    fun aListingWithAFilterAndAKeywordComesInPages() {
        NasFixture.start(tmp.root).use { nas ->
            login(nas)
            val page = { offset: Int ->
                CacheManager.getInstance().doEnumSongs(AudioStationAPI.SYNO_AUDIOSTATION_SONG, "list",
                    mapOf("artist" to "Artist A", "keyword" to "song", "limit" to "1", "offset" to "$offset")).map { it.title }
            }
            assertEquals(listOf("First Song"), page(0))
            assertEquals(listOf("Second Song"), page(1))
            assertEquals(emptyList<String>(), page(2))
        }
    }

    @Test
    fun playbackClientStreamsASongWithRange() {
        NasFixture.start(tmp.root).use { nas ->
            login(nas)
            val song = songs("First Song").single()
            val request = Request.Builder()
                .url("${nas.baseUrl()}stream.cgi?api=SYNO.AudioStation.Stream&version=1&method=stream&id=${song.getID()}")
                .header("Range", "bytes=10-109").build()
            ConnectionManager.getHttpClient().client.newCall(request).execute().use {
                assertEquals(206, it.code)
                assertEquals(100, it.body!!.bytes().size)
            }
        }
    }

    @Test
    fun playlistCreatedRenamedSharedAndRefusedForATakenName() {
        NasFixture.start(tmp.root).use { nas ->
            login(nas)
            val ids = songs("Song").map { it.getID() }
            val created = ConnectionManager.doCreatePlaylist(Utilities.createJoinedEscapedIdList(ids), "Mix", false)
            assertTrue(created.success)
            val taken = ConnectionManager.doCreatePlaylist("", "Mix", true)
            assertFalse(taken.success)
            assertTrue(taken.isErrorPlaylistExist)

            val other = PlaylistItem(com.zalvono.dsaudio.item.Item.ItemType.PERSONAL_NORMAL,
                ConnectionManager.doCreatePlaylist("", "Other", false).id, "Other")
            assertTrue(PlaylistEditor.doRenamePlaylist(other, "Mix", null).isErrorPlaylistExist)
            val renamed = PlaylistEditor.doRenamePlaylist(other, "Evening", null)
            assertTrue(renamed.success)
            other.setID(renamed.id)

            assertTrue(ConnectionManager.canSharePlaylist(true))
            val config = other.generateShareLinkConfig().apply { isEnabled = true }
            val shared = CacheManager.getInstance().doSharePlaylist(other, config)
            assertTrue(shared.first)
            assertEquals("Evening", shared.second.linkName)
            assertFalse(shared.second.isInvalidLink)
        }
    }

    @Test
    fun ratingSetOnTheServerIsReadBackAndLyricsFound() {
        NasFixture.start(tmp.root).use { nas ->
            login(nas)
            val song = songs("First Song").single()
            assertTrue(ConnectionManager.canEditRating(true, song))
            ConnectionManager.post(AudioStationAPI.SYNO_AUDIOSTATION_SONG, "setrating",
                mapOf("id" to song.getID(), "rating" to "4"), null)
            val told = mutableListOf<SongItem>()
            val observer = CacheManager.OnRatingChangeObserver { told.addAll(it) }
            CacheManager.getInstance().registerOnRatingChangeObserver(observer)
            CacheManager.getInstance().requestToGetRating(song)
            CacheManager.getInstance().unregisterOnRatingChangeObserver(observer)
            assertEquals(4, told.single().getSongRating())

            val again = songs("First Song").single().apply { setSongRating(0) }
            CacheManager.getInstance().adjustRating(again)
            assertEquals(4, again.getSongRating())

            val lyrics = CacheManager.getInstance().doEnumLyrics(song).getJSONObject("data").getString("lyrics")
            assertTrue(lyrics.contains("First line"))
        }
    }
}

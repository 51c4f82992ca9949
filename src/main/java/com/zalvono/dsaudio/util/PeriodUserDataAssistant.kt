/*
 * Sends a fixed set of three analytics events at most about once a week, tracked by a timestamp
 * stored in a preference. checkAndDoLog compares the current time with the stored stamp floored to
 * its UTC day. When seven days have passed, it logs the events and saves the new stamp on the io
 * scheduler rather than the calling thread. The stamp is saved only after logging finishes, so if
 * logging throws, the old stamp stays and the next check tries again. The error is only printed.
 */
package com.zalvono.dsaudio.util

import android.os.Bundle
import com.f2prateek.rx.preferences2.Preference
import com.zalvono.dsaudio.Common
import com.zalvono.dsaudio.UDCEvent
import com.zalvono.dsaudio.provider.AudioDatabaseUtils
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil
import io.reactivex.Completable
import java.util.Date
import javax.inject.Inject

class PeriodUserDataAssistant @Inject constructor(@JvmField var audioDatabaseUtils: AudioDatabaseUtils,
                                                  private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil,
                                                  @JvmField var userDataManager: UserDataManager) {

    fun checkAndDoLog() {
        val current = getCurrent()
        val record = loadUserDataRecordDate()

        // The threshold is 604,800,000 ms. A missing or unreadable stamp loads as Date(0), so on a
        // first run the check passes at once.
        if (current.time >= record.time + SECONDS_PER_DAY * 7 * 1000) {
            Completable.fromAction {
                doLog()
                saveUserDataRecordDate(current)
            }.subscribeOn(SchedulerProvider.io()).subscribe({}, { it.printStackTrace() })
        }
    }

    private fun doLog() {
        // log equalizer
        run {
            val bundle = Bundle()
            val params = UDCEvent.enumToggleValue(AudioPreference.enableEqualizer()).name.lowercase()
            bundle.putString("setting", params)
            firebaseAnalyticsUtil.logEvent("syno_equalizer", bundle)
        }

        // log song count
        run {
            val bundle = Bundle()
            // Zero and negative counts fall in the first bucket; for example, a count of 150 gives
            // "101_300".
            val param = when (val songCount = Utilities.getSongCount(2)) {
                in Int.MIN_VALUE..10 -> "0_10"
                in 11..50 -> "11_50"
                in 51..100 -> "51_100"
                in 101..300 -> "101_300"
                in 301..500 -> "301_500"
                in 501..1000 -> "501_1000"
                in 1001..2000 -> "1001-2000"
                else -> "2001up"
            }
            bundle.putString("song_count", param)
            firebaseAnalyticsUtil.logEvent("syno_manual_download_songs", bundle)
        }

        // log downloaded playlist count
        run {
            val param: String
            // Downloaded playlists are counted for the current DS id only in remote-player mode;
            // otherwise null is passed.
            val dsid: String? = if (Common.isRemotePlayer()) Common.getDsId() else null
            when (val downloadedPlaylistCount = audioDatabaseUtils.loadDownloadedPlaylistCount(dsid)) {
                in Int.MIN_VALUE..0 -> param = "0"
                in 1..2 -> param = "1_2"
                in 3..5 -> param = "3_5"
                in 6..10 -> param = "6_10"
                in 11..20 -> param = "11_20"
                else -> param = "21up"
            }
            val bundle = Bundle()
            bundle.putString("count", param)
            firebaseAnalyticsUtil.logEvent("syno_downloaded_playlist_count", bundle)
        }
    }

    private fun getCurrent(): Date {
        return Date()
    }

    private val preferenceUserDataRecordDate: Preference<Long>
        get() = userDataManager.preferenceLatestRecordDate

    private fun saveUserDataRecordDate(date: Date) {
        preferenceUserDataRecordDate.set(Converters().dateToTimestamp(date))
    }

    private fun loadUserDataRecordDate(): Date {
        var value: Long
        try {
            value = preferenceUserDataRecordDate.get().toLong()
            // Integer division drops the time of day: a stamp of 129,600,000 ms (1.5 days) becomes
            // 86,400,000.
            value = value / (SECONDS_PER_DAY * 1000) * (SECONDS_PER_DAY * 1000) // floor to the start of the day (UTC)
        } catch (ignored: Exception) {
            // Any read failure falls back to 0, which the return turns into Date(0).
            value = 0
            ignored.printStackTrace()
        }

        return if (value <= 0) Date(0) else Converters().fromTimestamp(value) ?: Date(0)
    }

    companion object {
        /**
         * An Int; SECONDS_PER_DAY * 7 * 1000 is 604,800,000, which fits in an Int before it is
         * added to the Long time.
         */
        private val SECONDS_PER_DAY = 60 * 60 * 24
    }
}

/*
 * Shows a splash screen, then sends the user to login once both a fixed two-second delay and a
 * background cache scan with preference migration have finished. onCreate can finish at once and
 * skip all of this for a repeated launcher start, an open-UI action or a login action. The scan
 * loads every song row, drops rows whose cached file has vanished, totals cache sizes by download
 * type into AudioPreference, and deletes cover and lyric files that no kept song refers to.
 * onPause disposes the chain, so a splash left early never navigates, and the next onResume starts
 * a new chain.
 */
package com.zalvono.dsaudio.ui.splash

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import com.zalvono.dsaudio.Common
import com.zalvono.dsaudio.LoginActivity
import com.zalvono.dsaudio.MainActivity
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.ServiceOperator
import com.zalvono.dsaudio.item.SongItem
import com.zalvono.dsaudio.model.data.PlayingQueueManager
import com.zalvono.dsaudio.provider.DatabaseAccesser
import com.zalvono.dsaudio.util.AudioPreference
import com.zalvono.dsaudio.util.AudioPreferenceMigrateHelper
import com.zalvono.dsaudio.util.LoginIntentHelper
import com.zalvono.dsaudio.util.SynoLog
import com.zalvono.dsaudio.util.Utilities
import com.zalvono.sylib.ui3.help.HelpActivity
import com.zalvono.sylib.ui3.help.HelpPreferences
import dagger.android.support.DaggerAppCompatActivity
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SplashActivity : DaggerAppCompatActivity() {
    @Inject lateinit var mContext: Context
    @Inject lateinit var loginIntentHelper: LoginIntentHelper
    @Inject lateinit var mPlayingQueueManager: PlayingQueueManager

    /**
     * Holds the chain started in onResume so that onPause can dispose it.
     */
    private var mDisposable: Disposable? = null

    /**
     * With this returning false, showWhatsNew stays false and doWorkInAbsSplashOnCreate goes
     * straight to LoginActivity.
     */
    private fun isSupportWhatsNew(): Boolean {
        return false
    }

    private fun getWhatsNewIntent(): Intent {
        val intent = Intent(mContext, HelpActivity::class.java)
        intent.putExtra("type", "WhatsNew")
        intent.putExtra("appName", "DSaudio")
        return intent
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // A launcher start that lands on top of an existing task just finishes, so the task
        // already open comes forward without a second splash.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
            finish()
            return
        }
        when (intent?.action) {
            "com.zalvono.dsaudio.openui" -> {
                // When the UI is open, MainActivity opens directly, skipping the splash delay and
                // the cache scan.
                if (!ServiceOperator.isUIClosed()) {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                    return
                }
            }
            "com.zalvono.intent.action.LOGIN" -> {
                // Only a non-root instance hands the login intent to loginIntentHelper; as task
                // root it falls through to the normal splash, and the data URI is later copied
                // into the login intent.
                if (!isTaskRoot) {
                    loginIntentHelper.handleIntent(intent)
                    finish()
                    return
                }
            }
        }
        setContentView(getBackgroundLayoutId())

    }

    override fun onResume() {
        super.onResume()
        // Runs on the IO scheduler given below; the Completable the callable returns is only its
        // result value and is not subscribed.
        val scanCache = Completable.fromCallable {
            scanCache()
            doPrefMigrate()
            Completable.complete()
        }
        // Continue only after both the minimum splash time and the cache scan have finished
        mDisposable = Completable.mergeArray(
                Completable.complete().delay(SPLASH_DISPLAY_LENGTH_IN_SECOND, TimeUnit.SECONDS),
                scanCache
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { doWorkInAbsSplashOnCreate() }
    }

    /**
     * Disposing stops the delay and the completion callback, so no activity is started while
     * paused.
     */
    override fun onPause() {
        mDisposable?.dispose()
        super.onPause()
    }

    private fun scanCache() {
        // The flag sits in the companion object, so it is shared by every instance and skips a
        // scan while another one has not yet finished.
        if (isScanning) {
            return
        }

        // Rows and files stamped at or after this moment are never removed, which protects items
        // added while the scan runs.
        val startTime = System.currentTimeMillis()
        val holdPath = ArrayList<String>()
        val unuseRows = ArrayList<SongItem>()

        isScanning = true

        SynoLog.d(SCAN_LOG, "Start scanning... $startTime")

        DatabaseAccesser.getInstance().apply {
            val list = loadAllSongs()
            SynoLog.d(SCAN_LOG, "load ${list.size} songs")

            var totalAutoCacheSize = 0L
            var totalManualCacheSize = 0L
            for (song in list) {
                // A null or empty cachePath gives a null file, so that song is not deleted, not
                // counted and holds no cover or lyric path.
                val file = song.cachePath?.let { path ->
                    if (path.isNotEmpty()) {
                        File(path)
                    } else {
                       null
                    }
                }
                val timestamp = song.timeStamp
                // A row goes only if it names a cache file that no longer exists and was stamped
                // before the scan started.
                if (file != null && !file.exists() && timestamp < startTime) {
                    unuseRows.add(song)
                } else if(file != null) {
                    val coverPath = song.coverPath
                    holdPathIfExist(holdPath, coverPath)

                    val lyricPath = song.lyricPath
                    holdPathIfExist(holdPath, lyricPath)

                    // downloadType 1 adds to the auto total and 2 to the manual total; any other
                    // value adds nothing.
                    if (song.downloadType == 1) {
                        totalAutoCacheSize += file.length()
                    } else if (song.downloadType == 2) {
                        totalManualCacheSize += file.length()
                    }
                }
            }

            // Integer division: 1536 bytes logs as 1KB, and anything below 1024 bytes logs as 0KB.
            SynoLog.d(SCAN_LOG, "totalAutoCacheSize = ${totalAutoCacheSize / 1024}KB")
            SynoLog.d(SCAN_LOG, "totalManualCacheSize = ${totalManualCacheSize / 1024}KB")
            AudioPreference.setAutoCacheSize(totalAutoCacheSize)
            AudioPreference.setManualCacheSize(totalManualCacheSize)
            SynoLog.d(SCAN_LOG, "delete ${unuseRows.size} rows")
            // The cache, cover and lyric files are removed before the database row itself.
            for (row in unuseRows) {
                Utilities.removeFile(row.cachePath)
                Utilities.removeFile(row.coverPath)
                Utilities.removeFile(row.lyricPath)
                deleteSong(row)
            }

            // The accessor is closed here because the folder sweep below only uses the file
            // system.
            close()
        }


        ////// Remove Unuse Folder  //////
        SynoLog.d(SCAN_LOG, "Scan covers...")
        // Any file in these folders that is missing from holdPath and was last modified before
        // startTime is deleted.
        scanFolder(holdPath, Common.getCoverFolder(), startTime)
        SynoLog.d(SCAN_LOG, "Scan lyrics...")
        scanFolder(holdPath, Common.getLyricFolder(), startTime)

        isScanning = false
        SynoLog.d(SCAN_LOG, "Finish scanning...")
    }

    private fun scanFolder(holdPath: ArrayList<String>, dirPath: String?, startTime: Long) {
        if (dirPath == null) {
            return
        }
        val dir = File(dirPath)
        if (!dir.exists()) {
            return
        }
        val list = dir.list()
        if (list == null || list.isEmpty()) {
            return
        }
        for (name in list) {
            // holdPath.contains matches exact strings, so a kept song path only protects a file
            // when it is written the same way as this built path.
            val f = File(dir.absolutePath + "/" + name)
            if (!f.exists()) {
                continue
            }
            if (!holdPath.contains(f.path) && f.lastModified() < startTime) {
                Utilities.removeFile(f.path)
            }
        }
    }

    /**
     * Only paths that are non-empty and exist on disk are recorded.
     */
    private fun holdPathIfExist(holdPath: ArrayList<String>, path: String) {
        if (!TextUtils.isEmpty(path) && File(path).exists()) {
            holdPath.add(path)
        }
    }

    private fun doPrefMigrate() {
        AudioPreferenceMigrateHelper.doMigrate(mContext)
    }

    private fun checkLoginForHttps(type: String?): Boolean {
        // Only the scheme "synoaudios", in any case, means HTTPS; a null or any other scheme gives
        // false.
        return type?.equals("synoaudios", true) == true
    }

    private fun needShowWizard(): Boolean {
        return AudioPreference.needShowWizard(mContext)
    }

    /**
     * Builds the LoginActivity intent with FLAG_ACTIVITY_CLEAR_TOP and copies the "redirect" extra
     * and any address or credentials from the launch URI.
     */
    private fun doWorkInAbsSplashOnCreate() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        val redirectIntent = getIntent().getStringExtra("redirect")
        if (redirectIntent != null) {
            intent.putExtra("redirect", redirectIntent)
        }

        // The Boolean result is not used; only the extras it puts on intent matter.
        checkLoginFromIntent(intent)

        // Saving the build's release version while the wizard is still pending makes the version
        // check below see no change for this version.
        if (needShowWizard()) {
            val currentVersion = HelpPreferences.getReleaseVersionInBuild(mContext)
            HelpPreferences.setReleaseVersion(mContext, currentVersion)
        }
        val showWhatsNew = if (isSupportWhatsNew()) {
            val oldVersion = HelpPreferences.getReleaseVersion(mContext)
            val currentVersion = HelpPreferences.getReleaseVersionInBuild(mContext)
            oldVersion != currentVersion
        } else {
            false
        }

        // The what's-new screen gets the login intent as nextActivityIntent, and the version is
        // saved so that it shows once per release.
        if (!needShowWizard() && showWhatsNew) {
            val intent2 = getWhatsNewIntent()
            intent2.putExtra("nextActivityIntent", intent)

            val currentVersion = HelpPreferences.getReleaseVersionInBuild(mContext)
            startActivity(intent2)
            HelpPreferences.setReleaseVersion(mContext, currentVersion)
        } else {
            startActivity(intent)
        }
        // The splash finishes so Back does not return to it.
        finish()
    }

    private fun checkLoginFromIntent(intent: Intent): Boolean {
        val redirectUri = getIntent().data
        return redirectUri?.let { uri ->
            val host = uri.host
            if (host == null || TextUtils.isEmpty(host)) {
                false
            } else {
                val ssl = checkLoginForHttps(uri.scheme)
                val port = uri.port
                val hostAndPort = if (port > 0) "$host:$port" else host
                val userInfo = uri.userInfo
                var user: String? = null
                var pass: String? = null
                if (userInfo != null && !TextUtils.isEmpty(userInfo)) {
                    val parts = userInfo.split(":".toRegex(), 2).toTypedArray()
                    user = parts[0]
                    if (parts.size > 1) {
                        pass = parts[1]
                    }
                }
                intent.putExtra("address", hostAndPort)
                intent.putExtra("user", user)
                intent.putExtra("pass", pass)
                intent.putExtra("useHTTPS", ssl)
                true
            }
        } ?: false
    }

    /**
     * Inflates the splash layout again so that resources for the new configuration are used.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setContentView(getBackgroundLayoutId())
    }

    private fun getBackgroundLayoutId() = R.layout.splash

    companion object {
        /**
         * Minimum time in seconds the splash stays up, even when the scan finishes sooner.
         */
        private const val SPLASH_DISPLAY_LENGTH_IN_SECOND = 2L
        private const val SCAN_LOG = "ScanLocalWork"
        private var isScanning = false
    }
}

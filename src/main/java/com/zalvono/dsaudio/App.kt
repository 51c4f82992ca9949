/*
 * Sets up process-wide services when the application starts: a security provider, debugging and
 * consent helpers, crash and log reporting, the Fresco image pipeline, default preferences, a
 * foreground/background observer and a connectivity receiver. Dagger injection runs inside
 * super.onCreate, where applicationInjector first configures the relay-capable http client, so
 * connectionManager is ready before initFresco reads its cookie store and certificate setting. The
 * instance is kept in a companion singleton whose static properties expose the background flag,
 * the MainActivity first-launch flag and the application Context to code that has no Context of
 * its own.
 */
package com.zalvono.dsaudio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.zalvono.dsaudio.datasource.network.AddCookiesInterceptor
import com.zalvono.dsaudio.datasource.network.ConnectionManager
import com.zalvono.dsaudio.datasource.network.MyHttpClient
import com.zalvono.dsaudio.injection.DaggerApplicationInjector
import com.zalvono.dsaudio.injection.module.ApplicationModule
import com.zalvono.dsaudio.receiver.ConnectivityReceiver
import com.zalvono.dsaudio.util.CrashlyticsUtil
import com.zalvono.dsaudio.util.FlipperUtils
import com.zalvono.dsaudio.util.ShareAnalyticUtils
import com.zalvono.dsaudio.util.Utils
import com.zalvono.dsaudio.util.extension.registerReceiver
import com.zalvono.sylib.syhttp3.SyHttpClient
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.applog.ui.SyLogUi
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.passcode.PassCodeObserver
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import java.security.Security
import javax.inject.Inject
import org.conscrypt.Conscrypt

class App : DaggerApplication() {

    /**
     * Filled by Dagger during super.onCreate; because it is lateinit, reading it before then
     * throws.
     */
    @Inject
    lateinit var connectionManager: ConnectionManager

    /**
     * Starts true, so the app counts as backgrounded until the first onForeground callback; read
     * through the companion's isInBackground.
     */
    private var isInBackground = true
    /**
     * True only from the creation of a fresh MainActivity (no saved state) until that activity's
     * first onResumed; exposed as isMainActivityFirstLaunched.
     */
    private var mainActivityFirstOnResume = false

    override fun onCreate() {
        // Must run first: DaggerApplication injects fields here, which calls applicationInjector
        // and populates the connectionManager that initFresco uses below.
        super.onCreate()

        // Must be set before initFresco, which reads the companion context (backed by this field)
        // for the cache directory; requireNotNull would throw otherwise.
        singleton = this

        // Install Conscrypt as the first security provider unless running on SDK 29 or later
        if (!Utils.isSdk29()) {
            // Index 1 places the provider ahead of every installed one, so it is preferred for TLS
            // and crypto lookups.
            Security.insertProviderAt(Conscrypt.newProvider(), 1)
        }

        FlipperUtils.init(this)

        // The initial share-analytics state is read now; the first lambda re-reads it for a given
        // Context, and the second returns the app-side flag unchanged.
        GDPRHelper.init(this, CrashlyticsUtil.GDPR_APP_TYPE, ShareAnalyticUtils.isEnableShareAnalytics(
            this),
            { context ->
                ShareAnalyticUtils.isEnableShareAnalytics(context)
            },
            { enableShareAnalyticFromApp -> enableShareAnalyticFromApp }
        )
        GDPRHelper.setShowDialogAfterUpdate(GDPR_PROMOTE_AFTER_UPDATE)
        CrashlyticsUtil.init(this)
        SyLog.init(this, getString(R.string.app_name))
        SyLogUi.setSettingEnabled(false)

        // Runs after injection, so connectionManager is set; initFresco is public and handles
        // being called again.
        initFresco()

        // With readAgain false, the XML defaults are applied only if they have not been applied
        // before, so existing values are not overwritten.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false)

        // init passcode observer
        PassCodeObserver.register(
                this,
                object : PassCodeObserver.AppCallback {
                    override fun onForeground() {
                        // Each return to the foreground broadcasts this action to this package
                        // only, and only then clears the background flag.
                        val intent = Intent().apply {
                            action = "com.zalvono.sylib.syhttp3.UPDATE_RELAY"
                            setPackage(packageName)
                        }
                        sendBroadcast(intent)
                        isInBackground = false
                    }

                    override fun onBackground() {
                        isInBackground = true
                    }
                },
                object : PassCodeObserver.ActivityCallback {
                    override fun onCreated(activity: Activity, savedInstanceState: Bundle?) {
                        // Only MainActivity matters here; a non-null savedInstanceState means a
                        // recreation, which must not count as a first launch.
                        if (activity is MainActivity) {
                            // ignore config-changed
                            if (savedInstanceState == null) mainActivityFirstOnResume = true
                        }
                    }

                    override fun onResumed(activity: Activity) {
                        // Clears the flag at MainActivity's first resume, so
                        // isMainActivityFirstLaunched is true only between that onCreated and
                        // onResumed.
                        if (mainActivityFirstOnResume && activity is MainActivity) {
                            mainActivityFirstOnResume = false
                        }
                    }
                }
        )

        registerConnectivityReceiver()

        // Forces the light theme for every activity, whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    /**
     * Runs from applicationInjector before the injector graph is built; it clears all relay
     * records, then registers two entries, plain and secure, with the same ping path.
     */
    private fun initNetworkModule() {
        SyHttpClient.setContext(applicationContext)
        RelayUtil.clearAllRelayRecords()
        SyHttpClient.setUseHolePunch(applicationContext, true)
        RelayUtil.addRelayInfo(packageName, "http", arrayOf("dsm"), arrayOf("/webman/pingpong.cgi?quickconnect=true"))
        RelayUtil.addRelayInfo(packageName, "https", arrayOf("dsm_https"), arrayOf("/webman/pingpong.cgi?quickconnect=true"))
    }

    /**
     * Listens for the CONNECTIVITY_ACTION broadcast; nothing here unregisters it.
     */
    private fun registerConnectivityReceiver() {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(this, ConnectivityReceiver(), filter, false)
    }

    /**
     * Shuts Fresco down if it was already initialized, then initializes it
     * again with a fresh http client.
     */
    fun initFresco() {
        // Fresco can only be initialized once, so any earlier pipeline is shut down before a new
        // one is built with the current cookies and certificate setting.
        if (Fresco.hasBeenInitialized()) {
            Fresco.shutDown()
        }

        // Image requests use a client that adds the cookies from the cookie store
        val httpClient = MyHttpClient(
                connectionManager.cookieStore,
                connectionManager.preferenceManager.isVerifyCertification,
                30L
        ).apply {
            addInterceptor(AddCookiesInterceptor(connectionManager.cookieStore))
            // Both limits equal API_MAX_REQUEST (3), so at most three image requests run at once
            // across all hosts.
            client.dispatcher.apply {
                maxRequestsPerHost = API_MAX_REQUEST
                maxRequests = API_MAX_REQUEST
            }
        }

        // Every size limit is Long.MAX_VALUE, so the cache is never trimmed by size, even when
        // disk space is low; it lives under filesDir/fresco.
        val configBuilder = DiskCacheConfig.newBuilder(this)
            .setMaxCacheSize(Long.MAX_VALUE)
            .setMaxCacheSizeOnLowDiskSpace(Long.MAX_VALUE)
            .setMaxCacheSizeOnVeryLowDiskSpace(Long.MAX_VALUE)
            .setBaseDirectoryPath(context.filesDir)
            .setBaseDirectoryName("fresco")
        // Downsampling decodes large images at a reduced size to save memory.
        val config = OkHttpImagePipelineConfigFactory.newBuilder(this, httpClient.client)
            .setDownsampleEnabled(true)
            .setMainDiskCacheConfig(configBuilder.build())
            .build()
        Fresco.initialize(this, config)
    }

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        initNetworkModule()
        // DaggerApplication calls this during super.onCreate; the relay setup runs first, so
        // SyHttpClient has its context before the graph is built.
        return DaggerApplicationInjector.builder()
            .applicationModule(ApplicationModule(this))
            .build()
    }

    companion object {
        private const val API_MAX_REQUEST = 3
        private const val GDPR_PROMOTE_AFTER_UPDATE = false
        /**
         * Reports true when no App instance exists yet.
         */
        @JvmStatic
        val isInBackground: Boolean
            get() = singleton?.isInBackground ?: true
        @JvmStatic
        val isMainActivityFirstLaunched: Boolean
            get() = singleton?.mainActivityFirstOnResume ?: false

        private var singleton: App? = null
        /**
         * Throws IllegalArgumentException if read before onCreate has assigned the singleton.
         */
        @JvmStatic
        val context: Context
            get() = requireNotNull(singleton)
    }
}

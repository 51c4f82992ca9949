package com.zalvono.sylibx.udcutil.core

import android.content.Context

import com.zalvono.sylibx.udcutil.core.interfaces.IAnalytics
import com.zalvono.sylibx.udcutil.core.interfaces.ICrashlytics
import com.zalvono.sylibx.udcutil.core.interfaces.UdcProviderType
import com.zalvono.sylibx.udcutil.core.internal.UdcPrefs
import com.zalvono.sylibx.udcutil.core.internal.interfaces.IAnalyticsInternal
import com.zalvono.sylibx.udcutil.core.internal.interfaces.ICrashlyticsInternal
import com.zalvono.sylibx.udcutil.core.internal.stub.AnalyticsStub
import com.zalvono.sylibx.udcutil.core.internal.stub.CrashlyticsStub
import com.zalvono.sylibx.udcutil.core.internal.stub.UdcProviderTypeStub
import com.zalvono.sylibx.udcutil.core.internal.util.ContextHolder
import com.zalvono.sylibx.udcutil.core.internal.wrapper.AnalyticsWrapper
import com.zalvono.sylibx.udcutil.core.internal.wrapper.CrashlyticsWrapper
import com.zalvono.sylibx.udcutil.core.logger.UdcLog

import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object UdcUtil {
  const val AUTHORITY_SUFFIX: String = ".sylibx.udcutil.initprovider"

  /**
   * Filled only by init; until then getMetaDataInfo returns the default for every key.
   */
  private val mMetaDataMap: HashMap<String, Any?> = HashMap<String, Any?>()

  private val mLock: ReentrantReadWriteLock = ReentrantReadWriteLock()

  /**
   * The provider type set by `init`
   */
  @JvmStatic
  var type: UdcProviderType = UdcProviderTypeStub
    /**
     * Stays UdcProviderTypeStub until init runs.
     */
    private set

  /**
   * Should not be used without `UdcUtil.init`
   */
  private var mContextHolder: ContextHolder? = null

  /**
   * Throws IllegalStateException if `init` has not been called yet
   */
  val context: Context
    get() = checkNotNull(mContextHolder) {
      "This property should be used only after `UdcUtil.init()` is called"
    }.get()

  var debugMode: Boolean = false

  @JvmStatic
  private var mCrashlytics: ICrashlyticsInternal =
    CrashlyticsWrapper(CrashlyticsStub)
    get() {
      mLock.read {
        return field
      }
    }
    set(value) {
      mLock.write {
        // Every assigned value is wrapped again, so the getter always returns a
        // CrashlyticsWrapper.
        field = CrashlyticsWrapper(value)
      }
    }

  @JvmStatic
  val crashlytics: ICrashlytics
    get() = mLock.read { mCrashlytics }

  @JvmStatic
  private var mAnalytics: IAnalyticsInternal =
    AnalyticsWrapper(AnalyticsStub)
    get() {
      mLock.read {
        return field
      }
    }
    set(value) {
      mLock.write {
        // Every assigned value is wrapped again, so the getter always returns an AnalyticsWrapper.
        field = AnalyticsWrapper(value)
      }
    }

  @JvmStatic
  val analytics: IAnalytics
    get() = mLock.read { mAnalytics }

  /**
   * UDC feature enable status
   */
  @JvmStatic
  val isEnabled: Boolean
    get() = UdcPrefs.isEnabled

  /**
   * Restores the enable status into `UdcPrefs` and the providers.
   * Logs a warning if UDC ends up enabled without privacy agreement.
   *
   * @param privacyAgreed privacy status
   * @param converter maps the agreed status to the final enable status, defaults to identity
   */
  @JvmStatic
  @JvmOverloads
  fun restoreEnableStatus(
    privacyAgreed: Boolean,
    converter: ((Boolean) -> Boolean)? = null,
  ) {
    val convert = converter ?: { it }
    val preEnabled = UdcPrefs.isEnabled
    // A stored enabled status survives only if privacy is agreed; then the converter may override
    // it.
    val newEnabled = convert.invoke(privacyAgreed && isEnabled)

    // Only warns; the enabled status is still applied below.
    if (!privacyAgreed && newEnabled) {
      showUdcUnexpectedEnableWarning()
    }

    // Must run before UdcPrefs is updated, since preEnabled was read from it above.
    deleteUnsentData(preEnabled, newEnabled)

    UdcPrefs.setEnabled(newEnabled)
    mCrashlytics.setEnabled(newEnabled)
    mAnalytics.setEnabled(newEnabled)
  }

  /**
   * When status change, execute relative udc-provider enable.
   *
   * @param isEnabled change user setting will change UDC enable status
   * @return true if UDC changed from enabled to disabled, false for others.
   */
  @JvmStatic
  fun setEnabledByUser(isEnabled: Boolean): Boolean {
    val preEnabled = UdcPrefs.isEnabled
    deleteUnsentData(preEnabled, isEnabled)
    // Providers are updated before UdcPrefs here, the reverse of restoreEnableStatus.
    mCrashlytics.setEnabled(isEnabled)
    mAnalytics.setEnabled(isEnabled)
    UdcPrefs.setEnabled(isEnabled)

    // Example: true then false returns true; false then true, or no change, returns false.
    return preEnabled && !isEnabled
  }

  @JvmStatic
  fun migrateSavedUdcStatus(context: Context, status: Boolean) {
    UdcPrefs.migrateEnableStatus(context, status)
  }

  @Suppress("UNCHECKED_CAST")
  @JvmStatic
  fun <T : Any> getMetaDataInfo(key: String, default: T): T {
    // A value stored under the key but of another type, or null, yields the default rather than
    // throwing.
    return mMetaDataMap[key]?.takeIf { default.javaClass.isInstance(it) } as? T ?: default
  }

  private fun deleteUnsentData(preEnabled: Boolean, newEnabled: Boolean) {
    // True only when the status flips, so a no-change call keeps pending crash reports.
    if (preEnabled == !newEnabled) {
      mCrashlytics.deleteUnsentReport()
    }
  }

  internal fun init(context: Context, type: UdcProviderType, metaDataMap: Map<String, Any?>) {
    mContextHolder = ContextHolder(context)

    UdcPrefs.init(context, type = type)

    this.type = type

    // Entries are merged, so keys from an earlier init stay unless overwritten.
    mMetaDataMap.putAll(metaDataMap)
  }

  internal fun setup(crashlytics: ICrashlyticsInternal, analytics: IAnalyticsInternal) {
    mCrashlytics = crashlytics
    mAnalytics = analytics
  }

  /**
   * @return true if the crashlytics has been set
   */
  internal fun hasCrashlyticsSetup(): Boolean {
    // The delegate is the value passed to setup, wrapped once more, so this checks for a wrapper
    // rather than the stub.
    val crashlytics = (mCrashlytics as? CrashlyticsWrapper)?.delegate
    return crashlytics != null && crashlytics != CrashlyticsStub
  }

  /**
   * @return true if the analytics has been set
   */
  internal fun hasAnalyticsSetup(): Boolean {
    val analytics = (mAnalytics as? AnalyticsWrapper)?.delegate
    return analytics != AnalyticsStub
  }

  private fun showUdcUnexpectedEnableWarning() {
    UdcLog.w("WARNING", "#######################################################")
    UdcLog.w("WARNING", "#                       WARNING                       #")
    UdcLog.w("WARNING", "#                                                     #")
    UdcLog.w("WARNING", "# User not agree UDC but app still enable UDC feature #")
    UdcLog.w("WARNING", "#                                                     #")
    UdcLog.w("WARNING", "#######################################################")
  }
}

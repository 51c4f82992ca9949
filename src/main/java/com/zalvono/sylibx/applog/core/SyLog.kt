/*
 * Provides a process-wide logging facade over XLog that writes each record to logcat and to
 * rotating files under a "sylogs" folder in the app data directory. init (or initWithConfig) must
 * run first: it stores the application context, builds the shared logger and chains an
 * uncaught-exception handler, and the lazy paths, prefs and file printer all read that context.
 * Until then the v/d/i/w/e/log/json/xml calls do nothing, because the logger is null. Background
 * clear and delete tasks share one read-write lock, which guards the two task-thread fields so at
 * most one task of each kind runs.
 */
package com.zalvono.sylibx.applog.core

import android.content.Context
import android.util.Log
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog
import com.elvishew.xlog.flattener.PatternFlattener
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.clean.NeverCleanStrategy
import com.zalvono.sylibx.applog.core.formatter.GsonObjectFormatter
import com.zalvono.sylibx.applog.core.formatter.SyOutputFormatter
import com.zalvono.sylibx.applog.core.formatter.SyThreadFormatter
import com.zalvono.sylibx.applog.core.interfaces.LogConfigFunction
import com.zalvono.sylibx.applog.core.internal.SyLogPrefs
import com.zalvono.sylibx.applog.core.internal.SyLogUncaughtExceptionHandler
import com.zalvono.sylibx.applog.core.internal.doDelete
import com.zalvono.sylibx.applog.core.internal.getAppDataDirPath
import com.zalvono.sylibx.applog.core.printer.SyEnableAwarePrinter
import com.zalvono.sylibx.applog.core.strategy.SyLogFileStrategy
import java.io.File
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.thread
import kotlin.concurrent.write

object SyLog {

    private const val DEBUG = false
    private const val TAG = "SyLog"

    /**
     * Package prefix of this class including the trailing dot, e.g.
     * "com.zalvono.sylibx.applog.core.", passed as the stack-trace origin so that frames inside
     * this package are not counted as the caller.
     */
    val STACK_TRACE_ORIGIN by lazy { SyLog::class.java.name.substring(0, SyLog::class.java.name.lastIndexOf('.') + 1) }

    private lateinit var mAppContext: Context
    private var mLogger: Logger? = null
    private var mConfig: LogConfiguration? = null

    private val mLock = ReentrantReadWriteLock()
    private var mClearTaskThread: Thread? = null
    private var mDeleteTaskThread: Thread? = null

    /**
     * Reading enabled or preference before init throws, because this lazy value needs the lateinit
     * context.
     */
    private val mPrefs by lazy { SyLogPrefs(mAppContext) }

    @JvmStatic
    var enabled: Boolean
        get() = mPrefs.enabled
        set(value) {
            mPrefs.enabled = value
        }

    val preference get() = mPrefs

    /**
     * Adds the folder name with exactly one separator: "/data/app" and "/data/app/" both give
     * "/data/app/sylogs".
     */
    private val mLogRoot by lazy {
        val dir = getAppDataDirPath(mAppContext)
        if (dir.endsWith(File.separator)) "${dir}sylogs" else "$dir${File.separator}sylogs"
    }

    /**
     * Integer.MIN_VALUE as the level lets every level pass. Objects with no more specific
     * formatter are rendered by the Gson formatter.
     */
    private val mDefaultConfig: LogConfiguration by lazy {
        LogConfiguration.Builder()
            .logLevel(Integer.MIN_VALUE)
            .enableThreadInfo()
            .threadFormatter(SyThreadFormatter())
            .enableBorder()
            .borderFormatter(SyOutputFormatter())
            .addObjectFormatter(Any::class.java, GsonObjectFormatter())
            .build()
    }

    /**
     * Built eagerly because AndroidPrinter needs no context. The file printer below is lazy
     * because it needs mLogRoot.
     */
    val defaultAndroidPrinter = SyEnableAwarePrinter(AndroidPrinter())
    val defaultFilePrinter by lazy {
        SyEnableAwarePrinter(
            FilePrinter.Builder(mLogRoot)
                .fileNameGenerator(SyLogFileStrategy.getFileNameGenerator())
                .backupStrategy(SyLogFileStrategy.backupStrategy)
                .cleanStrategy(NeverCleanStrategy())
                .flattener(PatternFlattener("{d yyyy-MM-dd HH:mm:ss.SSS} {l}/{t}: {m}"))
                .build()
        )
    }

    /**
     * A second call after init only warns, so the given config is ignored.
     */
    @JvmStatic
    @Throws(IllegalStateException::class)
    fun initWithConfig(context: Context, tag: String, config: LogConfiguration) {
        if (::mAppContext.isInitialized) {
            Log.w(TAG, "SyLog is already initialized. Skip.")
            return
        }
        mConfig = config

        init(context, tag)
    }

    @JvmStatic
    @JvmOverloads
    @Throws(IllegalStateException::class)
    fun init(context: Context, tag: String, thread: Boolean = true, callStackLevel: Int = 0) {
        // Fails fast rather than storing a null context that every lazy member would later read.
        if (context.applicationContext == null) {
            throw IllegalStateException("Can not get application context, maybe called too early?")
        }

        // Double-checked so concurrent callers run initLogger and setupExceptionHandler only once.
        if (!::mAppContext.isInitialized) {
            synchronized(SyLog::class) {
                if (!::mAppContext.isInitialized) {
                    mAppContext = context.applicationContext
                    initLogger(tag, thread, callStackLevel)
                    setupExceptionHandler(tag)
                }
            }
        } else {
            Log.w(TAG, "SyLog is already initialized. Skip.")
        }
    }

    /**
     * Builds an extra logger with its own settings. When customPrinters is false the default
     * logcat and file printers are set after block runs.
     */
    fun fork(customPrinters: Boolean = false, block: Logger.Builder.() -> Unit): Logger {
        val builder = XLog.logLevel(Integer.MIN_VALUE)
        block(builder)
        if (!customPrinters) {
            builder.printers(defaultAndroidPrinter, defaultFilePrinter)
        }
        return builder.build()
    }

    @JvmStatic
    @JvmOverloads
    fun fork(customPrinters: Boolean = false, block: LogConfigFunction): Logger {
        return fork(customPrinters) { block.onConfigLogger(this) }
    }

    @JvmStatic
    fun getCurrentFileName(): String {
        return SyLogFileStrategy.currentFileName
    }

    @JvmStatic
    @JvmOverloads
    fun cleanUpLogFiles(maxSizeBytes: Long = 100 * 1024 * 1024) {
        mLock.write {
            val clearActive = mClearTaskThread != null
            if (clearActive) {
                // Another clear task is running, skip.
                devLog("Another clear task is already running, skip")
                return
            }

            // The check and this assignment happen under one write lock, so only one clear thread
            // starts, and it cannot reset the field before it is stored.
            mClearTaskThread = thread(start = true, isDaemon = true, name = "Clear log task") {
                doClearLogTask(maxSizeBytes)
            }
        }
    }

    @JvmStatic
    fun deleteAllLogFiles() {
        // This flag is read and written under the write lock, so overlapping calls start one task.
        mLock.write {
            if (mDeleteTaskThread != null) {
                // Another delete task is running, skip.
                devLog("Another delete task is already running, skip")
                return
            }

            // The thread's finally takes the write lock, so it cannot clear the field until this
            // caller, which still holds the lock, has stored it.
            mDeleteTaskThread = thread(start = true, isDaemon = true, name = "Delete All Logs task") {
                try {
                    val root = File(mLogRoot)
                    root.listFiles()?.forEach { file ->
                        doDelete(file)
                    }
                } catch (e: Exception) {
                    // ignore
                } finally {
                    mLock.write {
                        mDeleteTaskThread = null
                    }
                }
            }
        }
    }

    fun listLogFiles(): List<File> {
        val root = File(mLogRoot)
        // listFiles returns null when the folder is missing or unreadable, which gives an empty
        // list.
        return root.listFiles()?.toList() ?: emptyList()
    }

    /**
     * Only resolves a path under the log folder. The file may not exist.
     */
    fun getLogFile(fileName: String): File {
        return File(mLogRoot, fileName)
    }

    private fun initLogger(tag: String, threadInfo: Boolean, stackFrame: Int) {
        // Starts from a copy of the config from initWithConfig if one was set, else the default.
        // Only the default path honours threadInfo and stackFrame.
        val builder = LogConfiguration.Builder(mConfig ?: mDefaultConfig)
        builder.tag(tag)
        if (mConfig == null) {
            if (!threadInfo) {
                builder.disableThreadInfo()
            }
            if (stackFrame > 0) {
                builder.enableStackTrace(STACK_TRACE_ORIGIN, stackFrame)
            }
        }
        mConfig = mDefaultConfig

        // The folder is created up front so listing and the exception handler find it.
        val rootFile = File(mLogRoot)
        if (!rootFile.exists()) {
            rootFile.mkdirs()
        }

        // XLog's global logger gets only the logcat printer. File output goes through mLogger.
        XLog.init(builder.build(), defaultAndroidPrinter)
        mLogger = XLog.tag(tag)
            .printers(defaultAndroidPrinter, defaultFilePrinter)
            .build()
        devLog("SyLog initialized")
    }

    private fun doClearLogTask(maxSize: Long) {
        devLog("Clear task is running")
        try {
            // The file being written now is never deleted, even when the limit is exceeded.
            val currentFileName = getCurrentFileName()
            val root = File(mLogRoot)

            var totalSize = 0L
            // Sorted newest first, so the running total counts the newest files before the oldest.
            root.listFiles()?.apply {
                if (size > 1) {
                    sortByDescending { it.lastModified() }
                }
            }?.forEach { file ->
                totalSize += file.length()
                // With max 100 and files of 60, 50 and 30 bytes from newest to oldest, the totals
                // are 60 (kept), 110 and 140 (both deleted). The file that crosses the limit is
                // deleted too.
                if (file.name != currentFileName && totalSize > maxSize) {
                    doDelete(file)
                    devLog("Delete log file: $file")
                }
            }
        } finally {
            // Cleared in finally so a failed run still allows later clean-ups; taking the write
            // lock keeps this in step with the check in cleanUpLogFiles.
            mLock.write {
                mClearTaskThread = null
            }

            devLog("Clear task finished")
        }
    }

    private fun setupExceptionHandler(tag: String) {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        // Skips wrapping when our handler is already installed, so handlers are not stacked on top
        // of each other.
        if (current is SyLogUncaughtExceptionHandler) {
            // Already inserted.
            return
        }

        // Keeps the previous handler, which may be null, so the new handler can pass crashes on to
        // it.
        Thread.setDefaultUncaughtExceptionHandler(SyLogUncaughtExceptionHandler(mLogRoot, tag, current))
    }

    @JvmStatic
    fun v(obj: Any?) {
        // Safe-call makes every logging method a silent no-op before init.
        mLogger?.v(obj)
    }

    @JvmStatic
    fun v(array: Array<Any?>?) {
        mLogger?.v(array)
    }

    /**
     * The format and args are forwarded as a vararg spread, so Java callers and Kotlin callers
     * both reach the same overload.
     */
    @JvmStatic
    fun v(format: String?, vararg args: Any?) {
        mLogger?.v(format, *args)
    }

    @JvmStatic
    fun v(msg: String?) {
        mLogger?.v(msg)
    }

    @JvmStatic
    fun v(msg: String?, throwable: Throwable?) {
        mLogger?.v(msg, throwable)
    }

    @JvmStatic
    fun d(obj: Any?) {
        mLogger?.d(obj)
    }

    @JvmStatic
    fun d(array: Array<Any?>?) {
        mLogger?.d(array)
    }

    @JvmStatic
    fun d(format: String?, vararg args: Any?) {
        mLogger?.d(format, *args)
    }

    @JvmStatic
    fun d(msg: String?) {
        mLogger?.d(msg)
    }

    @JvmStatic
    fun d(msg: String?, throwable: Throwable?) {
        mLogger?.d(msg, throwable)
    }

    @JvmStatic
    fun i(obj: Any?) {
        mLogger?.i(obj)
    }

    @JvmStatic
    fun i(array: Array<Any?>?) {
        mLogger?.i(array)
    }

    @JvmStatic
    fun i(format: String?, vararg args: Any?) {
        mLogger?.i(format, *args)
    }

    @JvmStatic
    fun i(msg: String?) {
        mLogger?.i(msg)
    }

    @JvmStatic
    fun i(msg: String?, throwable: Throwable?) {
        mLogger?.i(msg, throwable)
    }

    @JvmStatic
    fun w(obj: Any?) {
        mLogger?.w(obj)
    }

    @JvmStatic
    fun w(array: Array<Any?>?) {
        mLogger?.w(array)
    }

    @JvmStatic
    fun w(format: String?, vararg args: Any?) {
        mLogger?.w(format, *args)
    }

    @JvmStatic
    fun w(msg: String?) {
        mLogger?.w(msg)
    }

    @JvmStatic
    fun w(msg: String?, throwable: Throwable?) {
        mLogger?.w(msg, throwable)
    }

    @JvmStatic
    fun e(obj: Any?) {
        mLogger?.e(obj)
    }

    @JvmStatic
    fun e(array: Array<Any?>?) {
        mLogger?.e(array)
    }

    @JvmStatic
    fun e(format: String?, vararg args: Any?) {
        mLogger?.e(format, *args)
    }

    @JvmStatic
    fun e(msg: String?) {
        mLogger?.e(msg)
    }

    @JvmStatic
    fun e(msg: String?, throwable: Throwable?) {
        mLogger?.e(msg, throwable)
    }

    /**
     * logLevel uses the same scale as XLog and Android levels. Records still go through both
     * printers, which check the enabled flag.
     */
    @JvmStatic
    fun log(logLevel: Int, obj: Any?) {
        mLogger?.log(logLevel, obj)
    }

    @JvmStatic
    fun log(logLevel: Int, array: Array<Any?>?) {
        mLogger?.log(logLevel, array)
    }

    @JvmStatic
    fun log(logLevel: Int, format: String?, vararg args: Any?) {
        mLogger?.log(logLevel, format, *args)
    }

    @JvmStatic
    fun log(logLevel: Int, msg: String?) {
        mLogger?.log(logLevel, msg)
    }

    @JvmStatic
    fun log(logLevel: Int, msg: String?, throwable: Throwable?) {
        mLogger?.log(logLevel, msg, throwable)
    }

    /**
     * The string is handed to the logger for JSON pretty-printing.
     */
    @JvmStatic
    fun json(msg: String?) {
        mLogger?.json(msg)
    }

    /**
     * The string is handed to the logger for XML formatting.
     */
    @JvmStatic
    fun xml(msg: String?) {
        mLogger?.xml(msg)
    }

    /**
     * Internal diagnostics go straight to logcat, bypassing XLog, and only when the compile-time
     * DEBUG flag is true.
     */
    private fun devLog(msg: String) {
        if (DEBUG) {
            Log.v(TAG, msg)
        }
    }
}

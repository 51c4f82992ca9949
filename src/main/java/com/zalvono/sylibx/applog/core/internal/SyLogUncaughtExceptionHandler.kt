/*
 * Appends a crash record to a log file when an uncaught exception reaches a thread, then passes
 * the crash on. uncaughtException writes a header from startDivider and the formatted throwable
 * into logFile. Reading logFile creates the root directory if needed and lets checkBackup roll the
 * current file aside first. The file name is SyLogFileStrategy.currentFileName plus SUFFIX. After
 * the write attempt, the original handler gets the crash if one exists and is not another instance
 * of this class; otherwise the process is killed.
 */
package com.zalvono.sylibx.applog.core.internal

import android.os.Process
import android.util.Log
import com.elvishew.xlog.flattener.PatternFlattener
import com.elvishew.xlog.formatter.message.throwable.DefaultThrowableFormatter
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.applog.core.strategy.SyLogFileStrategy
import com.zalvono.sylibx.applog.core.strategy.SynoFileSizeBackupStrategy
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import kotlin.system.exitProcess

/**
 * A [Thread.UncaughtExceptionHandler] which logs uncaught exception into file. Use with caution,
 * because if the disk fulling, the app may quit uncontrollably.
 */
internal class SyLogUncaughtExceptionHandler(
    rootPath: String, private val mTag: String,
    private val originalHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    private val mRootPath: File = File(rootPath)
    private val mFlattener: PatternFlattener =
        PatternFlattener("{d yyyy-MM-dd hh:mm:ss.SSS} {l}/{t}: {m}")
    private val mThrowableFormatter: DefaultThrowableFormatter = DefaultThrowableFormatter()
    private val backupStrategy: SynoFileSizeBackupStrategy = SyLogFileStrategy.backupStrategy

    override fun uncaughtException(thread: Thread?, throwable: Throwable?) {
        // Only the write is skipped when logging is disabled; the handoff below still runs, so the
        // crash is not swallowed.
        if (SyLog.enabled) {
            try {
                // The file is opened in append mode, so earlier crash records are kept. Any
                // failure while writing is only reported to logcat, so control still reaches the
                // handoff below.
                PrintStream(
                    FileOutputStream(logFile, true),
                    false,
                    "UTF-8"
                ).apply {
                    print(startDivider(thread))
                    print(mThrowableFormatter.format(throwable))
                    flush()
                    close()
                }
            } catch (e: Throwable) {
                Log.e(TAG, "Throw on uncaught", e)
            }
        }

        // Use original handler, if it is valid (not null or another SyLogUncaughtExceptionHandler).
        originalHandler?.let {
            // Skipping another instance of this handler avoids a second crash write. Null
            // arguments are replaced so the delegate receives non-null values.
            if (it !is SyLogUncaughtExceptionHandler) {
                it.uncaughtException(thread ?: Thread.currentThread(), throwable ?: Exception("Nothing passed to uncaughtException"))
                return
            }
        }

        // This is reached only when there is no usable original handler, and exitProcess with
        // EXIT_CODE follows.
        Process.killProcess(Process.myPid())
        exitProcess(EXIT_CODE) // make sure the app process die.
    }

    /**
     * Produces a header such as "<time> E/<mTag>: ------ FATAL : main Thread[...] ------" ahead of
     * the stack trace.
     */
    private fun startDivider(thread: Thread?): CharSequence {
        return mFlattener.flatten(
            System.currentTimeMillis(),
            Log.ERROR,
            mTag,
            "------ FATAL : ${thread?.name} $thread ------\n"
        )
    }

    /**
     * Each read of this property touches the disk and may rename a file, so it is read once per
     * crash.
     */
    private val logFile: File
        get() = File(mRootPath.also { if (!it.exists()) it.mkdirs() }, fileName + SUFFIX)
            .also { checkBackup(it) }

    /**
     * When the strategy reports the file as too large, it is renamed to fileName + infix + current
     * millis + SUFFIX, and the next write starts a fresh file at the same path. The result of the
     * rename is ignored.
     */
    private fun checkBackup(file: File) {
        if (backupStrategy.shouldBackup(file)) {
            file.renameTo(
                File(
                    mRootPath,
                    backupStrategy.newFileName(fileName) + SUFFIX
                )
            )
        }
    }

    private val fileName: String
        get() = SyLogFileStrategy.currentFileName

    companion object {
        private const val EXIT_CODE = 10
        private const val TAG = "SyLogException"

        const val SUFFIX = "-crash"
    }
}

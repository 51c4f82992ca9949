/*
 * Merges the named log files into one temporary file on a background thread. It then hands back
 * that file and a line-capped preview of it. doInBackground sums the file sizes into a
 * ProgressInfo, and mergeLogFiles writes the info sections and then the sorted files. The same
 * ProgressInfo is published as files and bytes are copied. Results go to a weakly held callback,
 * so nothing is reported once it is collected.
 */
package com.zalvono.sylibx.applog.ui.task

import android.content.Context
import android.os.AsyncTask
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.applog.core.strategy.SyLogFileStrategy
import com.zalvono.sylibx.applog.ui.SyLogUi
import com.zalvono.sylibx.applog.ui.data.InfoSection
import com.zalvono.sylibx.applog.ui.task.MergeLogfileTask.ProgressInfo
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintStream
import java.lang.ref.WeakReference
import kotlin.math.floor

class MergeLogfileTask(
    context: Context,
    private val mFilenames: List<String>,
    private val mInfoSections: List<InfoSection>,
    callback: Callbacks?
) : AsyncTask<Unit, ProgressInfo, List<String>>() {

    interface Callbacks {
        fun onProgress(progress: ProgressInfo)
        fun onFinished(file: File?, preViewLines: List<String>)
    }

    private val mAppContext: Context = context.applicationContext
    private val mCallbackRef: WeakReference<Callbacks?> = WeakReference(callback)
    /**
     * Set in doInBackground and read in onPostExecute, so onFinished receives the merged file.
     */
    private var mMergedFile: File? = null
    /**
     * Shared by doInBackground, mergeLogFiles and copyTo; it is changed in place and the same
     * instance is published every time.
     */
    private var mProgress: ProgressInfo? = null

    fun stop() {
        cancel(true)
    }

    override fun onProgressUpdate(vararg values: ProgressInfo) {
        values.firstOrNull()?.let { progress ->
            mCallbackRef.get()?.onProgress(progress)
        }
    }

    override fun doInBackground(vararg params: Unit?): List<String> {
        val files = mutableListOf<File>()
        var totalSize = 0L
        mFilenames.forEach { fn ->
            val file = SyLog.getLogFile(fn)
            files.add(file)
            totalSize += (file.length())
        }
        // A missing file adds 0 to totalSize, since File.length() returns 0 for it.
        mProgress = ProgressInfo(files.size, totalSize)

        val file = mergeLogFiles(mAppContext, files, mInfoSections)
        mMergedFile = file

        // read merged log file for preview
        val preViewLines = file.bufferedReader()
            .useLines { seq -> seq.take(MAX_LINES + 1).toMutableList() }

        // With MAX_LINES 1000, a 1500-line file reads 1001 lines, so the last is replaced by a
        // marker; a 1000-line file is returned whole.
        if (preViewLines.size > MAX_LINES) {
            preViewLines.removeLast() // drop the extra line read to detect truncation
            preViewLines.add("... (truncated)")
        }

        return preViewLines
    }

    override fun onPostExecute(result: List<String>) {
        super.onPostExecute(result)

        mCallbackRef.get()?.onFinished(mMergedFile, result)
    }

    override fun onCancelled() {
        SyLogUi.clearTempFolders(mAppContext) // delete temp merged file
        super.onCancelled()
    }

    private fun mergeLogFiles(
        context: Context,
        files: List<File>,
        infoSections: List<InfoSection> = emptyList()
    ): File {
        // Clearing first leaves only the newest merged file in the temp folder.
        SyLogUi.clearTempFolders(context)

        val appLogFiles = SyLogFileStrategy.sortFiles(files, order = true, secondCrash = true)

        // merge all in a tmp file
        val tmpFile = File(SyLogUi.getTempFolder(context), "${context.packageName}_${System.currentTimeMillis()}.log")
        PrintStream(FileOutputStream(tmpFile), true).use { ps ->
            var isFirstFile = true
            var isPrevCrash = false

            // dump info set first
            for (infoSection in infoSections) {
                ps.println(infoSection.title)
                for (item in infoSection.items) {
                    ps.println("\t[${item.title}] : ${item.value}")
                }
                // Any info section counts as prior output, so the first log file then gets a
                // leading blank line.
                isFirstFile = false
            }

            publish(mProgress)
            for (f in appLogFiles) {
                val isCurrentCrash = f.name.endsWith("-crash")

                // Files that don't exist are skipped but still counted in the progress.
                if (f.exists()) {
                    // check whether crash files
                    var msg = if (isPrevCrash == isCurrentCrash) "" else {
                        // put emphasis line between normal/crash files
                        (if (isCurrentCrash) " ****** beginning of crash" else " ****** beginning of log") +
                                "\n\n"
                    }
                    if (!isFirstFile) {
                        // adding a new line as leading to avoid confusion
                        // because Log also has a new line at the end
                        ps.println()
                    }
                    // msg is empty unless the crash state differs from the last written file.
                    // Because isPrevCrash starts false, a first crash file gets the crash banner
                    // and a first normal file gets none.
                    ps.print(msg)
                    f.inputStream().buffered().use { copyTo(it, ps) }
                    isFirstFile = false

                    isPrevCrash = isCurrentCrash
                }
                publish(mProgress?.addFile())
            }
        }
        return tmpFile
    }

    /**
     * Publishes after each chunk, so a 20000-byte file is read as 8192, 8192 and 3616 bytes with
     * three updates; the loop ends when read returns -1.
     */
    private fun copyTo(ipt: InputStream, out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE) {
        val buffer = ByteArray(bufferSize)
        var bytesRead = ipt.read(buffer)
        while (bytesRead >= 0) {
            out.write(buffer, 0, bytesRead)
            publish(mProgress?.addSize(bytesRead.toLong()))
            bytesRead = ipt.read(buffer)
        }
    }

    private fun publish(progress: ProgressInfo?) {
        progress ?: return

        publishProgress(progress)
    }

    /**
     * The counters only grow, through addFile and addSize, which return this same instance so it
     * can be passed straight to publish.
     */
    class ProgressInfo(val totalFiles: Int, val totalSize: Long) {
        var currentFile: Int = 0
            private set
        var currentSize: Long = 0
            private set

        /**
         * Rounded down, for example 5000 of 12000 bytes gives 41.
         */
        fun getPercentage() = floor(currentSize.toDouble() / totalSize.toDouble() * 100).toInt()

        fun addFile(): ProgressInfo {
            currentFile++

            return this
        }

        fun addSize(size: Long): ProgressInfo {
            currentSize += size

            return this
        }
    }

    companion object {
        private const val DEFAULT_BUFFER_SIZE = 8192
        private const val MAX_LINES = 1000
    }
}

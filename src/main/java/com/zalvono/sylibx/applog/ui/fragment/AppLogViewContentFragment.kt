/*
 * Shows the merged contents of a set of log files. onCreateView binds and sets up the views, reads
 * the file names from the arguments, and starts a MergeLogfileTask with them and any info sections
 * the host activity supplies. The task reports back through onProgress, which updates the progress
 * text and bar, and through onFinished, which hides the progress area, keeps the merged file and
 * fills the list with the preview lines. Share opens SyLogUi's share intent for the merged file,
 * and the task is stopped when the view is destroyed or before a new one starts.
 */
package com.zalvono.sylibx.applog.ui.fragment

import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.sylibx.applog.ui.R
import com.zalvono.sylibx.applog.ui.SyLogUi
import com.zalvono.sylibx.applog.ui.adapter.AppLogTextLineAdapter
import com.zalvono.sylibx.applog.ui.data.InfoSection
import com.zalvono.sylibx.applog.ui.interfaces.IInfoSectionHolder
import com.zalvono.sylibx.applog.ui.task.MergeLogfileTask
import java.io.File
import java.util.Locale

class AppLogViewContentFragment : Fragment(), MergeLogfileTask.Callbacks {

    private lateinit var mToolbar: Toolbar
    private lateinit var mToolbarTitle: TextView
    private lateinit var mProgressContainer: LinearLayout
    private lateinit var mProgressText: TextView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTextBtnShare: TextView
    /**
     * Created once per fragment instance, so the same adapter is reattached whenever the view is
     * recreated.
     */
    private val mAdapter = AppLogTextLineAdapter()

    private var mMergeFileTask: MergeLogfileTask? = null
    /**
     * Stays null until a merge finishes, or if the task passes null, and sharing does nothing in
     * either case.
     */
    private var mMergedFile: File? = null
    private val mFileNameList = arrayListOf<String>()

    companion object {
        private const val KEY_FILES = "key_files"

        // The list is copied into an ArrayList because Bundle.putStringArrayList accepts only that
        // type.
        fun newInstance(files: List<String>) = AppLogViewContentFragment().apply {
            arguments = Bundle().apply {
                putStringArrayList(KEY_FILES, ArrayList(files))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.applog_fragment_viewlog, container, false).apply {
            // bindView must run before initView, which reads the lateinit views; in the other
            // order the first access would throw UninitializedPropertyAccessException.
            bindView(this)
        }.also {
            initView()

            // Missing arguments or a missing key give an empty list, and null names are dropped
            // before the list is handed to the task.
            val args = arguments ?: Bundle()
            val fileNameList = args.getStringArrayList(KEY_FILES) ?: emptyList()
            mFileNameList.clear()
            mFileNameList.addAll(fileNameList.filterNotNull())

            // Stops a task left over from an earlier view so that two merges never report into
            // this fragment at once.
            mMergeFileTask?.stop()
            // With no context, no task starts and the progress area stays visible.
            context?.let { context ->
                mMergeFileTask = MergeLogfileTask(context, mFileNameList, getInfoSections(), this).apply {
                    execute()
                }
            }
        }

    override fun onDestroyView() {
        // Callbacks write to the views, so the task is stopped before they are torn down.
        mMergeFileTask?.stop()

        super.onDestroyView()
    }

    /**
     * Info sections provided by the hosting activity, if it implements [IInfoSectionHolder].
     */
    private fun getInfoSections(): List<InfoSection> = (activity as? IInfoSectionHolder)?.getInfoSectionList() ?: emptyList()

    private fun onShareClicked() {
        val context = context ?: return
        mMergedFile?.run {
            startActivity(SyLogUi.getShareFileIntent(context, this))
        }
    }

    // MergeLogfileTask.Callbacks
    override fun onFinished(file: File?, preViewLines: List<String>) {
        onLogFileMerged(file, preViewLines)
    }

    override fun onProgress(progress: MergeLogfileTask.ProgressInfo) {
        // Produces text such as "1.00 MB / 4.00 MB (1/3)": bytes done and total, then the current
        // file and the file count.
        mProgressText.text = String.format(
            Locale.ENGLISH,
            "%s / %s (%s/%s)",
            Formatter.formatFileSize(context, progress.currentSize),
            Formatter.formatFileSize(context, progress.totalSize),
            progress.currentFile,
            progress.totalFiles
        )
        mProgressBar.progress = progress.getPercentage()
    }

    private fun onLogFileMerged(file: File?, content: List<String>) {
        // A callback can arrive after the fragment is detached, and returning here keeps it from
        // touching views or the context then.
        if (!isAdded || context == null) return

        mProgressContainer.visibility = View.GONE
        mMergedFile = file
        // Share is enabled only when the preview has at least one line, and a disabled button is
        // dimmed to 0.4 alpha.
        mTextBtnShare.isEnabled = content.isNotEmpty()
        mTextBtnShare.alpha = if (mTextBtnShare.isEnabled) 1.0f else 0.4f

        mAdapter.submitList(content)
    }

    private fun initView() {
        mToolbar.apply {
            setNavigationIcon(R.drawable.applog_navi_close)
            setNavigationOnClickListener {
                // Closing uses the activity's back handling, so the host decides what leaving this
                // screen means.
                activity?.onBackPressed()
            }
        }
        mToolbarTitle.setText(R.string.applog_view_logs)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        mTextBtnShare.setOnClickListener {
            onShareClicked()
        }
    }

    private fun bindView(root: View) {
        mToolbar = root.findViewById(R.id.toolbar)
        mToolbarTitle = root.findViewById(R.id.toolbar_title)
        mProgressContainer = root.findViewById(R.id.progressContainer)
        mProgressText = root.findViewById(R.id.progressText)
        mProgressBar = root.findViewById(R.id.progressBar)
        mRecyclerView = root.findViewById(R.id.recyclerView)
        mTextBtnShare = root.findViewById(R.id.btn_share)
    }
}

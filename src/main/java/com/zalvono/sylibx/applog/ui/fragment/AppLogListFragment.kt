/*
 * Lists the log files reported by SyLog, ordered through SyLogFileStrategy.sortFiles, lets the
 * user pick some, and opens AppLogViewContentFragment for the picked file names. onCreateView
 * inflates the layout, then runs bindView, then initView, which wires the toolbar, menu and button
 * and submits the list. The adapter's selection callback drives onSelectChanged, which keeps the
 * view button's label, enabled state and opacity in step with the current selection.
 */
package com.zalvono.sylibx.applog.ui.fragment

import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.applog.core.strategy.SyLogFileStrategy
import com.zalvono.sylibx.applog.ui.R
import com.zalvono.sylibx.applog.ui.adapter.AppLogFileAdapter
import com.zalvono.sylibx.applog.ui.data.LogFileItem
import com.zalvono.sylibx.applog.ui.ktx.addFragment

class AppLogListFragment : Fragment() {

    private lateinit var mToolbar: Toolbar
    private lateinit var mToolbarTitle: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTextBtnView: TextView

    private val mAdapter = AppLogFileAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.applog_fragment_loglist, container, false).also {
            bindView(it)
            initView()
            // Set after initView has already submitted the list, so the button keeps its layout
            // state until the adapter first reports a selection.
            mAdapter.onSelectListener = {
                onSelectChanged(it)
            }
        }
    }

    private fun onMenuItemClicked(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menu_select_all -> mAdapter.checkAll(true)
            R.id.menu_deselect_all -> mAdapter.checkAll(false)
        }
        // Returns true for every menu id, known or not, so each click counts as handled.
        return true
    }

    private fun onViewLogClicked() {
        activity.addFragment(
            AppLogViewContentFragment.newInstance(mAdapter.getSelectedFileNames()),
            R.id.fragment_container
        )
    }

    /**
     * The button is first reset to its plain, disabled, 0.4-alpha state and is only restyled when
     * something is picked. For example, picking files of 1024 and 2048 bytes gives the view label,
     * then "(2)", then the formatted size of 3072 bytes.
     */
    private fun onSelectChanged(checkedItems: List<LogFileItem>) {
        mTextBtnView.setText(R.string.applog_str_view)
        mTextBtnView.isEnabled = checkedItems.isNotEmpty()
        mTextBtnView.alpha = 0.4f
        if (checkedItems.isNotEmpty()) {
            val formatSize = Formatter.formatFileSize(
                context,
                checkedItems.sumOf { it.fileSize })
            mTextBtnView.text =
                "${getString(R.string.applog_str_view)} (${checkedItems.size}) - $formatSize"
            mTextBtnView.alpha = 1f
        }
    }

    private fun initView() {
        mToolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        mToolbar.inflateMenu(R.menu.applog_menu_log_list)
        mToolbar.setOnMenuItemClickListener { onMenuItemClicked(it) }
        mToolbarTitle.setText(R.string.applog_str_logs)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        mTextBtnView.setOnClickListener {
            onViewLogClicked()
        }

        // Both flags are passed as false and the sorted files are wrapped as LogFileItem before
        // they go to the adapter.
        val files = SyLogFileStrategy.sortFiles(SyLog.listLogFiles(), false, false)
        val items = LogFileItem.fromList(files)
        mAdapter.submitList(items)
    }

    /**
     * Must run before initView, because the lateinit views it assigns are read there.
     */
    private fun bindView(view: View) {
        mToolbar = view.findViewById(R.id.toolbar)
        mToolbarTitle = view.findViewById(R.id.toolbar_title)
        mRecyclerView = view.findViewById(R.id.recyclerView)
        mTextBtnView = view.findViewById(R.id.btn_view_log)
    }

    companion object {
        fun newInstance() = AppLogListFragment()
    }
}

/*
 * Settings screen that shows a RecyclerView of setting items built from this fragment's arguments.
 * newInstance stores the info argument through toBundle and the custom section under
 * "custom_arguments". onCreateView reads both back and passes them to SettingViewItem.parse. The
 * adapter's callbacks write SyLog.enabled and put AppLogListFragment into fragment_container in
 * place of this screen.
 */
package com.zalvono.sylibx.applog.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.applog.ui.R
import com.zalvono.sylibx.applog.ui.adapter.AppLogSettingAdapter
import com.zalvono.sylibx.applog.ui.data.CustomSection
import com.zalvono.sylibx.applog.ui.data.SettingViewItem
import com.zalvono.sylibx.applog.ui.interfaces.IInfoSectionHolder
import com.zalvono.sylibx.applog.ui.ktx.replaceFragment
import com.zalvono.sylibx.applog.ui.ktx.toBundle

class AppLogSettingFragment : Fragment() {

    private lateinit var mToolbar: Toolbar
    private lateinit var mToolbarTitle: TextView
    private lateinit var mRecyclerView: RecyclerView

    private val mAdapter = AppLogSettingAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.applog_fragment_settings, container, false).also {
            bindView(it)
            initView()
            mAdapter.onEnableLogToggle = {
                onEnableChange(it)
            }
            mAdapter.onLogClickListener = {
                onClickLogs()
            }
            // The safe cast yields null when the key is absent or holds another type; orEmpty then
            // gives an empty info list.
            val infoArgument = arguments?.getSerializable("arguments") as? IInfoSectionHolder.Argument
            val infoSections = infoArgument?.infoList.orEmpty()
            val customArguments = arguments?.getParcelable<CustomSection>("custom_arguments")
            mAdapter.submitList(SettingViewItem.parse(infoSections, customArguments))
        }
    }

    private fun onEnableChange(enabled: Boolean) {
        // Writes the shared SyLog flag directly, so the change applies beyond this screen.
        SyLog.enabled = enabled
    }

    private fun onClickLogs() {
        activity.replaceFragment(AppLogListFragment.newInstance(), R.id.fragment_container)
    }

    private fun initView() {
        mToolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        mToolbarTitle.setText(R.string.applog_log_setting)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
    }

    private fun bindView(view: View) {
        mToolbar = view.findViewById(R.id.toolbar)
        mToolbarTitle = view.findViewById(R.id.toolbar_title)
        mRecyclerView = view.findViewById(R.id.recyclerView)
    }

    companion object {
        /**
         * The info bundle is set before the custom section is added, so the assignment from
         * toBundle cannot drop the "custom_arguments" entry.
         */
        fun newInstance(infoArgs: IInfoSectionHolder.Argument?, customArgs: CustomSection? = null) = AppLogSettingFragment().apply {
            infoArgs?.let {
                arguments = it.toBundle()
            }

            customArgs?.let {
                // Without info arguments there is no bundle yet, so one is created to hold the
                // custom section alone.
                if (arguments == null) {
                    arguments = Bundle()
                }
                arguments?.putParcelable("custom_arguments", it)
            }
        }
    }
}

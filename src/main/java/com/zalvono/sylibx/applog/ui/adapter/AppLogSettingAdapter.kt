/*
 * Renders a settings screen in a RecyclerView from SettingViewItem entries, with one of five
 * layouts per item type. getItemViewType returns the type's ordinal, onCreateViewHolder maps that
 * ordinal back to a layout and holder, and onBindViewHolder passes the item to that holder's
 * bindData. Toggle and logs rows report user actions through the two callback properties, which
 * the host assigns. Custom rows send the item's pendingIntent. List updates are diffed with
 * DIFF_CALLBACK, which defers to the item's own identity and content checks.
 */
package com.zalvono.sylibx.applog.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.applog.ui.R
import com.zalvono.sylibx.applog.ui.data.SettingViewItem

internal class AppLogSettingAdapter :
    ListAdapter<SettingViewItem, AppLogSettingAdapter.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Called when the logs row is tapped; while it is null, taps on that row do nothing.
     */
    var onLogClickListener: (() -> Unit)? = null
    /**
     * Receives the switch's new checked state; while it is null, flipping the switch changes only
     * the switch itself.
     */
    var onEnableLogToggle: ((Boolean) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // The ordinal serves as the view type, so the branches in onCreateViewHolder must compare
        // against the same Type ordinals.
        return getItem(position).type.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each branch inflates with attachToRoot false, because RecyclerView attaches the holder's
        // view itself.
        return when (viewType) {
            SettingViewItem.Type.TOGGLE.ordinal -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.applog_setting_item_main_switch_option, parent, false)
                EnableToggleViewHolder(view)
            }
            SettingViewItem.Type.SECTION.ordinal -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.applog_setting_item_section_header, parent, false)
                SectionViewHolder(view)
            }
            SettingViewItem.Type.ITEM.ordinal -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.applog_setting_item_section_item, parent, false)
                ItemViewHolder(view)
            }
            SettingViewItem.Type.LOGS.ordinal -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.applog_setting_item_logs, parent, false)
                LogsViewHolder(view)
            }
            SettingViewItem.Type.CUSTOM.ordinal -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.applog_setting_item_custom_item, parent, false)
                CustomViewHolder(view)
            }
            else -> {
                // Reached only when the view type matches none of the five Type constants listed
                // above.
                throw IllegalArgumentException("onCreateViewHolder with invalid item type")
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindData(item)
    }

    /**
     * A shared base type lets onBindViewHolder call bindData without knowing which concrete holder
     * it has.
     */
    abstract inner class ViewHolder(private val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        abstract fun bindData(item: SettingViewItem)
    }

    inner class EnableToggleViewHolder(private val rootView: View) : ViewHolder(rootView) {
        private val mSwitch: Switch? = rootView.findViewById(R.id.switch_enable)
        override fun bindData(item: SettingViewItem) {
            // The switch state comes from the global SyLog.enabled, not from anything stored in
            // the item.
            mSwitch?.isChecked = SyLog.enabled
            // A new listener is installed on every bind and replaces the one left by the previous
            // binding of this holder.
            mSwitch?.setOnCheckedChangeListener { _, isChecked ->
                onEnableLogToggle?.invoke(isChecked)
            }
        }
    }

    inner class SectionViewHolder(private val rootView: View) : ViewHolder(rootView) {
        private val mTitle: TextView? = rootView.findViewById(R.id.section_name)
        override fun bindData(item: SettingViewItem) {
            mTitle?.text = item.title
        }
    }

    inner class ItemViewHolder(private val rootView: View) : ViewHolder(rootView) {
        private val mTitle: TextView? = rootView.findViewById(R.id.item_title)
        private val mValue: TextView? = rootView.findViewById(R.id.item_value)
        override fun bindData(item: SettingViewItem) {
            mTitle?.text = item.title
            mValue?.text = item.value
        }
    }

    inner class LogsViewHolder(private val rootView: View) : ViewHolder(rootView) {
        override fun bindData(item: SettingViewItem) {
            // The view is looked up on each bind; if the layout has no layout_root, the row gets
            // no click handler.
            rootView.findViewById<View>(R.id.layout_root)?.setOnClickListener {
                onLogClickListener?.invoke()
            }
        }
    }

    inner class CustomViewHolder(private val rootView: View) : ViewHolder(rootView) {
        private val mTitle: TextView? = rootView.findViewById(R.id.item_title)
        private val mLayoutRoot: View? = rootView.findViewById(R.id.layout_root)
        override fun bindData(item: SettingViewItem) {
            mTitle?.text = item.title
            mLayoutRoot?.setOnClickListener {
                // When the item carries a pendingIntent, a tap sends it. Any Throwable is logged
                // under the item's title instead of escaping the click handler.
                item.pendingIntent?.let { pendingIntent ->
                    try {
                        pendingIntent.send()
                    } catch (e: Throwable) {
                        SyLog.e(item.title, e)
                    }
                } ?: run {
                    // With no pendingIntent set, a tap only logs a warning.
                    SyLog.w("${item.title} pendingIntent is null")
                }
            }
        }
    }

    companion object {
        /**
         * DiffUtil uses areItemsTheSame to decide whether two entries are the same row. It uses
         * areContentsTheSame to decide whether that row needs rebinding. Both decisions are
         * delegated to SettingViewItem.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<SettingViewItem> =
            object : DiffUtil.ItemCallback<SettingViewItem>() {
                override fun areItemsTheSame(
                    oldItem: SettingViewItem,
                    newItem: SettingViewItem
                ): Boolean {
                    return oldItem.isItemTheSame(newItem)
                }

                override fun areContentsTheSame(
                    oldItem: SettingViewItem,
                    newItem: SettingViewItem
                ): Boolean {
                    return oldItem.isContentTheSame(newItem)
                }
            }
    }
}

/*
 * Shows log files as checkable rows in a RecyclerView and keeps the selection inside the items
 * themselves. Each toggle, whether from the checkbox or a tap on the row, copies the current list
 * with one item's checked flag changed and submits it. The overridden submitList reports the
 * checked items to onSelectListener before DiffUtil compares the old and new lists. Selection is
 * read back as file names from the current list.
 */
package com.zalvono.sylibx.applog.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.sylibx.applog.core.strategy.SyLogFileStrategy
import com.zalvono.sylibx.applog.ui.R
import com.zalvono.sylibx.applog.ui.data.LogFileItem

class AppLogFileAdapter : ListAdapter<LogFileItem, AppLogFileAdapter.LogFileViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LogFileItem>() {
            override fun areItemsTheSame(oldItem: LogFileItem, newItem: LogFileItem): Boolean {
                return oldItem.isItemTheSame(newItem)
            }

            override fun areContentsTheSame(oldItem: LogFileItem, newItem: LogFileItem): Boolean {
                return oldItem.isContentTheSame(newItem)
            }
        }
    }

    /**
     * Called on every submit, including each single toggle, with the checked items of the list
     * being submitted.
     */
    var onSelectListener: ((List<LogFileItem>) -> Unit)? = null

    /**
     * Reads currentList, which changes only after the differ has applied a submitted list.
     */
    fun getSelectedFileNames(): List<String> = currentList.filter { it.checked }.map { it.filename }

    fun checkAll(checked:Boolean = true) {
        // Passes every index, so three rows give 0, 1, 2 and each item gets the same flag.
        submitList(changeCheckStatus(checked, *(0..< currentList.size).toList().toIntArray()))
    }

    override fun submitList(list: List<LogFileItem>?) {
        // A null list reports an empty selection, while the null itself still goes to the
        // superclass.
        val logFileList = list ?: mutableListOf()

        onSelectListener?.invoke(logFileList.filter { it.checked })
        super.submitList(list)
    }

    internal fun changeCheckStatus(checked: Boolean, vararg position: Int): List<LogFileItem> {
        // Works on a copy of currentList; indices outside it, such as RecyclerView.NO_POSITION
        // (-1) from a detached holder, are skipped.
        val result = ArrayList(currentList).apply {
            position.forEach { index ->
                if (index in indices) {
                    // Putting in a new item instead of changing the old one lets the diff callback
                    // see the old and new checked values as different contents.
                    this[index] = get(index).copy(checked = checked)
                }
            }
        }

        return result
    }

    //region RecyclerView.Adapter
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogFileViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(
                R.layout.applog_logs_file_item,
                parent,
                false
            ).run {
                LogFileViewHolder(
                    this
                )
            }
    }

    override fun onBindViewHolder(holder: LogFileViewHolder, position: Int) {
        holder.bindData(getItem(position))
    }
    //endregion

    inner class LogFileViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

        /**
         * A lookup is null if the layout lacks that id, and every use of it below is then skipped.
         */
        private val mLayoutRoot: View? = rootView.findViewById(R.id.layout_root)
        private val mDivider: View? = rootView.findViewById(R.id.divider_line)
        private val mFileName: TextView? = rootView.findViewById(R.id.file_name)
        internal val mCheck: CheckBox? = rootView.findViewById(R.id.checkBox)

        fun bindData(item: LogFileItem) {
            mFileName?.text = SyLogFileStrategy.getFileDisplayName(item.file)
            mCheck?.isChecked = item.checked
            mDivider?.isVisible = item.showDivider

            // The position is read when the box toggles, not when the row is bound, so it follows
            // the row if items move.
            mCheck?.setOnCheckedChangeListener { _, isChecked ->
                val checkedList = changeCheckStatus(isChecked, adapterPosition)

                submitList(checkedList)
            }

            mLayoutRoot?.setOnClickListener {
                // Flipping the box fires the listener above, so a row tap and a box tap take the
                // same path.
                mCheck?.isChecked = !(mCheck?.isChecked ?: true)
            }
        }
    }
}

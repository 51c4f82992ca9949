/*
 * Shows a list of strings in a RecyclerView, one text row per string, each with a hanging indent.
 * Each holder converts an 8 dp base margin to pixels once, when it is created. bindData then wraps
 * the line in a LeadingMarginSpan, so the first line is indented by that margin and wrapped lines
 * by twice that amount. List updates are diffed with DIFF_CALLBACK, which compares strings by
 * reference for identity and by value for contents.
 */
package com.zalvono.sylibx.applog.ui.adapter

import android.content.Context
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zalvono.sylibx.applog.ui.R

internal class AppLogTextLineAdapter : ListAdapter<String, AppLogTextLineAdapter.ViewHolder>(
    DIFF_CALLBACK
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.applog_item_text_line, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindData(item)
    }

    inner class ViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val mText: TextView? = rootView.findViewById(R.id.textView)
        private val mFirstLineMargin: Int
        private val mOtherLineMargin: Int

        init {
            val context = rootView.context
            // Computed once per holder from the view's display metrics. For example, at density
            // 2.0, 8 dp becomes 16 px (toInt drops any fraction), and wrapped lines get 32 px.
            mFirstLineMargin = toPx(MARGIN_FIRST_LINE_DP, context).toInt()
            // Wrapped lines are indented further than the first line
            mOtherLineMargin = mFirstLineMargin * 2
        }

        fun bindData(line: String) {
            val spannable = SpannableString(line)
            // The span covers the whole string, so every wrapped line of it gets the indent.
            spannable.setSpan(
                LeadingMarginSpan.Standard(mFirstLineMargin, mOtherLineMargin),
                0,
                line.length,
                0
            )
            mText?.text = spannable
        }
    }

    /**
     * Scales dp to pixels using the standard dip unit conversion against the given display
     * metrics.
     */
    private fun toPx(dp: Float, context: Context): Float {
        val resources = context.resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    companion object {
        private const val MARGIN_FIRST_LINE_DP = 8f

        val DIFF_CALLBACK: DiffUtil.ItemCallback<String> = object : DiffUtil.ItemCallback<String>() {
            // Reference equality means equal text held in a new String instance counts as a
            // different row. DiffUtil then treats it as a removal plus an insertion, and
            // areContentsTheSame is never reached for that pair.
            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem === newItem
            }

            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem == newItem
            }
        }
    }
}

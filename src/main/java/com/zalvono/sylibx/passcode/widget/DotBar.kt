/*
 * Shows a row of four dot images and fills the first N of them by drawable level. The dot drawable
 * comes from the DotBar styleable attribute, and the dots are built in onFinishInflate. setDot
 * stores the count and redraws only when the count changes; dotList and currentDot expose the
 * views and that count.
 */
package com.zalvono.sylibx.passcode.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.zalvono.sylibx.passcode.R

open class DotBar(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {
    private val mDotViewList = ArrayList<ImageView>()
    private var mDotResId = 0
    private var mCurrentDots = 0

    init {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.DotBar, 0, 0)
        try {
            // Falls back to level_dot_l when the layout sets no dot attribute.
            mDotResId = array.getResourceId(R.styleable.DotBar_dot, R.drawable.level_dot_l)
        } finally {
            // Recycling in finally frees the typed array even if the lookup throws.
            array.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Exactly four dots are created, each square at dotbar_box_size with dotbar_padding on
        // every side.
        for (i in 0..3) {
            val dotImage = ImageView(context)
            dotImage.setImageResource(mDotResId)
            val height = dotImage.resources.getDimensionPixelOffset(R.dimen.dotbar_box_size)
            val padding = dotImage.resources.getDimensionPixelOffset(R.dimen.dotbar_padding)
            dotImage.layoutParams = LinearLayout.LayoutParams(height, height)
            dotImage.setPadding(padding, padding, padding, padding)
            mDotViewList.add(dotImage)
            addView(dotImage)
        }
    }

    fun setDot(dot: Int) {
        // A repeated value skips the redraw. Before inflation the list is empty, so no dot
        // changes.
        if (mCurrentDots != dot) {
            mCurrentDots = dot
            changeDot(mCurrentDots)
        }
    }

    private fun changeDot(dot: Int) {
        // Example: setDot(2) gives temp 20, so dots one and two get level 10 and the rest get 0.
        // Counts above four fill every dot; zero or negative counts fill none.
        var temp = dot * LEVEL_PER_DOT
        for (img in mDotViewList) {
            img.setImageLevel(if (temp - LEVEL_PER_DOT >= 0) LEVEL_PER_DOT else 0)
            temp -= LEVEL_PER_DOT
        }
    }

    val dotList: List<ImageView>
        get() = mDotViewList
    val currentDot: Int
        get() = mCurrentDots

    companion object {
        private const val LEVEL_PER_DOT = 10
    }
}

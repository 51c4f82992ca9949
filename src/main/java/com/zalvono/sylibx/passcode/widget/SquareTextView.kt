/*
 * Measures a text view as a square whose side is the smaller of the two measure-spec sizes.
 */
package com.zalvono.sylibx.passcode.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SquareTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(
    context, attrs
) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Spec modes are ignored, so widths of 300 and 200 give a 200×200 view.
        setDimension(if (width > height) height else width)
    }

    fun setDimension(size: Int) {
        setMeasuredDimension(size, size)
    }
}

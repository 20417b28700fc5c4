package com.pribenia.flix

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView whose draw survives a bitmap that was recycled underneath it (a cover reused by the
 * grid while Glide swaps it): that frame is skipped instead of crashing.
 */
class SafeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    override fun onDraw(canvas: Canvas) {
        try {
            // Any RuntimeException from drawing, such as a recycled bitmap, drops only this
            // frame's image; nothing is logged or rethrown.
            super.onDraw(canvas)
        } catch (_: RuntimeException) {
        }
    }
}

package com.alibaba.android.teleconf.mozi.v3.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A toolbar tab's area that can carry a red dot at its top-right corner, telling of something
 * new behind the tab; tapping the tab clears it.
 */
class RedDotLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val radius = 4 * context.resources.displayMetrics.density
    private var dotShown = false

    init {
        setWillNotDraw(false)
    }

    fun show() {
        setDot(true)
    }

    fun hide() {
        setDot(false)
    }

    /** The news was seen: the dot goes. */
    fun clear() {
        setDot(false)
    }

    private fun setDot(shown: Boolean) {
        if (dotShown != shown) {
            dotShown = shown
            invalidate()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (dotShown) {
            canvas.drawCircle(width - radius, radius, radius, paint)
        }
    }
}

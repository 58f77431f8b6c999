/*
 * A FrameLayout that clips its children to a rounded rectangle with separate corner radii. Setting
 * cornerRadiusPx triggers a redraw, onSizeChanged keeps rect equal to the view bounds, and
 * dispatchDraw clips to that shape before the children draw. When the radii are null, drawing is
 * not clipped.
 */
package com.alibaba.android.teleconf.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 四个角独立设置大小的FrameLayout
 */
class CornerClipFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 设置自定义的圆角
     */
    var cornerRadiusPx: FloatArray? = null
        set(value) {
            // The invalidate() call is needed so that new radii take effect without waiting for
            // another redraw.
            field = value
            invalidate()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Update rectangle when size changes
        if (w != oldw || h != oldh) {
            rect.set(0f, 0f, w.toFloat(), h.toFloat())
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        cornerRadiusPx?.let {
            // The filter adds anti-aliasing to the paints used for drawing the children.
            canvas.drawFilter = PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.ANTI_ALIAS_FLAG)
            // Path.addRoundRect with a float array reads eight values, an x and y radius for each
            // corner in turn.
            val path = Path().also { path ->
                path.addRoundRect(rect, it, Path.Direction.CW)
            }
            canvas.clipPath(path)
        }
        super.dispatchDraw(canvas)
    }

    /**
     * The rect starts empty and is filled by onSizeChanged once the view has a size.
     */
    private val rect: RectF by lazy { RectF() }
}

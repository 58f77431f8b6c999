/*
 * The progress number is drawn over the thumb after the normal seek bar drawing, with its baseline
 * one text size below the top.
 */
package com.alibaba.android.teleconf.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.SeekBar

/**
 * A seek bar that writes its value above the thumb.
 */
class TextHintSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SeekBar(context, attrs) {

    private val hintPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 12 * context.resources.displayMetrics.scaledDensity
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Keeping the range at least 1 avoids dividing by zero when max equals min.
        val range = (max - min).coerceAtLeast(1)
        val track = width - paddingLeft - paddingRight
        // With width 220, padding 10 on each side and a range of 0..100, progress 50 gives x = 10
        // + 200 × 0.5 = 110.
        val x = paddingLeft + track * (progress - min) / range.toFloat()
        canvas.drawText(progress.toString(), x, hintPaint.textSize, hintPaint)
    }
}

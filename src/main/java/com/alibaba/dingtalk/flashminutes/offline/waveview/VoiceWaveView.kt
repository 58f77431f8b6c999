package com.alibaba.dingtalk.flashminutes.offline.waveview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import unnamed.VoiceWaveNode
import java.util.LinkedList

/**
 * The volume of the recording as a row of bars: each pushed node adds a bar whose height is its
 * num (0..100, share of the view's height), the newest on the right. It moves while playing.
 */
class VoiceWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val nodes = LinkedList<VoiceWaveNode>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLUE }
    private var lineWidth = 2
    private var lineSpace = 6
    private var duration = 150L
    private var gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT

    /** The flat bar shown where no volume is known. */
    val initNode = VoiceWaveNode(20F)

    var isPlaying = false
        private set

    fun setShowGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun setLineWidth(width: Int) {
        lineWidth = width
    }

    fun setLineSpace(space: Int) {
        lineSpace = space
    }

    fun setLineColor(color: Int) {
        paint.color = color
    }

    /** How long one bar takes to move in, ms. */
    fun setDuration(duration: Long) {
        this.duration = duration
    }

    @Synchronized
    fun pushNode(node: VoiceWaveNode) {
        if (!isPlaying) {
            return
        }
        nodes.addLast(node)
        while (nodes.size > MAX_NODES) {
            nodes.removeFirst()
        }
        postInvalidate()
    }

    fun start() {
        isPlaying = true
    }

    fun pause() {
        isPlaying = false
    }

    fun stop() {
        isPlaying = false
        synchronized(this) { nodes.clear() }
        postInvalidate()
    }

    fun release() {
        stop()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val step = lineWidth + lineSpace
        val centerY = height / 2f
        var x = if (gravity and Gravity.RIGHT == Gravity.RIGHT) width - lineWidth.toFloat() else minOf(width - lineWidth, (nodes.size - 1) * step).toFloat()
        for (node in nodes.descendingIterator()) {
            val half = height * node.num.coerceIn(0f, 100f) / 200f
            canvas.drawRect(x, centerY - half, x + lineWidth, centerY + half, paint)
            x -= step
            if (x < 0) break
        }
    }

    companion object {
        private const val MAX_NODES = 200
    }
}

/*
 * Puts a FrameLayout in its own overlay window that the finger can drag. A down event records the
 * raw finger position and the window's x and y from anchorPl. Once the finger passes the touch
 * slop, each move places the window at that start position plus the finger's travel. Interception
 * begins only after the slop is passed, so a tap still reaches the children.
 */
package com.alibaba.android.teleconf.mozi.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * A small window floating over all apps (a system overlay) that the user can drag around. Its
 * layout params, [anchorPl], start at the top left corner, 100 px down; dragging moves them and
 * updates the window.
 */
open class TeleCommonFloatView(context: Context) : FrameLayout(context) {

    val anchorPl: WindowManager.LayoutParams = WindowManager.LayoutParams().apply {
        // From API 26 an overlay window needs TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        // Not focusable, so keys and input focus stay with the app below. No-limits lets the
        // window sit partly off screen.
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        format = PixelFormat.TRANSLUCENT
        gravity = Gravity.TOP or Gravity.START
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        x = 0
        y = 100
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var downX = 0
    private var downY = 0
    private var dragging = false

    /**
     * Returns true only once a drag has started; from then on the gesture's events go to this
     * view's onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> startDrag(ev)
            MotionEvent.ACTION_MOVE -> if (!dragging && moved(ev)) dragging = true
        }
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startDrag(event)
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && moved(event)) dragging = true
                // Offsets are taken from the down point, not the last move. With the finger down
                // at raw (300, 500) and the window at (0, 100), a move to (340, 480) puts the
                // window at (40, 80).
                if (dragging) moveTo(downX + (event.rawX - downRawX).toInt(), downY + (event.rawY - downRawY).toInt())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        // Takes every touch, so the move and up events keep arriving even when no child took the
        // down.
        return true
    }

    /** Moves the window's top left corner to (x, y). */
    fun moveTo(x: Int, y: Int) {
        anchorPl.x = x
        anchorPl.y = y
        // Only an attached view can be relaid out; while detached, the new x and y are only stored
        // in anchorPl.
        if (isAttachedToWindow) {
            (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.updateViewLayout(this, anchorPl)
        }
    }

    private fun startDrag(ev: MotionEvent) {
        downRawX = ev.rawX
        downRawY = ev.rawY
        downX = anchorPl.x
        downY = anchorPl.y
        // Each gesture starts as a possible tap until it passes the slop.
        dragging = false
    }

    private fun moved(ev: MotionEvent): Boolean =
        Math.abs(ev.rawX - downRawX) > touchSlop || Math.abs(ev.rawY - downRawY) > touchSlop
}

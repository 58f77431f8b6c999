/*
 * Runs the minimized meeting's float window as an overlay that the user can drag and that docks to
 * a side edge when let go. Touches reach track both through interception and through onTouchEvent,
 * so a drag starts even over a child that took the touch. Past the touch slop, the window follows
 * the finger. On release, dockToEdge picks the nearer side and animates x there. The drag listener
 * hears drag start and stop, the chosen side, and the start and end of the animation.
 */
package com.alibaba.android.teleconf.mozi.v3.minimize.floatview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * The minimized meeting's float window: holds the content view over other apps, moves with a
 * drag and, let go, docks to the nearer side edge (sticky position 1 right, 3 left; sticky state
 * 2 once docked, 0 before it is shown).
 */
class TeleConfFloatView(
    context: Context,
    val floatStyle: TeleFloatStyle?,
    val floatConfig: AbstractFloatContentView.FloatConfig?
) : FrameLayout(context) {

    interface DragListener {
        fun onStartDrag()
        fun onStopDrag()
        fun onStickyPositionChange(stickyPosition: Int)
        fun onAnimationStart(stickyPosition: Int, stickyState: Int)
        fun onAnimationFinish(stickyPosition: Int, stickyState: Int)
    }

    var dragListener: DragListener? = null
    /**
     * Is 0 until show adds the window, 2 once it is shown or a docking animation ends, and goes
     * back to 0 on hide.
     */
    var currentStickyState = 0
        private set
    /**
     * Starts at 1 (right), which matches show placing the window at the screen's width.
     */
    private var stickyPosition = 1
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Uses the overlay type on Android O and later and the phone type before it. Not focusable, so
     * key input stays with the app below. Top-start gravity makes x and y count from the top-left.
     */
    private val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.START }
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * The finger's offset from the window origin at ACTION_DOWN, so a move keeps the grab point
     * under the finger.
     */
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    /** The content hears when this window is added to the screen and taken off it. */
    fun setOnAttachStateChangeListener(listener: View.OnAttachStateChangeListener) {
        addOnAttachStateChangeListener(listener)
    }

    fun setContentView(view: View?) {
        removeAllViews()
        view?.let { addView(it) }
    }

    fun show() {
        // The parent check stops a second show from adding the window twice and from resetting its
        // place.
        if (parent == null) {
            params.x = resources.displayMetrics.widthPixels
            params.y = resources.displayMetrics.heightPixels / 4
            windowManager.addView(this, params)
            currentStickyState = 2
        }
    }

    fun hide() {
        if (parent != null) {
            windowManager.removeView(this)
        }
        currentStickyState = 0
    }

    /**
     * Once a drag has started, returning true takes the rest of the gesture from the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN || ev.actionMasked == MotionEvent.ACTION_MOVE) {
            track(ev)
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> track(event)
            // A release after a drag docks the window, and a plain tap becomes a click; a cancel
            // without a drag does neither.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                dragListener?.onStopDrag()
                dockToEdge()
            } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                performClick()
            }
        }
        // Always consumes, so the window keeps getting the whole gesture.
        return true
    }

    private fun track(event: MotionEvent) {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = event.rawX - params.x
            downY = event.rawY - params.y
            dragging = false
            return
        }
        val x = (event.rawX - downX).toInt()
        val y = (event.rawY - downY).toInt()
        // The slop test sums the x and y distances: with slop 8, grab offset (50,50) and window at
        // (50,50), a move to raw (105,104) gives (55,54), distance 5+4=9, and the drag starts.
        if (!dragging && Math.abs(x - params.x) + Math.abs(y - params.y) > touchSlop) {
            dragging = true
            dragListener?.onStartDrag()
        }
        if (dragging && parent != null) {
            params.x = x
            params.y = y
            windowManager.updateViewLayout(this, params)
        }
    }

    private fun dockToEdge() {
        val screenWidth = resources.displayMetrics.widthPixels
        // Compares the window's centre with the screen's: with a width of 200 at x 500 on a 1080
        // screen, 600 > 540, so it docks right and animates to 880.
        val right = params.x + width / 2 > screenWidth / 2
        stickyPosition = if (right) 1 else 3
        dragListener?.onStickyPositionChange(stickyPosition)
        ValueAnimator.ofInt(params.x, if (right) screenWidth - width else 0).apply {
            addUpdateListener {
                params.x = it.animatedValue as Int
                // Skips the layout update if the window was removed while the animation runs.
                if (parent != null) windowManager.updateViewLayout(this@TeleConfFloatView, params)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    dragListener?.onAnimationStart(stickyPosition, 2)
                }

                override fun onAnimationEnd(animation: Animator) {
                    currentStickyState = 2
                    dragListener?.onAnimationFinish(stickyPosition, 2)
                }
            })
        }.start()
    }
}

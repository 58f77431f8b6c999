/*
 * Hosts a minutes panel at the bottom of a meeting page and lets it be dragged by touch.
 * attachPanel adds the panel at full width and the given height, then hands the listener to
 * setDragListener. setDragListener installs or removes a touch handler on the panel. The touch
 * handler moves the panel through translationY and reports each new offset to the listener.
 */
package com.alibaba.dingtalk.flashminutes.flashmeeting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.alibaba.dingtalk.runtimebase.web.WebViewWrapper
import unnamed.FlashMinutesMeetingBottomWidget

/**
 * The layer over a meeting page that holds the minutes panel at its bottom. The panel can be
 * dragged up and down by its top while a drag listener is set.
 */
class FlashMeetingBottomContainer(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    var widget: FlashMinutesMeetingBottomWidget? = null
    var hostActivity: Activity? = null
    var webViewWrapper: WebViewWrapper? = null
    var dragListener: FlashMinutesMeetingBottomWidget.DragListener? = null
        private set
    private var panel: View? = null
    /**
     * Raw Y of the previous touch event, in screen coordinates; panel-local Y would shift as the
     * panel itself moves.
     */
    private var lastY = 0f

    fun attachPanel(view: View, heightInPx: Int, listener: FlashMinutesMeetingBottomWidget.DragListener?) {
        panel = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, heightInPx))
        // Passes the listener only after the panel is stored, so the handler gets installed.
        setDragListener(listener)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setDragListener(listener: FlashMinutesMeetingBottomWidget.DragListener?) {
        dragListener = listener
        // Before attachPanel the listener is only stored; attachPanel later installs its own
        // argument instead.
        val target = panel ?: return
        if (listener == null) {
            target.setOnTouchListener(null)
            return
        }
        target.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> lastY = event.rawY
                MotionEvent.ACTION_MOVE -> {
                    val dy = event.rawY - lastY
                    lastY = event.rawY
                    // Drags below the laid-out position only: from 0, moving up 30 px gives -30,
                    // which is clamped to 0; moving down 50 px gives 50.
                    v.translationY = (v.translationY + dy).coerceAtLeast(0f)
                    listener.onDrag(v.translationY)
                }
            }
            false
        }
    }
}

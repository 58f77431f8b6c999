/*
 * A single colored call button for the float window whose label and action follow the call type. A
 * tap reports the current type to the listener.
 */
package com.alibaba.android.teleconf.mozi.v3.minimize.floatview.operate

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.R

/**
 * One call button in the float window: accept while a call comes in, hang up while calling.
 */
class FloatCallOperateLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    enum class CallType { IncomingCall, Call }

    private val button = TextView(context)

    private var callType = CallType.Call

    private var operateListener: ((CallType) -> Unit)? = null

    init {
        button.gravity = Gravity.CENTER
        button.setTextColor(Color.WHITE)
        addView(button)
        // Reads callType at tap time, so a later setCallType changes what the listener gets
        // without setting a new click listener.
        button.setOnClickListener { operateListener?.invoke(callType) }
        // Starts as a hang-up button until a caller sets another type.
        setCallType(CallType.Call)
    }

    fun setOnOperateListener(listener: (CallType) -> Unit) {
        operateListener = listener
    }

    fun setCallType(type: CallType) {
        callType = type
        // An incoming call shows a green accept button; any other type shows a red hang-up button.
        if (type == CallType.IncomingCall) {
            button.setText(R.string.dt_conference_video_projection_accept)
            button.setBackgroundColor(Color.rgb(0x1F, 0xA0, 0x4C))
        } else {
            button.setText(R.string.conf_txt_voip_hangup)
            button.setBackgroundColor(Color.rgb(0xE0, 0x3A, 0x3A))
        }
    }
}

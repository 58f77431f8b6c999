/*
 * Shows a self-mute button in the float window only while the session is running. show subscribes
 * to the session's state and to the self member's state, and hide unsubscribes. Every event and
 * tap goes through updateViewState, which refreshes the label and visibility and tells the visible
 * listener only when visibility actually changes.
 */
package com.alibaba.android.teleconf.mozi.v3.minimize.floatview.operate

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import unnamed.ConfViewActionHelper
import unnamed.R

/**
 * The float window's operate bar: the self mic button, shown while the meeting runs. Its content
 * is told each time the bar appears or goes.
 */
class FloatOperateLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) : LinearLayout(context, attrs), IFloatOperateContainer,
        IConfSession.ConfStateListener, ConfMember.StateChangeListener {

    private val micButton = TextView(context)

    private var confSession: IConfSession? = null

    private var visibleListener: IFloatOperateContainer.VisibleListener? = null

    init {
        gravity = Gravity.CENTER
        addView(micButton)
        micButton.setOnClickListener {
            // Refreshes right after toggling rather than waiting for the member's state event.
            ConfViewActionHelper.toggleSelfMute(confSession)
            updateViewState()
        }
    }

    override fun initConfSession(confSession: IConfSession) {
        this.confSession = confSession
        updateViewState()
    }

    private fun updateViewState() {
        // Does nothing before initConfSession gives a session.
        val session = confSession ?: return
        micButton.setText(if (session.isMicOpen) R.string.dt_live_txt_mute else R.string.dt_conf_cancel_mute)
        val visible = session.state == IConfSession.ConfState.Running
        // Comparing with the current visibility keeps repeated updates from firing the visible
        // listener again.
        if (visible != isVisible()) {
            visibility = if (visible) View.VISIBLE else View.GONE
            visibleListener?.onVisibleChange(visible)
        }
    }

    /**
     * Refreshes after subscribing, so a state change made while hidden still shows.
     */
    override fun show() {
        confSession?.addConfStateListener(this)
        confSession?.self?.addStateChangeListener(this)
        updateViewState()
    }

    override fun hide() {
        // Removes the same listeners that show added.
        confSession?.removeConfStateListener(this)
        confSession?.self?.removeStateChangeListener(this)
    }

    override fun onStateChange(oldState: IConfSession.ConfState?, newState: IConfSession.ConfState?) {
        updateViewState()
    }

    override fun onStateChange(event: ConfMember.StateChangeEvent?) {
        updateViewState()
    }

    override fun setVisibleListener(visibleListener: IFloatOperateContainer.VisibleListener?) {
        this.visibleListener = visibleListener
    }

    override fun isVisible(): Boolean {
        return visibility == View.VISIBLE
    }
}

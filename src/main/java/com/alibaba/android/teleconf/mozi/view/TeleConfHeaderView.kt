/*
 * Shows the acting member's nicks and action in a row, and hides itself while no one in the
 * session speaks. It listens to the session's member changes only while attached: attach adds the
 * listener, detach removes it, and setConfSession moves it from the old session to the new one
 * while attached. Every member change runs refreshActiveMember, which clears the text when there
 * is no speaker and then sets visibility.
 */
package com.alibaba.android.teleconf.mozi.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession

import unnamed.ResourceIds3
import unnamed.VadActingMemberUtils

/**
 * The meeting header's line that tells who is acting: the nicks and what they do. It follows the
 * session's members while attached and shows only while someone is speaking.
 */
open class TeleConfHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IConfSession.MemberListener {

    @JvmField
    protected val mActionNicksView: TextView = TextView(context)

    @JvmField
    protected val mActionDesc: TextView = TextView(context)

    var session: IConfSession? = null
        private set

    /** Whether the session has a member speaking now. */
    val isSpeaking: Boolean
        get() = VadActingMemberUtils.getActiveSpeaker(session) != null

    init {
        val rootLayout = LinearLayout(context)
        rootLayout.id = ResourceIds3.ViewIds.root_layout
        rootLayout.gravity = Gravity.CENTER_VERTICAL
        rootLayout.addView(mActionNicksView)
        rootLayout.addView(mActionDesc)
        addView(rootLayout)
    }

    fun setConfSession(confSession: IConfSession?) {
        // While detached, only the field changes; onAttachedToWindow later adds the listener to
        // whichever session is set then.
        if (isAttachedToWindow) {
            session?.removeMemberListener(this)
            confSession?.addMemberListener(this)
        }
        session = confSession
        // Refreshes at once so the line matches the new session without waiting for a member
        // change.
        refreshActiveMember()
    }

    open fun clearAction() {
        mActionNicksView.text = ""
        mActionDesc.text = ""
    }

    open fun showAction(nicks: String?, description: String?) {
        mActionNicksView.text = nicks
        mActionDesc.text = description
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        refreshActiveMember()
    }

    open fun refreshActiveMember() {
        // While someone speaks, the text is left as it was set.
        if (!isSpeaking) {
            clearAction()
        }
        refreshSpeaker()
    }

    /** Shown while someone speaks, hidden otherwise. */
    fun refreshSpeaker() {
        // GONE rather than INVISIBLE, so the header takes no space while no one speaks.
        visibility = if (isSpeaking) VISIBLE else GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        session?.addMemberListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        session?.removeMemberListener(this)
    }
}

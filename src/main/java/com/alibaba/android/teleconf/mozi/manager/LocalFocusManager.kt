/*
 * Holds the single member node that is focused locally in a session and tells listeners the old
 * and new node whenever it is set. After the session is bound, the manager listens to member
 * events. When an Attend change takes the focused node's member out of Active, focus is cleared
 * through clearMemberNodeFocus. That method clears only if the given node equals the current
 * focus.
 */
package com.alibaba.android.teleconf.mozi.manager

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import unnamed.BaseComponent
import unnamed.ConfUtils2
import unnamed.Logger3
import unnamed.MemberNode

/**
 * 本地焦点成员节点管理
 */
class LocalFocusManager : BaseComponent(), IConfSession.MemberListener {

    /**
     * Writing this field directly skips the listener notification that setFocusedNode sends.
     */
    @JvmField
    var focusedNode: MemberNode? = null
    private val focusListeners: MutableList<OnLocalFocusedNodeChangeListener> = ArrayList()

    interface OnLocalFocusedNodeChangeListener {
        fun onLocalFocusedNodeChange(oldNode: MemberNode?, newNode: MemberNode?)
    }

    override fun onSessionBound(confSession: IConfSession) {
        super.onSessionBound(confSession)
        confSession.addMemberListener(this)
    }

    fun setFocusedNode(node: MemberNode?) {
        // Only null to null is skipped. Setting A again while A is focused still notifies with (A,
        // A).
        if (node == null && focusedNode == null) {
            Logger3.info(TAG, "[focusMemberNode] old and new node are null")
            return
        }
        val old = focusedNode
        focusedNode = node
        Logger3.info(
            TAG, "[focusMemberNode] oldNode=" + ConfUtils2.describeStream(old) +
                    " newNode=" + ConfUtils2.describeStream(node)
        )
        notifyFocusChange(old, focusedNode)
    }

    fun clearMemberNodeFocus(memberNode: MemberNode?): Boolean {
        Logger3.info(
            TAG, "[clearMemberNodeFocus] clearedNode=" + ConfUtils2.describeStream(memberNode) +
                    " focusedNode=" + ConfUtils2.describeStream(focusedNode)
        )
        // Compares by equality with the current focus. A null argument clears nothing when no node
        // is focused, because setFocusedNode(null) then returns early, but the method still
        // returns true.
        if (memberNode == focusedNode) {
            setFocusedNode(null)
            return true
        }
        return false
    }

    fun addFocusListener(l: OnLocalFocusedNodeChangeListener) {
        if (!focusListeners.contains(l)) {
            focusListeners.add(l)
        }
    }

    fun removeFocusListener(l: OnLocalFocusedNodeChangeListener) {
        focusListeners.remove(l)
    }

    private fun notifyFocusChange(old: MemberNode?, new: MemberNode?) {
        for (it in focusListeners) {
            it.onLocalFocusedNodeChange(old, new)
        }
    }

    override fun onMemberAdd(member: ConfMember?) {}
    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        // Without a focused node there is nothing to clear.
        val node = focusedNode ?: return
        if (event == null) return
        if (event.type == ConfMember.StateType.Attend) {
            // Any attend state other than Active clears the focus, but only for the member that
            // owns the focused node.
            if (event.member.attendState != ConfMember.AttendState.Active
                && node.member == event.member
            ) {
                clearMemberNodeFocus(node)
            }
        }
    }

    override fun onMemberRemove(member: ConfMember?) {}

    companion object {
        private const val TAG = "LocalFocusNodeManager"

        @JvmStatic
        fun get(session: IConfSession?): LocalFocusManager? =
            create(session, LocalFocusManager::class.java) as LocalFocusManager?
    }

}

/*
 * Supplies, while enabled, one node of the session's focus member, preferring a screen-cast stream
 * over a camera stream over anything else. The node is found lazily and cached. The session
 * turning Running and the member events forwarded by the host refresh it, and a different node
 * sends the host a reselect notice. It starts disabled after attach. Enabling registers it as a
 * conference state listener, and disabling unregisters it and drops the cache; attach must run
 * first because the enabled setter uses confSession.
 */
package com.alibaba.android.teleconf.mozi.node

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import unnamed.ConfMemberUtils
import unnamed.MemberNode

/**
 * Provides the best node of the focus member (screen cast before camera) while enabled.
 */
internal class FloatingNodeProvider : AbstractNodeProvider(), IConfSession.ConfStateListener {
    /**
     * cachedNode and currentMember are always set together; currentMember is the owner of
     * cachedNode and is what member events are compared against.
     */
    private var cachedNode: MemberNode? = null
    private var currentMember: ConfMember? = null
    /**
     * A null search result is not cached, so each call retries findNode until a node appears.
     */
    override fun currentNode(): MemberNode? {
        if (!enabled) {
            return null
        }
        if (cachedNode == null) {
            cachedNode = findNode()
            currentMember = cachedNode?.layoutRes
        }
        return cachedNode
    }

    override fun attach(confSession: IConfSession) {
        super.attach(confSession)
        // On first attach the value changes from the base default true, so this also sends a
        // reselect notice to any listener already set.
        enabled = false
    }

    override var enabled: Boolean
        get() = super.enabled
        set(enabled) {
            // The base setter notifies the host before the cache is cleared; a reselect then still
            // gets null because currentNode checks enabled first.
            super.enabled = enabled
            if (enabled) {
                confSession.addConfStateListener(this)
            } else {
                confSession.removeConfStateListener(this)
                cachedNode = null
                currentMember = null
            }
        }

    private fun findNode(): MemberNode? {
        val focusMember = ConfMemberUtils.getFocusMember(confSession) ?: return null
        return findBestNode(confSession, focusMember, DefaultMemberNodePriority())
    }

    private interface IMemberNodePriority {
        fun getNodePriority(node: MemberNode?): Int
    }

    private class DefaultMemberNodePriority : IMemberNodePriority {
        override fun getNodePriority(node: MemberNode?): Int =
            when {
                node?.selectedVideoType == "screen-cast" -> 2
                node?.selectedVideoType == "camera" -> 1
                else -> 0
            }
    }

    private fun refreshNode() {
        if (!enabled) {
            return
        }
        // With no focus node found, the old cached node is kept and no notice is sent.
        val node = findNode() ?: return
        if (cachedNode != node) {
            cachedNode = node
            currentMember = cachedNode?.layoutRes
            AbstractNodeProvider.notifyNodeChanged(this@FloatingNodeProvider)
        }
    }

    override fun onMemberRemove(member: ConfMember) {
        super.onMemberRemove(member)
        if (!enabled) {
            return
        }
        if (isCurrentMember(member)) {
            refreshNode()
        }
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent) {
        super.onMemberStateChange(event)
        if (!enabled) {
            return
        }
        // Refresh when the tracked member stops being Active or publishes, or when nothing or only
        // self is tracked and the event's member is the focus member.
        if (isCurrentMember(event.member)
            && (event.member.getAttendState() != ConfMember.AttendState.Active
                    || event.type == ConfMember.StateType.Publish)
        ) {
            refreshNode()
        } else if ((currentMember == null
                    || currentMember?.isSelf == true)
            && ConfMemberUtils.isFocusMember(event.member)
        ) {
            refreshNode()
        }
    }

    override val priority: Int
        get() = 15

    override val providerName: String
        get() = "FloatingNodeProvider"

    override fun onStateChange(oldStatus: IConfSession.ConfState?, newStatus: IConfSession.ConfState?) {
        if (IConfSession.ConfState.Running == newStatus) {
            refreshNode()
        }
    }

    private fun isCurrentMember(member: ConfMember?): Boolean {
        return member != null && member == currentMember
    }

    companion object {
        /**
         * Returns the first node with the highest priority, and ties keep the earlier node.
         * Example: camera, screen-cast, camera score 1, then 2, which replaces it, then 1, which
         * loses, so screen-cast wins.
         */
        private fun findBestNode(
            session: IConfSession?, member: ConfMember?, priority: IMemberNodePriority,
        ): MemberNode? {
            var best: MemberNode? = null
            if (session == null) {
                return null
            }
            if (member == null) {
                return null
            }
            val managerSnapshot = MemberNodeManager.fromSession(session)
            val nodes = managerSnapshot?.getNodes(member)
            if (nodes != null && !nodes.isEmpty()) {
                var bestPriority = -1
                for (node in nodes) {
                    val nodePriority = priority.getNodePriority(node)
                    if (best == null || nodePriority > bestPriority) {
                        best = node
                        bestPriority = nodePriority
                        continue
                    }
                }
            }
            return best
        }
    }
}

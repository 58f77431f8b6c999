/*
 * Orders a session's member nodes by a priority key resolved from each node's member state,
 * highest key first, and tells the node manager when a member event changes a node's main
 * priority. Session member events drive it: camera, sticky, publish and attend changes re-check
 * that member's nodes. Speaking events first place the speaker in a list of at most five recently
 * spoken nodes held by the spoke manager, recording a speak index per member through ConfUtils2.
 * The voice-activity setting is read on attach and followed through a listener, and turning it off
 * empties the spoken list and re-checks the nodes that were in it.
 */
package unnamed

import com.alibaba.android.moziapp.extra.DisplayLayoutManager
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey

class MemberNodeComparator : MemberNodeManager.MemberNodeComparator(), IConfSession.MemberListener, OnSettingChangedListener {
    /**
     * Null until onAttach. Every visibility check compares the result with true, so a null manager
     * counts each member as not visible and lets the refresh go ahead.
     */
    private var displayLayoutManager: DisplayLayoutManager? = null
    /**
     * Built from the session on first use. onDetach also reads it, so it is created there even if
     * no speaking event ever needed it.
     */
    private val spokeManagerLazy = lazy { SpokeMemberNodeManager(session) }
    private val spokeManager: SpokeMemberNodeManager
        get() = spokeManagerLazy.value

    /**
     * Resolved once from the session config on first read. When false, the speaker-mode setting is
     * never read or listened to, and vadEnabled keeps its default of true.
     */
    private val vadSupportedLazy = lazy { ConfGrayUtils.isSessionConfigEnabled(session) }
    private val isVadSupported: Boolean
        get() = vadSupportedLazy.value
    /**
     * Gates the speaking branch of onMemberStateChange. It is read from the setting on attach and
     * updated by onSettingChanged.
     */
    private var vadEnabled = true

    override fun onAttach() {
        super.onAttach()
        session.addMemberListener(this)
        displayLayoutManager = DisplayLayoutManager.getInstance(session)
        if (!isVadSupported) return
        // A missing setting, or one of another type, ends attach here; vadEnabled keeps its value
        // and no setting listener is added.
        val setting = SettingFactory.getSetting(session, TeleSettingKey.SpeakerModeVad) as? SpeakerModeVadSetting
            ?: return
        vadEnabled = setting.getSpeakerModeVad()
        setting.addListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        session.removeMemberListener(this)
        // Unhooks the spoke manager as a range listener from the node manager of its own session,
        // skipping a null manager.
        MemberNodeManager
            .fromSession(spokeManager.confSession)
            ?.removeMemberNodeRangeListener(spokeManager)
        if (!isVadSupported) return
        val setting = (SettingFactory.getSetting(session, TeleSettingKey.SpeakerModeVad) as? SpeakerModeVadSetting)
            ?: return
        vadEnabled = setting.getSpeakerModeVad()
        setting.removeListener(this)
    }

    override fun onMemberAdd(member: ConfMember?) {
    }

    /**
     * Acts only on a Boolean value for the speaker-mode key that differs from the cached flag, so
     * repeated values are ignored. Enabling only flips the flag, while disabling also empties the
     * spoken list and re-checks each former node with logging.
     */
    override fun onSettingChanged(key: TeleSettingKey, value: Any?) {
        if (key !== TeleSettingKey.SpeakerModeVad) return
        val enabled = value as? Boolean ?: return
        if (enabled == vadEnabled) return
        ConfLogger.i("MemberNodeComparator", "priorSpeaker enabled=$enabled")
        vadEnabled = enabled
        if (!vadEnabled) {
            // Nodes are copied out before clearing, because the wrappers are gone afterwards.
            val oldNodes = spokeManager.spokeNodes.map { it.memberNode }
            spokeManager.clearSpokeNodes()
            oldNodes.forEach {
                refreshNode(it, true)
            }
        }
    }

    override fun onMemberRemove(member: ConfMember?) {
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        // Null events and events without a type are ignored, and types not listed below do
        // nothing.
        if (event == null) return
        val member = event.member
        val type = event.type ?: return
        when (type) {
            ConfMember.StateType.Camera -> {
                // A member already visible in the layout is not re-checked on a camera change.
                if (displayLayoutManager?.isMemberVisible(member) == true) return
                refreshMemberNodes(member, null)
            }
            ConfMember.StateType.Sticky, ConfMember.StateType.Publish -> refreshMemberNodes(member, null)
            ConfMember.StateType.Speaking -> {
                // Handled only while voice activity is enabled and the member is speaking. The
                // speak time is marked even when the member is on screen and no node is
                // re-checked.
                if (!vadEnabled) return
                if (!member.isSpeaking) return
                ConfUtils2.markSpeakTime(member)
                if (displayLayoutManager?.isMemberVisible(member) == true) return
                // Runs for each node of the member before that node's priority is re-checked, so
                // the re-check sees any list or index change made here.
                refreshMemberNodes(member) { node ->
                    if (!ConfUtils2.isRecentlySpoke(member)) return@refreshMemberNodes
                    val manager = spokeManager
                    // onSuccess re-checks a node evicted from the full list, and onFail does
                    // nothing.
                    val callback = object : DDCallback<SpokeMemberNodeWrapper> {
                        override fun onSuccess(model: SpokeMemberNodeWrapper?) {
                            model ?: return
                            ConfLogger.i("MemberNodeComparator", "[onMemberStateChange] update removed node priority ${ConfUtils2.describeStream(model.memberNode)}")
                            refreshNode(model.memberNode, true)
                        }
                        override fun onFail(error: ErrorInfo2?) = Unit
                    }
                    // Camera nodes never enter the spoken list.
                    if (SpokeMemberNodeManager.isCameraNode(node)) {
                        callback.onFail(ErrorInfo2.create("node not valid"))
                        return@refreshMemberNodes
                    }
                    val existingNode = manager.spokeNodes.firstOrNull { node == it.memberNode }
                    if (existingNode != null) {
                        // Already tracked: if it is off screen, swap its priority with a node on screen
                        if (!manager.displayLayoutManager.isMemberVisible(node.member)) {
                            ConfLogger.i("SpokeMemberNodeManager", "[addMemberNode] not on screen")
                            // When no swap candidate comes back, or either index is negative, both
                            // priorities stay as they are.
                            val swapNode = manager.findEarliestSpokeNode(true)
                            if (swapNode != null) {
                                val index1 = manager.indexOfSpokeNode(existingNode)
                                if (index1 < 0) {
                                    ConfLogger.i("SpokeMemberNodeManager", "[swapSpokeNode] index1 not valid")
                                } else {
                                    val index2 = manager.indexOfSpokeNode(swapNode)
                                    if (index2 < 0) {
                                        ConfLogger.i("SpokeMemberNodeManager", "[swapSpokeNode] index2 not valid")
                                    } else {
                                        ConfLogger.i("SpokeMemberNodeManager", "[swapSpokeNode] swap node priority1=${existingNode.spokePriority} priority2=${swapNode.spokePriority}")
                                        // Example: an existing node at priority 2 and a swap node
                                        // at 5 end with 5 and 2 and trade list slots and speak
                                        // indexes. Only the swap node is re-checked here, since
                                        // refreshMemberNodes re-checks the existing node right
                                        // after.
                                        val priority = existingNode.spokePriority
                                        existingNode.spokePriority = swapNode.spokePriority
                                        swapNode.spokePriority = priority
                                        manager.spokeNodes[index1] = swapNode
                                        manager.spokeNodes[index2] = existingNode
                                        ConfUtils2.setSpeakIndex(existingNode.memberNode.member, existingNode.spokePriority)
                                        ConfUtils2.setSpeakIndex(swapNode.memberNode.member, swapNode.spokePriority)
                                        refreshNode(swapNode.memberNode, true)
                                    }
                                }
                            }
                        }
                        // A tracked node is never added a second time, whether or not a swap
                        // happened.
                        callback.onFail(ErrorInfo2.create("not exists"))
                        return@refreshMemberNodes
                    }
                    ConfLogger.i("SpokeMemberNodeManager", "[addSpokeNode] " + ConfUtils2.describeStream(node))
                    var replacedNode: SpokeMemberNodeWrapper? = null
                    // New nodes take descending priorities. An empty list gives 5, then each new
                    // node gets one less than the last entry, so after 5, 4 and 3 the next is 2.
                    var priority = 5
                    if (manager.spokeNodes.size >= 5) {
                        // Full: the least active node gives up its place and priority
                        val leastActiveNode = manager.findEarliestSpokeNode(false)
                        ConfLogger.i("SpokeMemberNodeManager", "[removeLeastActiveNode] least active node=" + ConfUtils2.describeStream(leastActiveNode?.memberNode))
                        if (leastActiveNode != null) {
                            // The evicted member's speak index is reset to 0, and its priority
                            // passes to the new node. If no least active node is found, the new
                            // node keeps 5 and the list grows past five.
                            manager.spokeNodes.remove(leastActiveNode)
                            ConfUtils2.setSpeakIndex(leastActiveNode.memberNode.member, 0)
                        }
                        if (leastActiveNode != null) {
                            priority = leastActiveNode.spokePriority
                            ConfLogger.i("SpokeMemberNodeManager", "[addSpokeNode] replaced node priority=$priority node=${ConfUtils2.describeStream(leastActiveNode.memberNode)}")
                            replacedNode = leastActiveNode
                        }
                    } else if (manager.spokeNodes.isNotEmpty()) {
                        priority = manager.spokeNodes.last().spokePriority - 1
                    }
                    ConfLogger.i("SpokeMemberNodeManager", "[addSpokeNode] node priority=$priority")
                    ConfUtils2.setSpeakIndex(node.member, priority)
                    manager.spokeNodes.add(SpokeMemberNodeWrapper(node, priority))
                    // replacedNode is null unless a node was evicted, so onSuccess only re-checks
                    // an evicted node.
                    callback.onSuccess(replacedNode)
                }
            }
            ConfMember.StateType.Attend -> refreshMemberNodes(member) {
                // Members no longer Active leave the spoken list before their nodes are
                // re-checked.
                if (member.attendState != ConfMember.AttendState.Active) {
                    spokeManager.removeSpokeNode(it, "member not active")
                }
            }
            else -> Unit
        }
    }

    /**
     * Runs the optional per-node action first, then re-checks that node without logging.
     */
    private fun refreshMemberNodes(member: ConfMember, function: ((MemberNode) -> Unit)?) {
        manager.getNodes(member).forEach {
            function?.invoke(it)
            refreshNode(it, false)
        }
    }

    /**
     * Compares only the main part of the cached key with a freshly resolved one. Example: 3
     * against 3 returns quietly, while 3 against 4 notifies the manager. The log flag adds a line
     * for calls caused by spoken-list changes.
     */
    private fun refreshNode(node: MemberNode, log: Boolean) {
        val priorityKey = node.priority
        val oldPriority = priorityKey.mainPriority
        val newPriority = MemberStatusResolver.resolveAttendState(node).mainPriority
        if (log) ConfLogger.i("MemberNodeComparator", "[updateNodePriority] ${ConfUtils2.describeStream(node)} oldPriority=$oldPriority newPriority=$newPriority")
        if (newPriority == oldPriority) return
        manager.notifyMemberNodePriorityChanged(node)
    }

    override fun compareNodes(o1: MemberNode, o2: MemberNode): Int {
        // Arguments are swapped, reversing compareTo's order.
        return o2.priority.compareTo(o1.priority)
    }

    /**
     * Uses the same resolver that refreshNode compares against.
     */
    override fun sortKey(node: MemberNode): MemberNode.PriorityKey {
        return MemberStatusResolver.resolveAttendState(node)
    }

    companion object
}

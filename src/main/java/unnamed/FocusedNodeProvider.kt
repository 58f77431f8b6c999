/*
 * Keeps an ordered list of focused stream entries fed by several sources (the all-watch member's
 * nodes, the local focus, the collaborative node, projection and the screencast biz node) and
 * serves the front of that list from selectNodes. Each source passes its own flag value into
 * handleMemberNodeChanged or handleMemberNodesChanged, and an entry collects the flags of the
 * sources holding it. An entry leaves only when its flags run out, when the caller forces removal,
 * or when its member stops being Active. When allWatchMode is set, entries are inserted by
 * timestamp; otherwise a newly added or re-added entry moves to the front. attach must run before
 * any callback because it sets the lateinit managers, replays current state and then registers
 * listeners, which onRelease removes again.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.android.moziapp.extra.AllWatchListener
import com.alibaba.android.moziapp.extra.FocusManager
import com.alibaba.android.mozisdk.conf.ConfCommand
import com.alibaba.android.mozisdk.conf.ConfInfo
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeHelper
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager
import com.alibaba.android.teleconf.mozi.node.AbstractNodeProvider
import com.alibaba.android.teleconf.mozi.node.interfaces.OnProjectionChangeListener
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager.ICollaborativeManager

/**
 * FocusNodeProvider负责维护焦点窗口流/屏幕共享的调度
 */
class FocusedNodeProvider : AbstractNodeProvider(), AllWatchListener,
        MemberNodeManager.BizMemberNodeChangeListener,
        LocalFocusManager.OnLocalFocusedNodeChangeListener,
        OnProjectionChangeListener,
        ICollaborativeManager.CollaborativeChangedListener {

    /**
     * Set in attach; onLocalFocusedNodeChange pushes each new local focus into it before the list
     * is updated.
     */
    protected lateinit var focusManager: FocusManager
    /**
     * This field and the two below are lateinit and only assigned in attach, so any callback or
     * onRelease before attach throws UninitializedPropertyAccessException.
     */
    private lateinit var localFocusManager: LocalFocusManager
    private lateinit var collaborateManager: CollaborativeManager
    private lateinit var memberNodeManager: MemberNodeManager
    /**
     * Ordered focus list in which each node appears at most once, because every add path first
     * looks it up with indexOfMemberNode; index 0 is what selectNodes returns when one node is
     * expected.
     */
    private val focusedNodes: MutableList<TimedNodeEntry> = ArrayList()

    /** 全体仅看他生效成员 */
    var allWatchMember: ConfMember? = null
    /**
     * Read once in attach; it picks the all-watch source (AllWatchSessionExtra listener or Focus
     * commands through allWatchReceiver), how handleMemberNodeAdded orders entries, and which
     * listener onRelease removes.
     */
    private var allWatchMode = false
    /* 会议信息中的发言人uid，只在首次收到其屏幕共享时使用 */
    private var speakerUid: String? = null
    /** 1 once released; until then MemberPresenceFilter takes no node, so attach focuses none from the list. */
    internal var state = 0

    /**
     * Current state is replayed through the same handlers as live events, with null as the old
     * value, so the list is seeded before any listener is registered.
     */
    override fun attach(confSession: IConfSession) {
        super.attach(confSession)
        focusManager = FocusManager.getInstance(confSession)
        // The !! throws NullPointerException if the session has no LocalFocusManager; the same
        // holds for MemberNodeManager below.
        localFocusManager = LocalFocusManager.get(confSession)!!
        collaborateManager = CollaborativeManager.get(confSession)
        memberNodeManager = MemberNodeManager.fromSession(confSession)!!
        allWatchMode = SessionGrayFlags.isCancelAllSeeHimEnabled(confSession)
        if (allWatchMode) {
            val extra = AllWatchSessionExtra.fromSession(confSession)
            val allWatchInfo = extra?.allWatchInfo
            allWatchMember = allWatchInfo?.member

            // speakerUid is captured here and checked only against the first non-null screencast
            // node in onBizMemberNodeChange.
            val mConfInfo: ConfInfo = confSession.confInfo
            speakerUid = mConfInfo.region
            Logger3.log("FocusedNodeProvider", "speakerStartTime:" + allWatchInfo?.commandTime)

            if (allWatchMember != null) {
                // With a null old member, every node of the all-watch member is added under flag
                // 16.
                onAllWatchMemberChange(null, allWatchMember)
            }
        } else {
            allWatchMember = MemberRoleUtils.getAllWatchMember(confSession)
            if (allWatchMember != null) {
                onAllWatchMemberChange(null, allWatchMember)
            }
        }

        // Any node accepted by MemberPresenceFilter, whose answer depends on state, is replayed as
        // a screencast biz change.
        val projMember = memberNodeManager.findNode(MemberPresenceFilter(this))
        if (projMember != null) {
            onBizMemberNodeChange("memebr_node_biz_screencast", null, projMember)
        }
        val colNode = collaborateManager.currentNode
        if (colNode != null) {
            onColChanged(null, colNode)
        }
        // Listeners are added only after the replay above.
        collaborateManager.addCollaborativeChangedListener(this)
        localFocusManager.addFocusListener(this)
        memberNodeManager.addBizMemberNodeChangeListener(this)
        if (allWatchMode) {
            val extra = AllWatchSessionExtra.fromSession(confSession)
            if (extra != null) {
                extra.addAllWatchListener(this)
            }
        } else {
            confSession.registerCommandReceiver(allWatchReceiver)
        }
    }

    /**
     * state is set to 1 before the listeners are removed, and MemberPresenceFilter reads it;
     * allWatchMode still holds its attach value, so the same kind of listener is removed that
     * attach added.
     */
    override fun onRelease() {
        super.onRelease()
        state = 1
        collaborateManager.removeCollaborativeChangedListener(this)
        localFocusManager.removeFocusListener(this)
        memberNodeManager.removeBizMemberNodeChangeListener(this)
        if (allWatchMode) {
            val extra = AllWatchSessionExtra.fromSession(confSession)
            if (extra != null) {
                extra.removeAllWatchListener(this)
            }
        } else {
            confSession.unregisterCommandReceiver(allWatchReceiver)
        }
    }

    /**
     * Example: list [A, S, B, C] with S a screencast node, selectedNodes containing B, and
     * expectedSize 3 gives [S, A, C]. With expectedSize 1 the first non-null node is returned even
     * if it is already in selectedNodes.
     */
    override fun selectNodes(expectedSize: Int, selectedNodes: List<MemberNode>): List<MemberNode> {
        if (focusedNodes.isEmpty()) {
            Logger3.log("FocusedNodeProvider", "[provideNodes] no focused node")
            return emptyList()
        }
        if (expectedSize == 1) {
            val latestNode = FocusedNodeUtils.findFirstFocusedNode(focusedNodes)
            Logger3.log("FocusedNodeProvider", "[provideNodes] expect 1 node, provide latestNode=" + ConfUtils2.describeStream(latestNode))
            return if (latestNode != null) listOf(latestNode) else emptyList()
        }
        val result: MutableList<MemberNode> = ArrayList()
        // A screencast node is placed first even when it is already in selectedNodes.
        val screencastNode = FocusedNodeUtils.findFocusedNode(focusedNodes, ScreencastNodeFilter)
        if (screencastNode != null) {
            result.add(screencastNode)
        }
        for (entry in focusedNodes) {
            val focusedNode = entry.memberNode
            if (focusedNode == null) {
                continue
            }
            if (focusedNode == screencastNode) {
                continue
            }
            if (selectedNodes.contains(focusedNode)) {
                continue
            }
            result.add(focusedNode)
            // The size is checked only after adding, and the screencast node counts toward
            // expectedSize.
            if (result.size >= expectedSize) { /* 够了 */
                break
            }
        }
        Logger3.log("FocusedNodeProvider", "[provideNodes] expect " + expectedSize + " node, provide nodes=" + ConfUtils2.describeStreams(result))
        return result
    }

    // <editor-fold desc="全体仅看他模式">
    private val allWatchReceiver = object : ConfCommandHandler(ConfCommand.CommandType.Focus) {
        // Used only when allWatchMode is off. A command with no parsed target clears the all-watch
        // member. Otherwise the target is resolved through SessionIdFilter, and a member that
        // cannot be found is treated as a change to null.
        override fun handle(session: IConfSession?, conf: ConfCommand?) {
            if (session != null && conf != null) {
                Logger3.log("FocusedNodeProvider", "[onReceive] receive allWatch command")
                val target = FocusCommands.parseFocusTarget(conf)
                if (target != null) {
                    val member = session.getMember(SessionIdFilter(target))
                    Logger3.log("FocusedNodeProvider", "[onReceive] allWatch member=" + ConfUtils2.describeMember(member))
                    // A repeated command for the current member changes nothing.
                    if (member != allWatchMember) {
                        val oldMember = allWatchMember
                        allWatchMember = member
                        onAllWatchMemberChange(oldMember, allWatchMember)
                    }
                } else {
                    Logger3.log("FocusedNodeProvider", "[onReceive] clear allWatch")
                    if (allWatchMember != null) {
                        val oldMember = allWatchMember
                        allWatchMember = null
                        onAllWatchMemberChange(oldMember, allWatchMember)
                    }
                }
            }
        }
    }

    /**
     * The field is assigned before the diff, so onNodeAdded and onNodeRemoved compare against the
     * new member from here on.
     */
    override fun onAllWatchChange(oldWatch: AllWatchState?, newWatch: AllWatchState?) {
        Logger3.log("FocusedNodeProvider", "[onAllWatchChange]")
        allWatchMember = newWatch?.member
        onAllWatchMemberChange(oldWatch?.member, newWatch?.member)
    }

    /**
     * The old member's nodes lose flag 16 without forced removal, so a node still held by another
     * source stays, and then the new member's nodes are added under flag 16.
     */
    private fun onAllWatchMemberChange(oldMember: ConfMember?, newMember: ConfMember?) {
        if (oldMember == newMember) {
            Logger3.log("FocusedNodeProvider", "[onAllWatchMemberChange] member=" + ConfUtils2.describeMember(oldMember) + " not changed")
            return
        }
        Logger3.log("FocusedNodeProvider", "[onAllWatchMemberChange] oldMember=" + ConfUtils2.describeMember(oldMember)
                + " newMember=" + ConfUtils2.describeMember(newMember))

        handleMemberNodesChanged(MemberNodeHelper.getMemberNodes(oldMember), MemberNodeHelper.getMemberNodes(newMember))
    }
    // </editor-fold>

    // <editor-fold desc="本地节点变化">
    override fun onLocalFocusedNodeChange(oldNode: MemberNode?, newNode: MemberNode?) {
        // The focus manager is updated first, and the list then moves under flag 1.
        focusManager.setFocusedNode(newNode)
        logNodeChange("onLocalFocusedNodeChange", oldNode, newNode)

        handleMemberNodeChanged(1, oldNode, newNode)
    }
    // </editor-fold>

    // <editor-fold desc="白板变化">
    override fun onColChanged(oldNode: CollaborativeNode?, newNode: CollaborativeNode?) {
        logNodeChange("onColChanged", oldNode, newNode)

        // removeAny is true, so the old collaborative node leaves the list even if other flags are
        // still on its entry.
        handleMemberNodeChanged(4096, oldNode, newNode, true)
    }
    // </editor-fold>

    // <editor-fold desc="多屏共享">
    override fun onProjectionChange(oldNode: MemberNode?, newNode: MemberNode?) {
        logNodeChange("onProjectionChange", oldNode, newNode)

        // Projection and screencast share flag 256, and both force removal of the old node.
        handleMemberNodeChanged(256, oldNode, newNode, true)
    }
    // </editor-fold>

    // <editor-fold desc="biz流变化">
    override fun onBizMemberNodeChange(bizType: String, oldNode: MemberNode?, newNode: MemberNode?) {
        // Biz types other than this one are ignored.
        if ("memebr_node_biz_screencast" == bizType) {
            logNodeChange("onScreencastChange", oldNode, newNode)

            var screenStartTime: Long? = null
            // Only the first non-null screencast while speakerUid is non-empty is checked. If its
            // member's uid matches and confInfo.startTime is above 0, that start time orders the
            // entry; speakerUid is cleared either way, so later screencasts use the current time.
            // Example: startTime 0 leaves screenStartTime null.
            if (allWatchMode && newNode != null && !TextUtils.isEmpty(speakerUid)) {
                val talker = newNode.member
                if (talker?.uid == speakerUid) {
                    val mConfInfo: ConfInfo = confSession.confInfo
                    if (mConfInfo.startTime > 0L) {
                        val mConfInfo1: ConfInfo = confSession.confInfo
                        screenStartTime = mConfInfo1.startTime
                        Logger3.log("FocusedNodeProvider", "onBizMemberNodeChange screenStartTime:" + screenStartTime)
                    }
                }
                speakerUid = null
            }
            handleMemberNodeChanged(256, oldNode, newNode, true, screenStartTime)
        }
    }
    // </editor-fold>

    // <editor-fold desc="基础事件监听">
    override fun onNodeRemoved(removedNode: MemberNode) {
        // Only nodes of the current all-watch member are handled; flag 16 is removed without
        // forcing, and a notify is sent even when the entry stays.
        if (allWatchMember != null && removedNode.member == allWatchMember) {
            Logger3.log("FocusedNodeProvider", "[onMemberNodeRemove] allWatchMember removed node=" + ConfUtils2.describeStream(removedNode))
            handleMemberNodeRemoved(16, removedNode, false)
            AbstractNodeProvider.notifyNodeChanged(this)
        }
    }

    override fun onNodeAdded(addedNode: MemberNode) {
        if (allWatchMember != null && addedNode.member == allWatchMember) {
            Logger3.log("FocusedNodeProvider", "[onMemberNodeAdd] allWatchMember has new node=" + ConfUtils2.describeStream(addedNode))
            // A notify is sent whatever handleMemberNodeAdded returns.
            handleMemberNodeAdded(16, addedNode, null)
            AbstractNodeProvider.notifyNodeChanged(this)
        }
    }
    // </editor-fold>

    // <editor-fold desc="MemberStateChanged">
    override fun onMemberStateChange(event: ConfMember.StateChangeEvent) {
        // When a member's Attend state becomes anything other than Active, each of that member's
        // entries is removed regardless of flags. A notify goes out only if at least one entry was
        // removed.
        if (event.member == null) return
        if (event.type == ConfMember.StateType.Attend) {
            /* 非ACTIVE成员的焦点流移除 */
            if (event.member.attendState != ConfMember.AttendState.Active) {
                var notifyNodeChanged = false
                focusedNodes.removeAll { target ->
                    if (target.memberNode.member == event.member) {
                        notifyNodeChanged = true
                        true
                    } else {
                        false
                    }
                }
                if (notifyNodeChanged) {
                    AbstractNodeProvider.notifyNodeChanged(this)
                }
            }
        }
    }
    // </editor-fold>

    override val providerName: String
        get() = "FocusedNodeProvider"

    override val priority: Int
        get() = 8

    companion object {
        /**
         * Shared log line for the node-change callbacks.
         */
        fun logNodeChange(method: String, oldNode: MemberNode?, newNode: MemberNode?) {
            Logger3.log("FocusedNodeProvider", "[" + method + "] oldNode=" + ConfUtils2.describeStream(oldNode) + " newNode=" + ConfUtils2.describeStream(newNode))
        }
    }

    /**
     * FocusNodeChange触发的核心逻辑
     * @param type 节点来源的Flag
     * @param removeAny 移除旧节点时是否忽略其余Flags直接移除
     * @param screenStartTime 全体仅看他模式下新节点的排序时间
     */
    private fun handleMemberNodeChanged(type: Int, oldNode: MemberNode?, newNode: MemberNode?, removeAny: Boolean = false, screenStartTime: Long? = null) {
        // Removal runs before addition, so an entry passed as both old and new with removeAny true
        // is dropped and then recreated. A single notify is sent if either step changed the list.
        // Example: local focus moves A to B; A keeps its entry if flag 16 remains on it, and B is
        // added.
        var hasFlag = false
        if (oldNode != null) {
            hasFlag = hasFlag or handleMemberNodeRemoved(type, oldNode, removeAny)
        }
        if (newNode != null) {
            hasFlag = hasFlag or handleMemberNodeAdded(type, newNode, screenStartTime)
        }
        Logger3.log("FocusedNodeProvider", "[handleMemberNodeChanged] notifyNodeChanged=" + hasFlag)
        if (hasFlag) {
            AbstractNodeProvider.notifyNodeChanged(this)
        }
    }

    /** allWatch成员变化 */
    private fun handleMemberNodesChanged(oldNodes: List<MemberNode>?, newNodes: List<MemberNode>?) {
        // All removals run before all additions, and at most one notify is sent for the whole
        // batch.
        var hasFlag = false
        if (oldNodes != null) {
            for (oldNode in oldNodes) {
                if (handleMemberNodeRemoved(16, oldNode, false)) {
                    hasFlag = true
                }
            }
        }
        if (newNodes != null) {
            for (newNode in newNodes) {
                if (handleMemberNodeAdded(16, newNode, null)) {
                    hasFlag = true
                }
            }
        }
        Logger3.log("FocusedNodeProvider", "[handleMemberNodesChanged] notifyNodeChanged=" + hasFlag)
        if (hasFlag) {
            AbstractNodeProvider.notifyNodeChanged(this)
        }
    }

    /**
     * Returns true only when the entry is actually removed. A node that is not in the list returns
     * false. An entry that still has flags after losing this type stays and returns false unless
     * removeAny forces removal.
     */
    private fun handleMemberNodeRemoved(type: Int, memberNode: MemberNode, removeAny: Boolean): Boolean {
        val index = FocusedNodeUtils.indexOfMemberNode(focusedNodes, memberNode)
        if (index < 0) {
            return false
        }
        val nodeEntry = focusedNodes[index]
        nodeEntry.removeFlags(type)
        if (!removeAny && nodeEntry.hasFlags()) {
            Logger3.log("FocusedNodeProvider", "[handleMemberNodeRemoved] node=" + ConfUtils2.describeStream(memberNode) + " still exists}")
            return false
        }
        focusedNodes.removeAt(index)
        Logger3.log("FocusedNodeProvider", "[handleMemberNodeRemoved] node=" + ConfUtils2.describeStream(memberNode) + " is removed")
        return true
    }

    /**
     * Returns whether the list order or membership changed, which decides the notify in the
     * callers.
     */
    private fun handleMemberNodeAdded(type: Int, memberNode: MemberNode, screenStartTime: Long?): Boolean {
        var result = false
        val index = FocusedNodeUtils.indexOfMemberNode(focusedNodes, memberNode)
        if (allWatchMode) {
            val nodeEntry: TimedNodeEntry
            if (index >= 0) {
                // The existing entry is taken out before the scan so that it is never compared
                // with itself; its timestamp is set to screenStartTime, which may be null.
                nodeEntry = focusedNodes[index]
                nodeEntry.addFlags(type)
                nodeEntry.setTimestamp(screenStartTime)
                Logger3.log("FocusedNodeProvider", "[handleMemberNodeAdded] node=" + ConfUtils2.describeStream(memberNode) + " at " + index + "}")
                focusedNodes.removeAt(index)
            } else {
                // A new entry uses screenStartTime if given, else the current time.
                nodeEntry = TimedNodeEntry(memberNode, type, screenStartTime ?: TimeUtils.currentTimeMillis())
                Logger3.log("FocusedNodeProvider", "[handleMemberNodeAdded] node=" + ConfUtils2.describeStream(memberNode) + " is added")
            }
            /* 按时间戳排序插入 */
            var insertIndex = focusedNodes.size
            // The entry is inserted before the first entry whose compareTimestamp against it is
            // not negative, or at the end if there is none.
            for (i in 0 until focusedNodes.size) {
                if (focusedNodes[i].compareTimestamp(nodeEntry) >= 0) {
                    insertIndex = i
                    break
                }
            }
            Logger3.log("FocusedNodeProvider", "[handleMemberNodeAdded] insertIndex=" + insertIndex + " timestamp:" + nodeEntry.timestamp)
            focusedNodes.add(insertIndex, nodeEntry)
            // A new entry has index -1, so it always counts as a change. An existing entry put
            // back at its old index counts as no change even though its flags and timestamp were
            // updated.
            result = insertIndex != index
        } else {
            // Example: in [A, B], adding B again gives [B, A] and returns true; adding A again
            // only updates its flags and timestamp and returns false.
            var nodeEntry = if (index >= 0) focusedNodes[index] else null
            if (nodeEntry != null) {
                nodeEntry.addFlags(type)
                TimedNodeEntry.resetTimestamp(nodeEntry)
                Logger3.log("FocusedNodeProvider", "[handleMemberNodeAdded] node=" + ConfUtils2.describeStream(memberNode) + " at " + index + "}")
                if (index > 0) {
                    focusedNodes.removeAt(index)
                    focusedNodes.add(0, nodeEntry)
                    result = true
                }
            } else {
                nodeEntry = TimedNodeEntry(memberNode, type)
                focusedNodes.add(0, nodeEntry)
                result = true
                Logger3.log("FocusedNodeProvider", "[handleMemberNodeAdded] node=" + ConfUtils2.describeStream(memberNode) + " is added")
            }
        }
        return result
    }
}

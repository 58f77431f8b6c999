/*
 * Holds an ordered list of spoke-node wrappers for one session. The manager subscribes itself to
 * the session's MemberNodeManager, so nodes removed there are removed here too. Removal skips
 * camera nodes, drops the wrapper, renumbers the remaining priorities and resets the node's speak
 * index to 0. clearSpokeNodes resets every index and empties the list. findEarliestSpokeNode picks
 * the smallest speak time.
 */
package unnamed

import com.alibaba.android.moziapp.extra.DisplayLayoutManager
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager

class SpokeMemberNodeManager(val confSession: IConfSession
) : MemberNodeManager.MemberNodeRangeListener {
    val spokeNodes: MutableList<SpokeMemberNodeWrapper> =
        ArrayList<SpokeMemberNodeWrapper>()
    val displayLayoutManager: DisplayLayoutManager =
        DisplayLayoutManager.getInstance(this.confSession)

    init {
        MemberNodeManager.fromSession(this.confSession)
            ?.addMemberNodeRangeListener(this)
    }

    fun removeSpokeNode(memberNode: MemberNode, source: String) {
        // Camera nodes are only logged, and both their wrapper and their speak index stay
        // unchanged.
        if (isCameraNode(memberNode)) {
            ConfLogger.i(
                "SpokeMemberNodeManager",
                "[removeSpokeNode] is not valid node source=$source"
            )
        } else {
            ConfLogger.i(
                "SpokeMemberNodeManager",
                "[removeSpokeNode] source=$source " + ConfUtils2.describeStream(
                    memberNode
                )
            )
            removeNodeAndReprioritize(memberNode)
            ConfUtils2.setSpeakIndex(memberNode.layoutRes, 0)
        }
    }

    /**
     * Scans the list linearly with data-class equality, so memberNode and spokePriority must both
     * match. It returns -1 for an empty list or no match, and 1 when the wrapper equals the second
     * entry.
     */
    fun indexOfSpokeNode(wrapper: SpokeMemberNodeWrapper?): Int {
        val lastIndex: Int = this.spokeNodes.lastIndex

        if (lastIndex < 0) {
            return -1
        } else {
            var i = 0

            while (wrapper != this.spokeNodes[i]) {
                if (i == lastIndex) {
                    return -1
                }

                ++i
            }

            return i
        }
    }

    /**
     * The strict < keeps the earlier list entry on equal times. The result is null if the list is
     * empty or no member is visible when onlyUsersInPage is true.
     */
    fun findEarliestSpokeNode(onlyUsersInPage: Boolean): SpokeMemberNodeWrapper? {
        var spokeNode: SpokeMemberNodeWrapper? = null
        var speakTime: Long? = null
        for (wrapper: SpokeMemberNodeWrapper in this.spokeNodes) {
            if (!onlyUsersInPage || displayLayoutManager.isMemberVisible(wrapper.memberNode.layoutRes)) {
                val time: Long = ConfUtils2.getSpeakTime(wrapper.memberNode.layoutRes)
                if (speakTime == null || time < speakTime) {
                    speakTime = time
                    spokeNode = wrapper
                }
            }
        }

        return spokeNode
    }

    fun clearSpokeNodes() {
        for (wrapper: SpokeMemberNodeWrapper in this.spokeNodes) {
            // reset the node's speak index
            ConfUtils2.setSpeakIndex(wrapper.memberNode.layoutRes, 0)
        }
        spokeNodes.clear()
    }

    private fun removeNodeAndReprioritize(memberNode: MemberNode) {
        val iterator: MutableIterator<SpokeMemberNodeWrapper> = this.spokeNodes.iterator()

        // Survivors are renumbered 5, 4, 3… in list order. Removing y from [x, y, z] gives x=5 and
        // z=4, and more than six survivors reach 0 and below.
        var priorityIndex = 5

        while (iterator.hasNext()) {
            val wrapper: SpokeMemberNodeWrapper = iterator.next()
            if (wrapper.memberNode == memberNode) {
                iterator.remove()
            } else {
                wrapper.spokePriority = priorityIndex
                priorityIndex--
            }
        }
    }

    /**
     * Only removed nodes are handled, and added nodes are ignored.
     */
    override fun onMemberNodeListSizeChanged(
        changeRange: MemberNodeRange,
        addedMemberNodes: List<MemberNode>,
        removedMemberNodes: List<MemberNode>
    ) {
        for (node: MemberNode in removedMemberNodes) {
            removeSpokeNode(node, "node removed")
        }
    }

    override fun onMemberNodeListRangeChanged(changeRange: MemberNodeRange) {
    }

    companion object {
        fun isCameraNode(node: MemberNode): Boolean {
            return StringUtils.isEqual(node.selectedVideoType, "camera")
        }
    }
}

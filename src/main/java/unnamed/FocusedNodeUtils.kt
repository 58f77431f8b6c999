/*
 * Stateless helpers over the focused entry list: lookup of a node by equality, first match in list
 * order with an optional filter, and the screencast test used by ScreencastNodeFilter.
 */
package unnamed

import com.alibaba.android.mozisdk.utils.Filter

object FocusedNodeUtils {
    
    @JvmStatic
    fun indexOfMemberNode(focusedNodes: List<TimedNodeEntry>, memberNode: MemberNode): Int {
        val count = focusedNodes.size
        for (i in 0..<count) {
            if (memberNode == focusedNodes[i].memberNode) {
                return i
            }
        }
        return -1
    }
    
    @JvmStatic
    fun findFirstFocusedNode(focusedNodes: List<TimedNodeEntry>): MemberNode? {
        return findFocusedNode(focusedNodes, null);
    }
    
    @JvmStatic
    fun findFocusedNode(focusedNodes: List<TimedNodeEntry>, filter: Filter<MemberNode?>?): MemberNode? {
        for (entry: TimedNodeEntry in focusedNodes) {
            val memberNode = entry.memberNode
            if (memberNode != null && (filter == null || filter.filter(memberNode))) {
                return memberNode
            }
        }
        return null
    }
    
    @JvmStatic
    fun isScreencastNode(node: MemberNode?): Boolean {
        return node != null && (node is CollaborativeNode
                || "screen-cast" == node.videoType)
    }
}

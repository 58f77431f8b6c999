/*
 * Tracks the session's own member node. The first currentNode call looks it up through the
 * session's MemberNodeManager, and the add and remove callbacks then set or clear it, calling
 * notifyUpdate(true) on each change.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.mozisdk.utils.Filter
import com.alibaba.android.teleconf.mozi.node.AbstractNodeProvider
import unnamed.ConfUtils2.describeStream

class FallbackNodeProvider : AbstractNodeProvider() {

    companion object {
        private const val TAG = "FallbackNodeProvider"
    }

    override fun currentNode(): MemberNode? {
        // The lookup runs only while no node is held. If the manager is null or finds no self
        // node, node stays null, and the lookup and log repeat on the next call.
        if (node == null) {
            val nodeManager = MemberNodeManager.fromSession(confSession)
            node = nodeManager?.findNode(SelfNodeFilter)
            Logger3.log(
                TAG,
                "[provide] node=${describeStream(node)}"
            )
        }

        return node
    }

    override val providerName: String
        get() = TAG
    /**
     * Fixed at 1 for every instance of this provider.
     */
    override val priority: Int
        get() = 1

    override fun onNodeAdded(addedNode: MemberNode) {
        // Only the first self node is adopted, and only while none is held; later additions
        // never replace it.
        if (node == null && addedNode.member.isSelf) {
            node = addedNode

            Logger3.log(
                TAG,
                "[onMemberNodeAdd] node=${describeStream(node)}"
            )

            notifyUpdate(true)
        }
    }

    override fun onNodeRemoved(removedNode: MemberNode) {
        // Only the exact held node clears the state. Removing any other node changes nothing and
        // sends no update.
        if (node != null && node == removedNode) {
            node = null

            Logger3.log(
                TAG,
                "[onMemberNodeRemove]"
            )

            notifyUpdate(true)
        }
    }

    /**
     * Selects a node whose member has isSelf set.
     */
    private object SelfNodeFilter : Filter<MemberNode> {
        override fun filter(o: MemberNode?): Boolean {
            val node = o as MemberNode
            val member = node.member
            return member.isSelf
        }
    }

}

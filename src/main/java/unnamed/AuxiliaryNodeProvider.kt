package unnamed

import com.alibaba.android.teleconf.mozi.node.AbstractNodeProvider

/**
 * Offers the large screen an auxiliary node that the session hands in through [node]; ranks
 * below the floating node and above the focused one. Offers nothing while none is handed in.
 */
class AuxiliaryNodeProvider : AbstractNodeProvider() {

    override val priority: Int
        get() = 10

    override val providerName: String
        get() = "AuxiliaryNodeProvider"

    override fun onNodeRemoved(removedNode: MemberNode) {
        if (node == removedNode) {
            node = null
            notifyUpdate(true)
        }
    }

    override fun onRelease() {
        node = null
    }
}

package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.teleconf.mozi.node.AbstractNodeProvider

/**
 * Offers the node clicked in the one-to-one small window, which P2pSmallWindowManager stores under
 * the p2p key. It starts inactive; the click activates it and leaving one-to-one deactivates it.
 */
class P2pNodeProvider : AbstractNodeProvider(), MemberNodeManager.BizMemberNodeChangeListener {

    override val priority: Int
        get() = 10

    override val providerName: String
        get() = "P2pNodeProvider"

    override fun attach(confSession: IConfSession) {
        super.attach(confSession)
        enabled = false
        MemberNodeManager.fromSession(confSession)?.addBizMemberNodeChangeListener(this)
    }

    override fun onRelease() {
        super.onRelease()
        MemberNodeManager.fromSession(confSession)?.removeBizMemberNodeChangeListener(this)
    }

    override fun currentNode(): MemberNode? {
        return MemberNodeManager.fromSession(confSession)?.getNodeByKey(KEY)
    }

    override fun onBizMemberNodeChange(key: String?, oldNode: MemberNode?, newNode: MemberNode?) {
        if (KEY == key && enabled) {
            notifyNodeChanged(this)
        }
    }

    companion object {
        private const val KEY = "memebr_node_biz_p2p"
    }
}

/*
 * Supplies the local member's master node. It is looked up once on attach and logged, nothing here
 * changes it afterwards, and it stays null when the session has no node manager.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.teleconf.mozi.node.AbstractNodeProvider
import unnamed.TeleLog.info

class SelfNodeProvider : AbstractNodeProvider() {
    private var currentNode: MemberNode? by this::node

    override fun attach(confSession: IConfSession) {
        super.attach(confSession)
        val manager = MemberNodeManager.fromSession(confSession)
        currentNode = manager?.getMasterNode(confSession.self)
        info(getName(), "[init] selfMasterNode=" + currentNode.describeStream())
    }

    override val providerName: String
        get() = getName()

    fun getName(): String {
        return "SelfNodeProvider"
    }

    /**
     * Fixed rank 5, the lowest of the three providers here.
     */
    override val priority: Int get() {
        return 5
    }

    companion object
}

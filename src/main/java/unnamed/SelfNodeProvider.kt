package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.teleconf.mozi.node.AbstractNodeProvider

class SelfNodeProvider : AbstractNodeProvider() {
    /**
     * The self master node is resolved once at init and stays null if the session has no
     * MemberNodeManager; nothing here updates it later.
     */
    override fun onInit(confSession: IConfSession) {
        super.onInit(confSession)
        val manager = MemberNodeManager.fromSession(confSession)
        currentNode = manager?.getMasterNode(confSession.self)
        info(getName(), "[init] selfMasterNode=" + currentNode.describeStream())
    }

    override fun getName(): String {
        return "SelfNodeProvider"
    }

    override fun getPriority(): Int {
        return 5
    }

    companion object
}

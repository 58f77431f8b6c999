/*
 * Mirrors the collaborative manager's current node as the acting node and reports it under the
 * Focus type. The node is seeded when a session is bound, then follows onColChanged callbacks.
 * Those callbacks are registered on resume and removed on pause. Every change goes through
 * setActingNode, which notifies only when the node actually differs.
 */
package unnamed

import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.AbstractVadActingNodeSelector
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.VadModeNodeType
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager.ICollaborativeManager
import com.alibaba.android.mozisdk.conf.IConfSession

class CollaborativeNodeSelector : AbstractVadActingNodeSelector(), ICollaborativeManager.CollaborativeChangedListener {
    private var actingNode: MemberNode? = null

    companion object {
        private val TAG = "CollaborativeNodeSelector"
    }

    /**
     * An equal node gives no log and no callback; null clears the node and does notify if one was
     * set.
     */
    private fun setActingNode(actingNode: MemberNode?) {
        if (this.actingNode != actingNode) {
            this.actingNode = actingNode
            Logger3.log(TAG, "onVadActingMemberChanged: Selected node = [${actingNode?.layoutRes?.uid}]")
            onActingNodeChangeListener?.onVadActingMemberChanged()
        }
    }

    override fun getActingNode(): MemberNode? {
        return actingNode
    }

    override fun getNodeType(): VadModeNodeType {
        return VadModeNodeType.Focus
    }

    override fun bindSession(session: IConfSession?) {
        super.bindSession(session)
        // The manager lookup reads this.session after super.bindSession has run; with no manager
        // for the session, the node becomes null.
        setActingNode(CollaborativeManager.getManager(this.session)?.currentNode)
    }

    override fun resume(resumeContext: IResumeContext?) {
        CollaborativeManager.getManager(session)?.addCollaborativeChangedListener(this)
    }

    override fun pause(pauseContext: IPauseContext?) {
        CollaborativeManager.getManager(session)?.removeCollaborativeChangedListener(this)
    }

    override fun onColChanged(old: CollaborativeNode?, new: CollaborativeNode?) {
        // The old node is ignored and the new one replaces the stored node, including null.
        setActingNode(new)
    }
}

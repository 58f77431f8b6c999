/*
 * Chooses a large-view node only when MemberNodeUtils.findActiveMembers reports exactly two active
 * members. The node is built for the member that session.getMember returns for
 * NonSelfMemberFilter. Selection is recomputed on resume and on every Attend state change. The
 * session member listener is attached only between resume and pause. The node type is reported as
 * ActiveOneToOne.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.AbstractVadActingNodeSelector
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.VadModeNodeType

class ActiveOneToOneNodeSelector : AbstractVadActingNodeSelector(), IConfSession.MemberListener {
    private var actingNode: MemberNode? = null

    companion object {
        private val TAG = "ActiveOneToOneNodeSelector"
    }

    /**
     * Nodes are compared with equals, so recomputing an equal node stays silent; only a real
     * change logs and notifies the change listener.
     */
    private fun setActingNode(actingNode: MemberNode?) {
        if (this.actingNode != actingNode) {
            this.actingNode = actingNode
            Logger3.log(TAG, "onVadActingMemberChanged: Selected node = [${actingNode?.layoutRes?.uid}]")
            onActingNodeChangeListener?.onVadActingMemberChanged()
        }
    }

    override fun getActingNode() = this.actingNode
    override fun getNodeType() = VadModeNodeType.ActiveOneToOne
    override fun onMemberAdd(member: ConfMember?) {}
    override fun onMemberRemove(member: ConfMember?) {}

    override fun resume(resumeContext: IResumeContext?) {
        session?.addMemberListener(this)
        refreshActingNode()
    }

    override fun pause(pauseContext: IPauseContext?) {
        session?.removeMemberListener(this)
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        if (event?.type == ConfMember.StateType.Attend) {
            refreshActingNode()
        }
    }

    private fun refreshActingNode() {
        // With three active members, or with no session, the node becomes null, so this selector
        // offers nothing to the proxy.
        setActingNode(if (MemberNodeUtils.findActiveMembers(session) == 2) {
            val self = session?.getMember(NonSelfMemberFilter)
            if (self != null) {
                MemberNodeUtils.findActingNode(session, self, DefaultMemberNodePriority())
            } else {
                null
            }
        } else {
            null
        })
    }
}

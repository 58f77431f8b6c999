/*
 * Supplies the node of one remote member: any Active member that is not the local user and not a
 * screen-cast stream. It keeps that node until the member leaves or the node is removed. The
 * choice is stored in the base provider's node property, picked lazily on the first request, and
 * refilled from focus changes, node additions and attend events. Every change except a focus
 * change is announced with notifyNodeChanged. attach sets up the node manager and focus manager
 * that the later calls use.
 */
package unnamed

import com.alibaba.android.moziapp.extra.FocusManager
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.teleconf.mozi.node.AbstractNodeProvider
import unnamed.ConfUtils2.isScreenCastStream
import unnamed.TeleLog.info

class OtherNodeProvider : AbstractNodeProvider(), FocusManager.FocusNodeListener {
    /**
     * Reads and writes go straight to the inherited node property.
     */
    private var currentNode: MemberNode? by this::node
    private var memberNodeManager: MemberNodeManager? = null
    /**
     * Set in attach, which therefore has to run before onRelease.
     */
    private lateinit var focusManager: FocusManager
    override fun attach(confSession: IConfSession) {
        super.attach(confSession)
        memberNodeManager = MemberNodeManager.fromSession(confSession)
        focusManager = FocusManager.getInstance(confSession)
        focusManager.addFocusNodeListener(this)
    }

    override fun onRelease() {
        super.onRelease()
        focusManager.removeFocusNodeListener(this)
    }

    /**
     * Searches only while nothing is held, so a null result is searched again on the next call.
     */
    override fun currentNode(): MemberNode? {
        if (currentNode == null) {
            currentNode = findCandidateNode()
            info(getName(), "[provide] " + currentNode.describeStream() + " is provided")
        }
        return currentNode
    }

    /**
     * When focus leaves an eligible node, that node becomes the current one without a change
     * notification.
     */
    override fun onFocusNodeChange(lastFocusedNode: MemberNode?, newFocusedNode: MemberNode?) {
        if (lastFocusedNode != null && isEligible(lastFocusedNode)) {
            info(getName(), "[onFocusNodeChange] lastFocusedNode=" + lastFocusedNode.describeStream())
            currentNode = lastFocusedNode
        }
    }

    override fun onNodeAdded(addedNode: MemberNode) {
        super.onNodeAdded(addedNode)
        // A held node is never replaced by a newly added one.
        if (currentNode != null) {
            return
        }
        if (isEligible(addedNode)) {
            currentNode = addedNode
            info(getName(), "[onMemberNodeAdd] " + currentNode.describeStream() + " is added")
            notifyNodeChanged(this)
        }
    }

    override fun onNodeRemoved(removedNode: MemberNode) {
        super.onNodeRemoved(removedNode)
        if (currentNode != removedNode) {
            return
        }
        info(getName(), "[onMemberNodeRemove] " + currentNode.describeStream() + " is removed")
        // The replacement may be null when no eligible node remains, and listeners are notified
        // either way.
        currentNode = findCandidateNode()
        notifyNodeChanged(this)
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent) {
        if (event.type != ConfMember.StateType.Attend) {
            return
        }
        // Only taken when there is a current node
        if (currentNode != null && currentNode?.member?.attendState != ConfMember.AttendState.Active) {
            info(getName(), "[onMemberStateChange] " + currentNode.describeStream() + " left conf")
            currentNode = null
            notifyNodeChanged(this)
            // Returning here means the slot is not refilled from the same event.
            return
        }
        if (currentNode == null) {
            info(getName(), "[onMemberStateChange] " + currentNode.describeStream() + " join conf")
            // Only the master node of the member in the event is tried.
            currentNode = memberNodeManager?.getMasterNode(event.member)?.takeIf { isEligible(it) }
            if (currentNode != null) notifyNodeChanged(this)
        }
    }

    private fun findCandidateNode(): MemberNode? {
        val memberNodeManager = memberNodeManager
        // findNode returns the first node its filter answers false for
        return memberNodeManager?.findNode { node -> !isEligible(node) }
    }

    override val providerName: String
        get() = getName()

    fun getName(): String {
        return "OtherNodeProvider"
    }

    /**
     * Fixed rank 6, between SelfNodeProvider's 5 and SpeakerNodeProvider's 7.
     */
    override val priority: Int get() {
        return 6
    }

    override fun onFocusNodeChange(node: MemberNode?) {}

    companion object {
        /**
         * A node is eligible when its member is not the local user, it is not a screen-cast
         * stream, and the attend state is Active.
         */
        private fun isEligible(memberNode: MemberNode): Boolean {
            return !memberNode.member.isSelf() &&
                !isScreenCastStream(memberNode) &&
                memberNode.member.attendState === ConfMember.AttendState.Active
        }
    }
}

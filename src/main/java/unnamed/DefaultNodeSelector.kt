/*
 * Works both as a fallback acting-node selector and as an INodeSelector for the large-node page.
 * Its node is not cached: each request resolves the session's self member and looks up its node.
 * For that reason pause and resume do nothing, and selectedNode is simply getActingNode. init
 * binds the engine's conf session and destroy unbinds it.
 */
package unnamed

import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.AbstractVadActingNodeSelector
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.VadModeNodeType
import com.alibaba.android.teleconf.mozi.interfaces.node.INodeSelector
import com.alibaba.android.teleconf.mozi.interfaces.node.OnSelectedNodeChangedListener

class DefaultNodeSelector : AbstractVadActingNodeSelector(), INodeSelector {
    private var nodeChangeListener: OnSelectedNodeChangedListener? = null

    /** As the large-node page's selector it follows the current session's self member. */
    override fun init() {
        bindSession(ConfEngine.getInstance().confSession)
    }

    /** The self member's node may only exist once the meeting runs: the listener is told again. */
    override fun onConfRunning() {
        // let runs on null too, so the listener is called even with no node, with the same value
        // as both old and new node.
        selectedNode.let { nodeChangeListener?.onSelectedNodeChanged(it, it) }
    }

    override val selectedNode: MemberNode?
        get() = getActingNode()

    override fun setOnSelectedNodeChangedListener(listener: OnSelectedNodeChangedListener?) {
        nodeChangeListener = listener
    }

    override fun destroy() {
        bindSession(null)
    }

    override fun getActingNode(): MemberNode? {
        // Null when no session is bound or no member matches SelfMemberFilter.
        return session?.getMember(SelfMemberFilter)?.let {
            MemberNodeUtils.findActingNode(session, it, DefaultMemberNodePriority())
        }
    }

    override fun getNodeType(): VadModeNodeType {
        return VadModeNodeType.Default
    }

    override fun pause(pauseContext: IPauseContext?) {
    }

    override fun resume(resumeContext: IResumeContext?) {
    }
}

package unnamed

import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.AbstractVadActingNodeSelector
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.VadModeNodeType

/**
 * Computes the self member's node on every call, so it keeps no state and pause and resume have
 * nothing to do.
 */
class DefaultNodeSelector : AbstractVadActingNodeSelector() {
    override fun getActingNode(): MemberNode? {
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

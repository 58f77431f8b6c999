/*
 * Falls back to the local user's own node: getActingNode() finds the self member with
 * SelfMemberFilter and resolves it through ActingNodeFinder with the default priority. It returns
 * null when there is no session or no self member. The selector keeps no state and registers
 * nothing, so resume() and pause() do nothing.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.utils.Filter
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.AbstractVadActingNodeSelector
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.VadModeNodeType

/**
 * VAD 兜底选择器
 * 返回自己的 Node
 */
class VadFailOverNodeSelector : AbstractVadActingNodeSelector() {

    override fun getNodeType(): VadModeNodeType {
        return VadModeNodeType.FailOver
    }

    override fun getActingNode(): MemberNode? {
        return session?.getMember(SelfMemberFilter)?.run {
            ActingNodeFinder.find(session, this, DefaultMemberNodePriority())
        }
    }

    override fun resume(resumeContext: IResumeContext?) {}

    override fun pause(pauseContext: IPauseContext?) {}

    companion object SelfMemberFilter : Filter<ConfMember> {
        override fun filter(o: ConfMember?): Boolean {
            // Accepts only a non-null member that is marked as self.
            val member: ConfMember? = o as ConfMember?
            return member != null && member.isSelf
        }
    }
}

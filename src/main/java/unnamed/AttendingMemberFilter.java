/*
 * Decides which member nodes of a conference session count as attending, and keeps the session's
 * MemberNodeManager in step as attend states change. filter always accepts the local member, and
 * accepts other members only when their attend state is one it allows. onMemberStateChange reruns
 * that test for the changed member and adds or removes each of its nodes to match. The member add
 * and remove callbacks do nothing.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.MemberNodeManager;

import java.util.List;

public final class AttendingMemberFilter implements IConfSession.MemberListener, MemberNodeManager.MemberNodeFilter {
    /**
     * When true only Active attendees pass; when false Inviting members pass as well.
     */
    private final boolean activeOnly;
    private final IConfSession session;

    @Override // com.alibaba.android.mozisdk.conf.MemberNodeManager.MemberNodeFilter
    public final boolean filter(MemberNode memberNode) {
        ConfMember.AttendState attendState;
        // A null node or member fails, self passes whatever its state, and a null attend state
        // fails; for example, with activeOnly true an Inviting member returns false.
        return (memberNode == null || memberNode.member == null || (!memberNode.member.isSelf() && ((attendState = memberNode.member.getAttendState()) == null || (this.activeOnly ? ConfMember.AttendState.Active != attendState : ConfMember.AttendState.Active != attendState && ConfMember.AttendState.Inviting != attendState)))) ? false : true;
    }

    @Override // com.alibaba.android.mozisdk.conf.IConfSession.MemberListener
    public final void onMemberAdd(ConfMember confMember) {
    }

    @Override // com.alibaba.android.mozisdk.conf.IConfSession.MemberListener
    public final void onMemberRemove(ConfMember confMember) {
    }

    public AttendingMemberFilter(IConfSession iConfSession, boolean activeOnly) {
        this.session = iConfSession;
        this.activeOnly = activeOnly;
    }

    @Override // com.alibaba.android.mozisdk.conf.IConfSession.MemberListener
    public final void onMemberStateChange(ConfMember.StateChangeEvent stateChangeEvent) {
        if (stateChangeEvent == null || stateChangeEvent.type != ConfMember.StateType.Attend) {
            return;
        }
        MemberNodeManager fromSession = MemberNodeManager.fromSession(this.session);
        if (fromSession == null) {
            return;
        }
        List<MemberNode> nodes = fromSession.getNodes(stateChangeEvent.member);
        if (nodes.isEmpty()) {
            return;
        }
        // The first node's result decides for every node of the member, so they are all added or
        // all removed together.
        if (filter(nodes.get(0))) {
            for (MemberNode memberNode : nodes) {
                fromSession.addMemberNode(memberNode, false);
            }
            return;
        }
        for (MemberNode memberNode : nodes) {
            fromSession.removeMemberNode(memberNode, false);
        }
    }
}

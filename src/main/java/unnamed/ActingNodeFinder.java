package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.fragment.speaker.IMemberNodePriority;

/** The node a member is seen by: see {@link MemberNodeUtils#findActingNode}. */
public final class ActingNodeFinder {

    private ActingNodeFinder() {
    }

    public static MemberNode findActingNode(IConfSession session, ConfMember member, IMemberNodePriority priority) {
        return MemberNodeUtils.findActingNode(session, member, priority);
    }

    public static MemberNode find(IConfSession session, ConfMember member, IMemberNodePriority priority) {
        return findActingNode(session, member, priority);
    }

    /** The first of the member's nodes that the filter takes; null when none does. */
    public static MemberNode findNode(IConfSession session, ConfMember member, ActingNodeFilter filter) {
        com.alibaba.android.mozisdk.conf.MemberNodeManager manager = session == null || member == null ? null
                : com.alibaba.android.mozisdk.conf.MemberNodeManager.fromSession(session);
        java.util.List<MemberNode> nodes = manager == null ? null : manager.getNodes(member);
        if (nodes != null) {
            for (MemberNode node : nodes) {
                if (filter == null || filter.filter(node)) {
                    return node;
                }
            }
        }
        return null;
    }

    /** The host made everybody see one member: the view stays on that member. */
    public static boolean isFocusLocked(IConfSession session) {
        return ConfMemberUtils.getFocusMember(session) != null;
    }
}

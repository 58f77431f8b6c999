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
}

package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.MemberNodeManager;
import com.alibaba.android.mozisdk.utils.Filter;
import com.alibaba.android.teleconf.mozi.fragment.speaker.IMemberNodePriority;

import java.util.List;

/** Looks at the member nodes (camera, screen share) of a meeting's members. */
public final class MemberNodeUtils {

    private MemberNodeUtils() {
    }

    /**
     * The member's node of the highest priority; of equal ones the first. Null without a session,
     * a member or nodes.
     */
    public static MemberNode findActingNode(IConfSession session, ConfMember member, IMemberNodePriority priority) {
        if (session == null || member == null) {
            return null;
        }
        MemberNodeManager manager = MemberNodeManager.fromSession(session);
        List<MemberNode> nodes = manager == null ? null : manager.getNodes(member);
        MemberNode best = null;
        int bestPriority = -1;
        if (nodes != null) {
            for (MemberNode node : nodes) {
                int nodePriority = priority.getNodePriority(node);
                if (best == null || nodePriority > bestPriority) {
                    best = node;
                    bestPriority = nodePriority;
                }
            }
        }
        return best;
    }

    /** How many members are in the meeting now (attend state Active); 0 without a session. */
    public static int findActiveMembers(IConfSession session) {
        if (session == null) {
            return 0;
        }
        List<ConfMember> active = session.getMemberList(new Filter<ConfMember>() {
            @Override
            public boolean filter(ConfMember item) {
                return item != null && item.getAttendState() == ConfMember.AttendState.Active;
            }
        });
        return active == null ? 0 : active.size();
    }

    /** "uid/type" of a node, for the logs. */
    public static String describeStream(MemberNode node) {
        if (node == null) {
            return "null";
        }
        ConfMember member = node.getLayoutRes();
        return (member == null ? "null" : member.getUid()) + "/" + node.getSelectedVideoType();
    }

    public static void setSpeakIndex(ConfMember member, int speakIndex) {
        ConfUtils2.setSpeakIndex(member, speakIndex);
    }

    public static long getSpeakTime(ConfMember member) {
        return ConfUtils2.getSpeakTime(member);
    }
}

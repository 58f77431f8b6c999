package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a live layout from the nodes a page shows: each node's member and what of it
 * shows (its camera, or the screen it shares).
 */
public final class DisplayMemberUtils {

    static final String TYPE_SCREEN = "screen";

    private DisplayMemberUtils() {
    }

    /** Null for a node without a member. */
    public static DisplayMember createDisplayMember(IConfSession session, MemberNode node) {
        if (node == null || node.member == null || node.member.getUid() == null) {
            return null;
        }
        return new DisplayMember(node.member.getUid(),
                ConfUtils2.isScreenCastStream(node) ? TYPE_SCREEN : DisplayMember.DEFAULT_SOURCE_TYPE);
    }

    public static DisplayMember getDisplayMember(IConfSession session, MemberNode node) {
        return createDisplayMember(session, node);
    }

    public static DisplayMember toDisplayMember(IConfSession session, MemberNode node) {
        return createDisplayMember(session, node);
    }

    /** The nodes' pictures in order; nodes without a member are left out. */
    public static List<DisplayMember> toDisplayMembers(IConfSession session, List<? extends MemberNode> nodes) {
        List<DisplayMember> members = new ArrayList<>();
        if (nodes != null) {
            for (MemberNode node : nodes) {
                DisplayMember member = createDisplayMember(session, node);
                if (member != null) {
                    members.add(member);
                }
            }
        }
        return members;
    }
}

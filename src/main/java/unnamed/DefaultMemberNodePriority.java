package unnamed;

import com.alibaba.android.teleconf.mozi.fragment.speaker.IMemberNodePriority;

/** A member's screen share ranks above its camera, which ranks above any other node. */
public final class DefaultMemberNodePriority implements IMemberNodePriority {

    @Override
    public int getNodePriority(MemberNode node) {
        String type = node == null ? null : node.getSelectedVideoType();
        if ("screen-cast".equals(type)) {
            return 2;
        }
        return "camera".equals(type) ? 1 : 0;
    }
}

package unnamed;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.utils.Filter;

/**
 * Takes members by the nodes they are seen by: a member passes when one of its nodes in the
 * current meeting passes {@link #filter(MemberNode)} (by default, any shown node).
 */
public class ActingNodeFilter implements Filter<ConfMember> {

    public boolean filter(MemberNode node) {
        return node != null && node.enabled;
    }

    @Override
    public boolean filter(ConfMember member) {
        return ActingNodeFinder.findNode(ConfEngine.getInstance().getCurrentSession(), member, this) != null;
    }
}

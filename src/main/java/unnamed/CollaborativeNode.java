package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The member node of a collaborative document shared in the conference (shown by its sharer).
 */
public class CollaborativeNode extends MemberNode {
    /** The shared document. */
    public CollaborativeManager.DocInfo docInfo;

    public CollaborativeNode(IConfSession session, ConfMember sharer) {
        super(session, sharer, true);
    }
}

package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.UserAgent;

/**
 * The line under a member's name in the member's action sheet: a member renamed in this meeting
 * shows the meeting name with the original one beside it.
 */
public final class MemberFootnoteHelper {
    private MemberFootnoteHelper() {
    }

    /** Null when the member keeps the original name. */
    public static String getFootnote(IConfSession session, ConfMember member) {
        UserAgent agent = member == null ? null : member.getAgent();
        if (agent == null || TextUtils.isEmpty(agent.userNick) || TextUtils.isEmpty(agent.originNick)
                || agent.userNick.equals(agent.originNick)) {
            return null;
        }
        return agent.userNick + " (" + agent.originNick + ")";
    }
}

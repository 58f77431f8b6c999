package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;

/** How a meeting ended for this user. */
public final class ConfEndChecker {

    private ConfEndChecker() {
    }

    /** The user left on their own (nobody needs to be told why the meeting ended). */
    public static boolean isNormalEnd(IConfSession session) {
        ConfMember self = session == null ? null : session.getSelf();
        return self != null && self.getAttendState() == ConfMember.AttendState.Leaved;
    }
}

package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;

/** How a meeting ended for this user. */
public final class ConfEndChecker {

    private ConfEndChecker() {
    }

    /**
     * The user left on their own (nobody needs to be told why the meeting ended): it left or hung up
     * (no code) or declined the call (the reject code 1); the server's end, a removal or the program's
     * own hang-up comes with a code of its own.
     */
    public static boolean isNormalEnd(IConfSession session) {
        ConfMember self = session == null ? null : session.getSelf();
        return self != null && self.getAttendState() == ConfMember.AttendState.Leaved
                && (session.getEndedCode() == 0 || session.getEndedCode() == DECLINED);
    }

    /** The code a callee declines a call with (its Reject button). */
    static final int DECLINED = 1;
}

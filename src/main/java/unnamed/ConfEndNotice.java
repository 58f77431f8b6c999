package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The notice shown after a meeting ended for a reason of its own (not a normal leave or end).
 */
public final class ConfEndNotice {
    private ConfEndNotice() {
    }

    public static boolean shouldShow(IConfSession session) {
        return session != null && session.getEndedCode() != 0 && !ConfEndChecker.isNormalEnd(session);
    }
}

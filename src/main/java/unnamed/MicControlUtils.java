/*
 * Helpers for a conference session's microphone: toggling it through the overload chosen by a gray
 * flag, and reading the join-mute limit from the session's remote extension.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;

public final class MicControlUtils {

    /**
     * isMicStateOptEnabled decides which toggleMic overload runs, and the argument the other
     * overload would take is ignored, so callers pass both.
     */
    public static void toggleMicWithCause(IConfSession conf, boolean enabled, ConfMember.StateCause callerCause, MemberState memberState) {
        if (conf == null) return;

        if (SessionGrayFlags.isMicStateOptEnabled(conf)) {
            conf.toggleMic(enabled, memberState);
        } else {
            conf.toggleMic(enabled, callerCause);
        }
    }

    public static int getMuteOnJoinLimit(IConfSession conf) {
        if (conf == null) return Integer.MAX_VALUE;

        // A missing or non-numeric value throws NumberFormatException, which is swallowed, leaving
        // limit at 0.
        String firstCaseNumber = conf.getRemoteExtension().getString("mute_on_join");
        int limit = 0;
        try {
            limit = Integer.parseInt(firstCaseNumber);
        } catch (NumberFormatException e) {
            // ignored
        }

        // 0 means no limit, and a negative number becomes 0: "5" gives 5, "-3" gives 0, and "abc"
        // gives Integer.MAX_VALUE.
        if (limit == 0) {
            limit = Integer.MAX_VALUE;
        } else if (limit < 0) {
            limit = 0;
        }
        return limit;
    }
}

package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * Rules a meeting's kind sets: a projection or a meeting-room call plays its sound on a room
 * device, so the screen stays on (no proximity sensor).
 */
public final class ConfModeUtils {

    private ConfModeUtils() {
    }

    public static boolean isProximityDisabled(IConfSession session) {
        String bizType = session == null || session.getConfInfo() == null ? null : session.getConfInfo().bizType;
        return "online_projection".equals(bizType) || "meeting_room".equals(bizType);
    }
}

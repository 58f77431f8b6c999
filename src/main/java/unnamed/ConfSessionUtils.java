package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;

/** Checks on a meeting session that its pages and behaviors make. */
public final class ConfSessionUtils {

    private ConfSessionUtils() {
    }

    public static boolean isBizFunctionConfigEnabled(IConfSession session) {
        return SessionGrayFlags.isBizFunctionConfigEnabled(session);
    }

    public static boolean isCallingMembersNoticeOptEnabled(IConfSession session) {
        return SessionGrayFlags.isCallingMembersNoticeOptEnabled(session);
    }

    public static boolean isConfEndActionDisabled(IConfSession session) {
        return ConfUtils2.isConfEndActionDisabled(session);
    }

    /** A one-to-one video call. */
    public static boolean isVideoCall(IConfSession session) {
        return ConfUtils2.isVideoTalk(session);
    }

    /** The call ringing in asks for the camera. */
    public static boolean isVideoInvite(IConfSession session) {
        return session != null && session.getConfPreset() != null && session.getConfPreset().isCameraOpen();
    }
}

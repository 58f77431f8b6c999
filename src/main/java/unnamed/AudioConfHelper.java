package unnamed;

import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;

/** Checks on the current meeting that its settings panels and floating window make. */
public final class AudioConfHelper {

    private AudioConfHelper() {
    }

    public static boolean isVideoTalkSession(IConfSession session) {
        return ConfUtils2.isVideoTalk(session);
    }

    public static boolean isVideoTalkConf(IConfSession session) {
        return ConfUtils2.isVideoTalk(session);
    }

    /** A meeting of several people (not a one-to-one call). */
    public static boolean isEnterpriseConfSession(IConfSession session) {
        return session != null && session.getConfInfo() != null && !ConfUtils2.isTalk(session);
    }

    public static boolean isSelfHost(IConfSession session) {
        return ConfUtils2.isSelfHost(session);
    }

    public static boolean isSelfHost(IConfSession session, boolean includeCoHost) {
        return ConfUtils2.isHostOf(session, includeCoHost);
    }

    /** A video meeting (not a call), where the host's rule mutes those who join. */
    public static boolean isAutoMuteSession(IConfSession session) {
        return session != null && session.getConfInfo() != null && session.getConfType() == ConfType.VideoConf
                && !ConfUtils2.isTalkType(session.getConfType(), session.getConfInfo().bizType);
    }

    /** Only hosts may share the screen. */
    public static boolean isShareRestricted(IConfSession session) {
        return ConfFeatureUtils.isScreenShareRestricted(session);
    }

    public static boolean isConfLocked(IConfSession session) {
        return session != null && session.getConfLockService() != null
                && session.getConfLockService().getLockStatus() == ConfInfo.LockStatus.LOCK;
    }

    /** How long the meeting has run, as the floating window shows it. */
    public static String getDurationText(IConfSession session) {
        return ConfUtils2.getElapsedTimeText(session);
    }
}

package unnamed;

import java.util.Map;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The conference's feature settings: the JSON the server put in the conference's extra field
 * ("rcs_call", "function_map", "enable_conf_to_live" ...).
 */
public final class ConfFeatureUtils {

    private ConfFeatureUtils() {
    }

    /** The conference's feature JSON; null without a session or conference info. */
    public static String getFeatureJson(IConfSession session) {
        ConfInfo info = session != null ? session.getConfInfo() : null;
        return info != null ? info.extra : null;
    }

    /** Takes the conference's licence map from the server; a null map leaves the kept one. */
    public static void syncLicenseMap(IConfSession session, Map<String, String> licenseMap) {
        ConfInfo info = session != null ? session.getConfInfo() : null;
        if (info != null && licenseMap != null) {
            info.licenseMap = licenseMap;
        }
    }

    /** Whether the session hangs up on a lasting bad network: it has a bad-network timeout set. */
    public static boolean isFeatureEnabled(IConfSession session) {
        return session != null
                && session.getSessionConfig().getPropertyString(SessionConfig.GrayKey.LOCAL_BAD_NETWORK_TIME_OUT) != null;
    }

    /** A session that is already over can't be used (e.g. joined as it ended). */
    public static boolean isUnavailable(IConfSession session) {
        return session == null || session.getState() == IConfSession.ConfState.Ended;
    }

    /** Members may unmute themselves: the host did not force everyone muted. */
    public static boolean isSelfUnmuteEnabled(IConfSession session) {
        return session != null && session.getConfInfo() != null
                && (session.getConfInfo().mediaFlag & ConfFlags.MEDIA_FORCE_MUTE) == 0;
    }

    /** Whether the self member holds the mic right the host granted ("mic_granted" is "1"). */
    public static boolean isMicGranted(IConfSession session) {
        ConfMember self = session == null ? null : session.getSelf();
        return self != null && "1".equals(self.getRemoteExtension().getString(ConfMember.EXTENSION_MIC_GRANTED));
    }

    /**
     * Whether the self member may open the mic: always for hosts and cohosts, otherwise unless the
     * host forced everyone muted without granting this member the mic.
     */
    public static boolean canOpenMic(IConfSession session) {
        ConfMember self = session == null ? null : session.getSelf();
        if (self == null || self.isHost(true) || session.getConfInfo() == null) {
            return true;
        }
        return (session.getConfInfo().mediaFlag & ConfFlags.MEDIA_FORCE_MUTE) == 0 || isMicGranted(session);
    }

    /** The session's biz type; null without one. */
    public static String getBizType(IConfSession session) {
        return session == null || session.getConfInfo() == null ? null : session.getConfInfo().bizType;
    }

    /** An audio meeting or a cloud call, whose pages differ from a video meeting's. */
    public static boolean isSpecialConf(IConfSession session) {
        ConfInfo info = session == null ? null : session.getConfInfo();
        return info != null && (info.isAudioConf() || info.isCloudCall());
    }

    /** Sharing the device's sound along with the screen ("enable_audio_share"). */
    public static boolean supportsAudioShare(IConfSession session) {
        return session != null && session.getSessionConfig() != null
                && session.getSessionConfig().getProperty(com.alibaba.android.mozisdk.SessionConfig.GrayKey.ENABLE_AUDIO_SHARE);
    }

    /** Only hosts may share the screen: the meeting's "screen_share_forbidden" extension is "1". */
    public static boolean isScreenShareRestricted(IConfSession session) {
        return session != null && session.getRemoteExtension() != null
                && "1".equals(session.getRemoteExtension().get("screen_share_forbidden"));
    }

    /**
     * Whether the camera is kept off for a weak device: the device evaluator rates it 2 or more
     * (the level at which joining turns speed mode on and the camera off) and the camera preset is off.
     */
    public static boolean isCameraDowngrade(IConfSession session) {
        if (session == null || session.getConfPreset() == null) {
            return false;
        }
        com.alibaba.android.mozisdk.conf.deviceevaluator.DeviceEvaluatorService evaluator =
                session.getAPI(com.alibaba.android.mozisdk.conf.deviceevaluator.DeviceEvaluatorService.class);
        return evaluator != null && evaluator.getCurrentPerformanceLevel() >= 2 && !session.getConfPreset().isCameraOpen();
    }

    /** A session that is there and knows its own member. */
    public static boolean isValidSession(IConfSession session) {
        return session != null && session.getSelf() != null;
    }
}

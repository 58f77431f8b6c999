/*
 * Answers feature-switch (gray) questions for the conference code. Most checks read one boolean
 * key from the session's SessionConfig and treat a null session as off. Some also combine that key
 * with the engine-wide EngineConfig, the OWT session config, the Android SDK level or the app
 * version code, and isLiveEnabled reads a remote config entry with no session at all. In most
 * methods getSessionConfig() is used without a null check, so a non-null session must carry a
 * config. MicControlUtils depends on isMicStateOptEnabled to pick its toggleMic overload.
 */
package unnamed;

import android.os.Build;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.EngineConfig;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.IConfSession;

import owt.base.OwtSessionConfig;

public final class SessionGrayFlags {

    public static boolean isMemberNodeBucketEnabled(IConfSession session) {
        if (session == null) {
            return false;
        }
        return session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_MEMBER_NODE_BUCKET);
    }

    /** Projection start and stop run posted to the main thread (gray key of the current session). */
    public static boolean shouldSwitchThread(IConfSession session) {
        return session != null && session.getSessionConfig().getProperty(SessionConfig.GrayKey.OPT_PROJECTION_SWITCH_THREAD);
    }

    public static boolean isStreamLoadStrategyEnabled(IConfSession session) {
        if (session == null) {
            return false;
        }
        return session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_STREAM_LOAD_STRATEGY);
    }

    /**
     * Classroom conferences are checked first, with their own key. Webinar or live conferences use
     * the general key, and anything else, including a null confInfo, is off. Both branches also
     * require the device SDK level to reach a configured minimum, with 26 passed as the default.
     * For example, a minimum of "28" on SDK 27 gives false. sessionConfig must be non-null
     * whenever a branch runs.
     */
    public static boolean isRaceBeautifyEnabled(ConfInfo confInfo, SessionConfig sessionConfig) {
        boolean enable = false;
        if (ConfTypeUtils.isClassroomConf(confInfo)) {
            enable = sessionConfig.getProperty(SessionConfig.GrayKey.USE_RACE_BEAUTIFY_FOR_CLASSROOM) &&
                    Build.VERSION.SDK_INT >= NumberUtils.parseInt(sessionConfig.getPropertyString(SessionConfig.GrayKey.RACE_BEAUTIFY_MIN_SDK), 26);
        } else if (ConfTypeUtils.isWebinarConf(confInfo) || ConfTypeUtils.isLiveConf(confInfo)) {
            enable = sessionConfig.getProperty(SessionConfig.GrayKey.USE_RACE_BEAUTIFY) &&
                    Build.VERSION.SDK_INT >= NumberUtils.parseInt(sessionConfig.getPropertyString(SessionConfig.GrayKey.RACE_BEAUTIFY_MIN_SDK), 26);
        }
        return enable;
    }

    public static boolean isRaceBeautifyFaceDetectEnabled(IConfSession session) {
        // Compares the app version code with a configured minimum, passing 0L as the default. When
        // that default is used, any non-negative version code passes.
        return session != null && session.getSessionConfig() != null &&
                AppVersion.getVersionCode() >= NumberUtils.parseLong(session.getSessionConfig().getPropertyString(SessionConfig.GrayKey.USE_RACE_BEAUTIFY_FACE_DETECT_MIN_APP_VERSION), 0L);
    }

    public static boolean isVideoConfLiveEnabled() {
        // Engine-wide switch that does not depend on any session.
        return ConfEngine.Holder.getInstance().getEngineConfig().getProperty(EngineConfig.GrayKey.ENABLE_VIDEO_CONF_LIVE);
    }

    public static boolean isSurfaceViewRenderEnabled(IConfSession session) {
        // Android P uses its own key, O and O_MR1 (API 26 and 27) always give false, and every
        // other level uses the large-render key. A null session is off on every level.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            return session != null && session.getSessionConfig().getProperty(SessionConfig.GrayKey.USE_SURFACE_VIEW_RENDER_ON_SDK_29);
        }
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) && session != null &&
                session.getSessionConfig().getProperty(SessionConfig.GrayKey.USE_SURFACE_VIEW_FOR_LARGE_RENDER);
    }

    public static boolean isMemoryLeakFixEnabled(IConfSession session) {
        if (session != null) {
            return session.getSessionConfig().getProperty(SessionConfig.GrayKey.FIX_MEMORY_LEAK_22_0728);
        }
        return false;
    }

    public static boolean isCancelAllSeeHimEnabled(IConfSession session) {
        if (session != null) {
            return session.getSessionConfig().getProperty(SessionConfig.GrayKey.CANCEL_ALL_SEE_HIM_ENABLE);
        }
        return false;
    }

    public static boolean isKeyServiceMainThreadEnabled(IConfSession session) {
        if (session != null) {
            return session.getSessionConfig().getProperty(SessionConfig.GrayKey.KEY_SERVICE_COMPONENT_CHANGE_TO_MAIN_THREAD_ENABLE);
        }
        return false;
    }

    public static boolean isVirtualBgRefactorEnabled(IConfSession session) {
        // The main-thread key-service switch must be on first, which also guarantees a non-null
        // session. After that, either the refactor key or a multi-process MCS client turns this
        // on.
        if (isKeyServiceMainThreadEnabled(session)) {
            return session.getSessionConfig().getProperty(SessionConfig.GrayKey.USE_REFACTOR_VIRTUAL_BG_SERVICE)
                    || (session.getMcsClient() != null && session.getMcsClient().getClient().isMultiProcess());
        }
        return false;
    }

    public static boolean isCallingMembersNoticeOptEnabled(IConfSession session) {
        if (session != null) {
            return session.getSessionConfig().getProperty(SessionConfig.GrayKey.CALLING_MEMBERS_NOTICE_OPT);
        }
        return false;
    }

    public static boolean isLockAllParticipantActionEnabled(IConfSession session) {
        if (session != null) {
            return session.getSessionConfig().getProperty(SessionConfig.GrayKey.LOCK_ALL_PARTICIPANT_ACTION);
        }
        return false;
    }

    public static boolean isGroupPhotoInitiateEnabled(IConfSession session) {
        // Needs both the engine-wide switch that registers group-photo push handlers and the
        // session's own initiate key.
        return session != null &&
                ConfEngine.Holder.getInstance().getEngineConfig().getProperty(EngineConfig.GrayKey.REGISTER_GROUP_PHOTO_RELATED_PUSH_HANDLERS) &&
                session.getSessionConfig().getProperty(SessionConfig.GrayKey.GROUP_PHOTO_INITIATE_ENABLED);
    }

    public static boolean isGroupPhotoResponseEnabled(IConfSession session) {
        // Same engine-wide gate as the initiate check, paired with the session's response key.
        return session != null &&
                ConfEngine.Holder.getInstance().getEngineConfig().getProperty(EngineConfig.GrayKey.REGISTER_GROUP_PHOTO_RELATED_PUSH_HANDLERS) &&
                session.getSessionConfig().getProperty(SessionConfig.GrayKey.GROUP_PHOTO_RESPONSE_ENABLED);
    }

    public static boolean isAutoRotateRenderEnabled(IConfSession session) {
        return session != null &&
                session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_AUTO_ROTATE_RENDER_ORIENTATION);
    }

    public static boolean isMicStateOptEnabled(IConfSession session) {
        if (session == null) {
            return false;
        }

        // AlirtcConfSession sessions read the key from SessionConfig. Any other session reads it
        // from its OWT session config, which may be null and then counts as off.
        if (session instanceof AlirtcConfSession) {
            return session.getSessionConfig().getProperty(SessionConfig.GrayKey.OPT_MIC_STATE_ALIRTC_1103);
        } else {
            OwtSessionConfig owtSessionConfig = session.getOwtSessionConfig();
            return owtSessionConfig != null && owtSessionConfig.getProperty(OwtSessionConfig.GrayKey.OPT_MIC_STATE_1103);
        }
    }

    public static boolean isMemberItemPinchEnabled(IConfSession session) {
        return session != null &&
                session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_MEMBER_ITEM_VIEW_PINCH_GESTURE);
    }

    public static boolean isBizFunctionConfigEnabled(IConfSession session) {
        return session != null &&
                session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_BIZ_FUNCTION_CONFIG);
    }

    public static boolean isVirtualBgFixEnabled(IConfSession session) {
        // Works like isVirtualBgRefactorEnabled but is gated by the default-open fix key instead
        // of the main-thread switch. Because && binds tighter than ||, the multi-process test
        // stays paired with its null check inside the parentheses.
        return session != null && session.getSessionConfig().getProperty(SessionConfig.GrayKey.FIX_VB_DEFAULT_OPEN) &&
                (session.getSessionConfig().getProperty(SessionConfig.GrayKey.USE_REFACTOR_VIRTUAL_BG_SERVICE)
                        || session.getMcsClient() != null && session.getMcsClient().getClient().isMultiProcess());
    }

    /** Meetings may be broadcast live (the live entry, countdown and layout sync of the running page). */
    public static boolean isLiveEnabled() {
        // Read from the app's config interface under the conf group; no session is involved.
        return com.alibaba.android.dingtalk.config.base.GaeaConfigInterface.getBoolean(
                com.alibaba.android.dingtalk.config.base.GaeaConfigInterface.getInstance(), "conf", "enable_conf_live_android", true);
    }
    /** The meeting info panel shows the phone numbers to dial in by. */
    public static boolean isDialInEnabled(IConfSession session) {
        return session != null && session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_DIAL_IN);
    }
}

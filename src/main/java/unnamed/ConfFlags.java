package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/**
 * Bits of a conference's media flag (1: the host muted everyone, 2: and nobody may unmute
 * themselves) and of its conference flags (8: the conference was created blank, with nobody
 * called).
 */
public final class ConfFlags {

    public static final int MEDIA_MUTE_ALL = 1;
    public static final int MEDIA_FORCE_MUTE = 2;
    /** The name the conference SDK part uses for MEDIA_FORCE_MUTE. */
    public static final int FLAG_FORCE_MUTE = MEDIA_FORCE_MUTE;
    public static final int CONF_BLANK = 8;

    private ConfFlags() {
    }

    public static boolean isAllMuted(int mediaFlag) {
        return (mediaFlag & MEDIA_MUTE_ALL) != 0;
    }

    public static int setMuteAll(int mediaFlag, boolean mute) {
        return mute ? mediaFlag | MEDIA_MUTE_ALL : mediaFlag & ~MEDIA_MUTE_ALL;
    }

    public static int setForceMute(int mediaFlag, boolean force) {
        return force ? mediaFlag | MEDIA_FORCE_MUTE : mediaFlag & ~MEDIA_FORCE_MUTE;
    }

    /** The mute state the media flag sets: 0 none, 1 all muted, 3 all muted by force. */
    public static int getMediaFlagState(int mediaFlag) {
        return mediaFlag & (MEDIA_MUTE_ALL | MEDIA_FORCE_MUTE);
    }

    public static boolean isSet(int confFlags) {
        return (confFlags & CONF_BLANK) != 0;
    }

    /** The shared media permission flow (a guide page before the system dialogs) is on. */
    public static boolean isMediaPermissionOpt() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_media_permission_opt", true);
    }
}

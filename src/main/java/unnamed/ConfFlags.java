package unnamed;

/**
 * The bits of a conference's media flags: 1 everyone is muted, 2 the mute is forced (members may
 * not unmute themselves).
 */
public final class ConfFlags {
    static final int FLAG_MUTE_ALL = 1;
    static final int FLAG_FORCE_MUTE = 2;

    private ConfFlags() {
    }

    public static int setMuteAll(int flags, boolean muteAll) {
        return muteAll ? flags | FLAG_MUTE_ALL : flags & ~FLAG_MUTE_ALL;
    }

    public static int setForceMute(int flags, boolean force) {
        return force ? flags | FLAG_FORCE_MUTE : flags & ~FLAG_FORCE_MUTE;
    }

    /** Conference flags bit: the conference was created blank, with nobody called. */
    public static final int CONF_BLANK = 8;

    public static boolean isAllMuted(int mediaFlag) {
        return (mediaFlag & FLAG_MUTE_ALL) != 0;
    }

    /** The mute state the media flag sets: 0 none, 1 all muted, 3 all muted by force. */
    public static int getMediaFlagState(int mediaFlag) {
        return mediaFlag & (FLAG_MUTE_ALL | FLAG_FORCE_MUTE);
    }

    public static boolean isSet(int confFlags) {
        return (confFlags & CONF_BLANK) != 0;
    }

    /** The shared media permission flow (a guide page before the system dialogs) is on. */
    public static boolean isMediaPermissionOpt() {
        return com.alibaba.android.dingtalk.config.base.GaeaConfigInterface.getBoolean(
                com.alibaba.android.dingtalk.config.base.GaeaConfigInterface.getInstance(), "conf", "enable_media_permission_opt", true);
    }
}

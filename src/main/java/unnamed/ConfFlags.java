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
}

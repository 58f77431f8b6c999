package com.alibaba.android.teleconf.mozi.object;

/**
 * Profile of a conference member as the member list shows it: uid, nick, masked nick and avatar.
 */
public class McsUserInfo {
    private final String uid;
    private final String nick;
    private final String sensitiveNick;
    private final String avatar;

    public McsUserInfo(String uid, String nick, String sensitiveNick, String avatar) {
        this.uid = uid;
        this.nick = nick;
        this.sensitiveNick = sensitiveNick;
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getSensitiveNick() {
        return sensitiveNick;
    }

    public String getAvatar() {
        return avatar;
    }

    /** Whether this is the profile of the given user. */
    public boolean isEqual(String uid) {
        return this.uid != null && this.uid.equals(uid);
    }

    @Override
    public String toString() {
        return "McsUserInfo{uid=" + uid + ", nick=" + nick + "}";
    }
}

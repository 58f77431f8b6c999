package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.Filter;

/**
 * Roles and standing of conference members: host and co-host ranks, pinned (sticky) members,
 * and who the session is watching (speaker, presenter, all-watch member).
 */
public final class MemberRoleUtils {

    public static final long RANK_HOST = 3L;
    public static final long RANK_COHOST = 2L;

    private MemberRoleUtils() {
    }

    public static boolean isHost(ConfMember member) {
        return member != null && member.isHost();
    }

    /** A pinned member: the orderings rank it above host and co-host. */
    public static boolean isSpecialRole(ConfMember member) {
        return isSticky(member);
    }

    /** A pinned member gets the pin tag in the member list. */
    public static boolean hasSpecialRole(ConfMember member) {
        return isSticky(member);
    }

    /** Host 3, co-host 2, everyone else 0. */
    public static long getRoleRank(ConfMember member) {
        if (member == null) {
            return 0L;
        }
        if (member.isHost()) {
            return RANK_HOST;
        }
        return member.isCohost() ? RANK_COHOST : 0L;
    }

    /** Sort weight of a member by role (the rank). */
    public static long getHostWeight(ConfMember member) {
        return getRoleRank(member);
    }

    public static long getRolePriority(ConfMember member) {
        return getRoleRank(member);
    }

    /** When the member was pinned (its sticky time), 0 when it is not pinned. */
    public static long getSlotPriority(ConfMember member) {
        if (member == null || member.getRemoteExtension() == null) {
            return 0L;
        }
        return NumberParser.toLong(member.getRemoteExtension().getString(ConfMember.EXTENSION_STICKY_TIME), 0L);
    }

    public static boolean isSticky(ConfMember member) {
        return getSlotPriority(member) > 0L;
    }

    public static String getUid(MemberNode node) {
        return node == null || node.member == null ? null : node.member.getUid();
    }

    /** The member speaking now. */
    public static ConfMember getSpeaker(IConfSession session) {
        return session == null ? null : session.getActiveMember();
    }

    /** When the current speaker started speaking (its "speak_time"), 0 when unknown. */
    public static long getSpeakerStartTime(IConfSession session) {
        ConfMember speaker = getSpeaker(session);
        if (speaker == null || speaker.getLocalExtension() == null) {
            return 0L;
        }
        return NumberParser.toLong(speaker.getLocalExtension().getString("speak_time"), 0L);
    }

    /** The member sharing the screen. */
    public static ConfMember getPresenter(IConfSession session) {
        if (session == null) {
            return null;
        }
        return session.getMember(new Filter<ConfMember>() {
            @Override
            public boolean filter(ConfMember member) {
                return member != null && member.isScreenSharing();
            }
        });
    }

    /** The member everyone is made to watch. */
    public static ConfMember getAllWatchMember(IConfSession session) {
        if (session == null) {
            return null;
        }
        return session.getMember(new Filter<ConfMember>() {
            @Override
            public boolean filter(ConfMember member) {
                return member != null && member.isAllWatch();
            }
        });
    }

    /** When the all-watch member last changed, 0 without one. */
    public static long getAllWatchTime(IConfSession session) {
        ConfMember member = getAllWatchMember(session);
        return member == null ? 0L : member.getLastModifyTime();
    }
}

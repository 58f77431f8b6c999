package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rules about a meeting's members: who counts as in the meeting, who may be called again, who
 * may manage others. In the meeting means attend state Active.
 */
public final class ConfMemberChecks {

    /** Member group types: an audience member only listens; a spectator only watches. */
    public static final int GROUP_AUDIENCE = 1;
    public static final int GROUP_SPECTATOR = 2;
    /** The attend sub-status of a member who paused the meeting on their side (e.g. a phone call). */
    public static final int SUB_CODE_PAUSED = 22;
    /** Device type of a meeting-room device that joined. */
    public static final String DEVICE_TYPE_ROOM = "room";
    /** The permission to speak, asked for by muted members. */
    static final String SPEAKER_PERMISSION = "dingtalk_speaker_permission";

    private ConfMemberChecks() {
    }

    private static List<ConfMember> members(IConfSession session, Filter<ConfMember> filter) {
        if (session == null) {
            return Collections.emptyList();
        }
        List<ConfMember> list = session.getMemberList(filter);
        return list == null ? Collections.<ConfMember>emptyList() : list;
    }

    private static boolean isActive(ConfMember member) {
        return member != null && member.getAttendState() == ConfMember.AttendState.Active;
    }

    /** Members in the meeting now. */
    public static int getMemberCount(IConfSession session) {
        return members(session, new Filter<ConfMember>() {
            @Override
            public boolean filter(ConfMember item) {
                return isActive(item);
            }
        }).size();
    }

    public static int countMembers(IConfSession session) {
        return getMemberCount(session);
    }

    public static int getActiveMemberCount(IConfSession session) {
        return getMemberCount(session);
    }

    /** Members in the meeting or being called. */
    public static int getParticipantCount(IConfSession session) {
        return members(session, new Filter<ConfMember>() {
            @Override
            public boolean filter(ConfMember item) {
                return item != null && (item.getAttendState() == ConfMember.AttendState.Active
                        || item.getAttendState() == ConfMember.AttendState.Inviting);
            }
        }).size();
    }

    /** The members in the meeting (attended) or the others (not attended). */
    public static List<ConfMember> getMembers(IConfSession session, final boolean attended) {
        return new ArrayList<>(members(session, new Filter<ConfMember>() {
            @Override
            public boolean filter(ConfMember item) {
                return item != null && isActive(item) == attended;
            }
        }));
    }

    /** Members whose request for permission is pending. */
    public static List<ConfMember> getApplyingMembers(IConfSession session, final String permission) {
        return new ArrayList<>(members(session, new Filter<ConfMember>() {
            @Override
            public boolean filter(ConfMember item) {
                StatusInfo info = item == null ? null : item.getPermissionInfo(permission);
                return info != null && info.isPending();
            }
        }));
    }

    /** Members who were granted permission. */
    public static List<ConfMember> getMembersWithPermission(IConfSession session, final String permission) {
        return new ArrayList<>(members(session, new Filter<ConfMember>() {
            @Override
            public boolean filter(ConfMember item) {
                StatusInfo info = item == null ? null : item.getPermissionInfo(permission);
                return info != null && info.isFinished();
            }
        }));
    }

    public static boolean isApplyingSpeaker(ConfMember member) {
        StatusInfo info = member == null ? null : member.getPermissionInfo(SPEAKER_PERMISSION);
        return info != null && info.isPending();
    }

    public static boolean hasSpeakPermission(IConfSession session, ConfMember member) {
        StatusInfo info = member == null ? null : member.getPermissionInfo(SPEAKER_PERMISSION);
        return info != null && info.isFinished();
    }

    public static boolean isConfRunning(IConfSession session) {
        return session != null && session.getState() == IConfSession.ConfState.Running;
    }

    public static boolean isSelf(ConfMember member) {
        return member != null && member.isSelf();
    }

    public static boolean isInvalidMember(ConfMember member) {
        return member == null || member.getUid() == null || member.getUid().isEmpty();
    }

    /** The self, a member being called and a room device can't be called. */
    public static boolean isUncallable(ConfMember member) {
        return member == null || member.isSelf() || member.getAttendState() == ConfMember.AttendState.Inviting
                || isMeetingRoomMember(member);
    }

    public static boolean isMeetingRoomMember(ConfMember member) {
        return member != null && DEVICE_TYPE_ROOM.equals(member.getDeviceType());
    }

    public static boolean isSpectator(ConfMember member) {
        return member != null && member.getGroupType() == GROUP_SPECTATOR;
    }

    public static boolean isAudienceOf(IConfSession session, ConfMember member) {
        return session != null && member != null && member.getGroupType() == GROUP_AUDIENCE;
    }

    /** Only a member in the meeting who is no audience or spectator can share. */
    public static boolean isShareable(IConfSession session, ConfMember member) {
        return isActive(member) && !isSpectator(member) && !isAudienceOf(session, member);
    }

    public static boolean isPausedMember(ConfMember member) {
        return member != null && member.getSubCode() == SUB_CODE_PAUSED;
    }

    /** Hosts and co-hosts manage the other members. */
    public static boolean canManageMembers(IConfSession session) {
        return session != null && session.getSelf() != null && session.getSelf().isHost(true);
    }

    /** A manager may call again a member who is not in the meeting and not being called. */
    public static boolean canRecall(IConfSession session, ConfMember member) {
        return canManageMembers(session) && member != null && !member.isSelf() && !isActive(member)
                && member.getAttendState() != ConfMember.AttendState.Inviting;
    }

    public static boolean canInvite(IConfSession session, ConfMember member) {
        return canRecall(session, member) && !isMeetingRoomMember(member);
    }

    /** A manager may phone a member who can't be reached in the app. */
    public static boolean canPstnCall(IConfSession session, ConfMember member) {
        return canManageMembers(session) && member != null && !member.isSelf() && !isActive(member)
                && !member.isSipUser();
    }

    public static boolean canSetSticky(IConfSession session, ConfMember member) {
        return canManageMembers(session) && isActive(member);
    }

    public static boolean canFocusMember(IConfSession session, ConfMember member) {
        return canManageMembers(session) && isActive(member);
    }

    /** The host may hand over to another member in the meeting. */
    public static boolean canTransferHost(IConfSession session, ConfMember member) {
        return session != null && session.getSelf() != null && session.getSelf().isHost()
                && isActive(member) && !member.isSelf() && !isRestricted(member);
    }

    /** External users, phone and SIP callers can't take a role. */
    public static boolean isRestricted(ConfMember member) {
        return member == null || member.isExternalUser() || member.isConfPstnUser() || member.isSipUser();
    }

    /** A member whose talk is paused by another call gets its tag in the member list. */
    public static boolean shouldShowMemberTag(ConfMember member) {
        return isPausedMember(member);
    }

    /** A member not in the meeting shows its state in the middle of its tile. */
    public static boolean shouldShowCenterStatus(ConfMember member) {
        return member != null && !isActive(member);
    }

    /** Speed mode is for devices other than the reference (Pixel) phones. */
    public static boolean isPerformanceNotGoogle(IConfSession session) {
        return session != null && !"Google".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }
}

package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * Texts about a meeting and its members: its title, why it ended, where a member is.
 */
public final class ConfEndReason {

    /** Local extension of a session where a failed join or create keeps the server's tips. */
    public static final String EXT_FAILURE_TIPS = "conf_failure_tips";

    private ConfEndReason() {
    }

    private static Context context() {
        return AppContextHolder.getContext();
    }

    /** The meeting's subject; empty when it has none. */
    public static String getConfTopic(IConfSession session) {
        ConfInfo info = session == null ? null : session.getConfInfo();
        return info == null || info.subject == null ? "" : info.subject;
    }

    /** The subject, or (withHost) the host's meeting, or a plain "Video meeting". */
    public static String getConfTitle(IConfSession session, boolean withHost) {
        String topic = getConfTopic(session);
        if (!TextUtils.isEmpty(topic)) {
            return topic;
        }
        ConfInfo info = session == null ? null : session.getConfInfo();
        if (withHost && info != null && !TextUtils.isEmpty(info.hostName)) {
            return context().getString(R.string.dt_conf_default_host_title, info.hostName);
        }
        return context().getString(R.string.act_title_conference);
    }

    /** The title a new meeting gets: the caller's meeting, or a plain "Video meeting". */
    public static String buildTitle(ConfType type, String bizType, String extInfo, String callerNick) {
        if (!TextUtils.isEmpty(callerNick)) {
            return context().getString(R.string.dt_conf_default_host_title, callerNick);
        }
        return context().getString(R.string.act_title_conference);
    }

    /** Why the meeting ended for this user: removed by the host, or simply ended. */
    public static String getEndText(IConfSession session) {
        ConfMember self = session == null ? null : session.getSelf();
        if (self != null && self.getAttendState() == ConfMember.AttendState.Kicked) {
            return context().getString(R.string.dt_conf_mozi_already_kickout_by_host);
        }
        return context().getString(R.string.conf_txt_already_terminated);
    }

    /** The end text once the meeting has ended; empty while it goes on. */
    public static String getReason(IConfSession session) {
        return session != null && session.getState() == IConfSession.ConfState.Ended ? getEndText(session) : "";
    }

    public static String getEndReason(IConfSession session) {
        return getReason(session);
    }

    /** The server's tips about a failed join or create; empty when there are none. */
    public static String getFailureTips(IConfSession session) {
        String tips = session == null || session.getLocalExtension() == null
                ? null : session.getLocalExtension().get(EXT_FAILURE_TIPS);
        return tips == null ? "" : tips;
    }

    /** Where a member not in the meeting is: being called, could not join, left. */
    public static String getStatusText(IConfSession session, ConfMember member) {
        if (member == null) {
            return "";
        }
        switch (member.getAttendState()) {
            case Inviting:
                return context().getString(R.string.conf_txt_status_calling);
            case InviteFailed:
                return context().getString(R.string.dt_conf_video_member_status_join_failed);
            case Leaved:
            case Kicked:
                return context().getString(R.string.conf_ui_member_left);
            default:
                return "";
        }
    }

    /** The text of a member's status tag: where the member is. */
    public static String getMemberTagText(IConfSession session, ConfMember member) {
        return getStatusText(session, member);
    }
}

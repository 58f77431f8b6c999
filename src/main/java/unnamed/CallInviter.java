package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDCallback;

/**
 * Calls a member (again) into the meeting, from a tile, the member list or the host's actions;
 * and the meeting's inviting scope: an internal meeting (its "orgId" extension) calls in only
 * its organization's members.
 */
public final class CallInviter {

    private CallInviter() {
    }

    public static void invite(IConfSession session, ConfMember member) {
        invite(null, session, member, null);
    }

    /** spm names the page the call starts from, for the log. */
    public static void invite(Context context, IConfSession session, final ConfMember member, String spm) {
        if (session == null || member == null || TextUtils.isEmpty(member.getUid())) {
            return;
        }
        Logger.log("mozi_conf", "CallInviter", "invite " + member.getUid() + " from " + spm);
        session.invite(new AddressList(member.getUid()), new DDCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Logger.log("mozi_conf", "CallInviter", "invited " + member.getUid());
            }

            @Override
            public void onFail(ErrorInfo error) {
                NotifyManager.getInstance().commonStringNotify(error == null ? null : error.message);
            }
        });
    }

    public static void recall(Context context, IConfSession session, ConfMember member, String spm) {
        invite(context, session, member, spm);
    }

    public static void recallMember(IConfSession session, ConfMember member) {
        invite(null, session, member, null);
    }

    /** Tiles of members being called have round corners. */
    public static boolean isRoundCornerEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_calling_tile_round_corner_android", false);
    }

    /** The meeting calls in only the members of one organization. */
    public static boolean isInviting(IConfSession session) {
        return session != null && session.getRemoteExtension() != null
                && !TextUtils.isEmpty(session.getRemoteExtension().get("orgId"));
    }

    /** The name of that organization, when the user belongs to it. */
    public static String getInviterName(IConfSession session) {
        if (!isInviting(session)) {
            return null;
        }
        try {
            return UserEngineInterface.getInstance().getOrgName(Long.parseLong(session.getRemoteExtension().get("orgId")));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

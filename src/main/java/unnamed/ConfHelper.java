package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.behavior.BehaviorManager;

import java.util.List;

/** Checks on a meeting that the navigator and the member list make. */
public final class ConfHelper {

    private ConfHelper() {
    }

    /**
     * An internal meeting names its organization ("orgId" in its JSON extension): only members of
     * that organization may join. A meeting without one is open to all.
     */
    public static boolean isJoinAllowed(String extInfo) {
        String orgId = extInfo == null ? null : JsonUtils3.parseJsonToMap(extInfo).get("orgId");
        if (TextUtils.isEmpty(orgId)) {
            return true;
        }
        List<Long> orgIds = SelectOrgManager.getOrgIdList();
        if (orgIds != null) {
            for (Long id : orgIds) {
                if (id != null && orgId.equals(String.valueOf(id))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The member is the one everybody is made to see in this meeting. */
    public static boolean isFocused(ConfMember member, IConfSession session) {
        return session != null && ConfMemberUtils.isFocusMember(member);
    }

    /**
     * The session reached its running page: the error of an earlier failed join (kept in its local
     * extension for the join-failure tips) no longer applies.
     */
    public static void resetSessionState(IConfSession session) {
        if (session == null || session.getLocalExtension() == null) {
            return;
        }
        session.getLocalExtension().put("k_local_ext_error_code", null);
        session.getLocalExtension().put("k_local_ext_error_message", null);
        session.getLocalExtension().put("k_local_ext_error_tips", null);
    }

    /** A session made ahead of its call (pre-create) gets its behaviors, given them once its call starts. */
    public static void register(IConfSession session) {
        BehaviorManager.getInstance().attach(session);
    }
}

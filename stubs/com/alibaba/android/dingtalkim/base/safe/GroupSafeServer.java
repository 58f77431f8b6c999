// Stand-in for the group safety server and its client together: keeps the users that the server's
// policy blocks from external groups and those who must confirm an invitation, and answers each
// check from them.
package com.alibaba.android.dingtalkim.base.safe;

import com.alibaba.android.dingtalkim.models.GroupCreateAndAddCheckRequestObject;
import com.alibaba.android.dingtalkim.models.GroupCreateAndAddCheckResultObject;
import com.alibaba.android.dingtalkim.models.OuterGroupAddMembersCheckResultObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GroupSafeServer implements GroupSafeIService {

    private static final Set<Long> EXTERNAL_BLOCKED = new LinkedHashSet<>();
    private static final Set<Long> CONFIRM_NEEDED = new LinkedHashSet<>();

    /** The policy: uid may not join external groups; with confirm, uid must accept an invitation. */
    public static synchronized void keep(long uid, boolean blockedFromExternal, boolean confirm) {
        if (blockedFromExternal) {
            EXTERNAL_BLOCKED.add(uid);
        }
        if (confirm) {
            CONFIRM_NEEDED.add(uid);
        }
    }

    @Override
    public void groupCreateAndAddCheck(GroupCreateAndAddCheckRequestObject request, Callback<GroupCreateAndAddCheckResultObject> callback) {
        if (request == null || request.members == null) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR no members");
            return;
        }
        GroupCreateAndAddCheckResultObject result = new GroupCreateAndAddCheckResultObject();
        synchronized (GroupSafeServer.class) {
            for (Long uid : request.members) {
                if (request.externalGroup && EXTERNAL_BLOCKED.contains(uid)) {
                    result.blockForExternalGroup.add(uid);
                } else if (CONFIRM_NEEDED.contains(uid)) {
                    result.blockForUserConfirm.add(uid);
                }
            }
        }
        result.allowCreate = result.blockTotalSize() == 0;
        CallbackUtils.onSuccess(callback, result);
    }

    @Override
    public void preAddMemberSafeCheck(Long groupId, List<Long> uids, Callback<OuterGroupAddMembersCheckResultObject> callback) {
        if (groupId == null || uids == null) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR no members");
            return;
        }
        OuterGroupAddMembersCheckResultObject result = new OuterGroupAddMembersCheckResultObject();
        result.blockMembers = new ArrayList<>();
        synchronized (GroupSafeServer.class) {
            for (Long uid : uids) {
                if (EXTERNAL_BLOCKED.contains(uid)) {
                    result.blockMembers.add(uid);
                }
            }
        }
        CallbackUtils.onSuccess(callback, result);
    }
}

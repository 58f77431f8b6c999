/*
 * Turns the answer to the pre-add safety check for special-business groups, started by
 * AddMemberCallback, into a toast. If blocked uids come back, it builds one toast listing the
 * matching requested users, with 10 passed to joinUserNames, followed by a tip naming the group.
 * Otherwise it stays silent. Failures are only logged.
 */
package com.alibaba.android.dingtalkim.activities;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.models.OuterGroupAddMembersCheckResultObject;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.ImLogger;
import unnamed.RequestCallback2;
import unnamed.ResourceIds2;
import unnamed.UserProfileFilter;

final class OuterGroupAddCheckCallback extends RequestCallback2 {

    final AddMemberCallback callback;

    OuterGroupAddCheckCallback(AddMemberCallback addMemberCallback) {
        this.callback = addMemberCallback;
    }

    @Override
    public final void onDataReceived(Object result) {
        OuterGroupAddMembersCheckResultObject resultObject = (OuterGroupAddMembersCheckResultObject) result;
        // A null result, a null list or an empty list all mean no toast.
        if (resultObject == null || resultObject.blockMembers == null || resultObject.blockMembers.size() <= 0) {
            // 允许加人,不提示
        } else {
            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
            // Blocked uids are matched against callback.members, the users originally requested.
            List<UserProfileObject> blockMembers = UserProfileFilter.filterByUids(this.callback.members, resultObject.blockMembers);
            ConversationTools.getInstance();
            sb.append(ConversationTools.joinUserNames(blockMembers, 10));
            String groupName = this.callback.activity.groupName;
            if (TextUtils.isEmpty(groupName)) {
                // When the activity has no group name, the org name looked up by groupId as a
                // string is used.
                groupName = ConversationUtils.getOrgNameById(String.valueOf(this.callback.activity.groupId));
            }
            sb.append(this.callback.activity.getString(ResourceIds2.StringIds.dt_im_group_setting_add_member_check_tip, groupName));
            ActivityUtils.showToast(sb.toString(), 1);
        }
    }

    @Override
    public final void onException(String errorCode, String reason) {
        // On failure the user sees nothing; only a log line is written.
        ImLogger.logStrings(ConversationSettingsActivity.TAG, new String[] {"[reallyAddMembers]preAddMemberSafeCheck failed, code: ", errorCode, ", reason: ", reason});
    }

}

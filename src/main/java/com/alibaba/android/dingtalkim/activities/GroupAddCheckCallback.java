/*
 * Turns the answer to the create-and-add safety check, started by AddMemberCallback, into a toast.
 * There is no message when the result is null, allows creation, or blocks nobody. Blocked
 * external-group members are named together with the group name. Otherwise one of two invite-sent
 * toasts appears, depending on how many users must confirm. Failures are only logged.
 */
package com.alibaba.android.dingtalkim.activities;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.models.GroupCreateAndAddCheckResultObject;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.ImLogger;
import unnamed.RequestCallback2;
import unnamed.ResourceIds2;
import unnamed.UserProfileFilter;

final class GroupAddCheckCallback extends RequestCallback2 {

    final AddMemberCallback callback;

    GroupAddCheckCallback(AddMemberCallback addMemberCallback) {
        this.callback = addMemberCallback;
    }

    @Override
    public final void onDataReceived(Object result) {
        GroupCreateAndAddCheckResultObject resultObject = (GroupCreateAndAddCheckResultObject) result;
        // The branches are tried in order, so external-group blocks take precedence; for example,
        // blockTotalSize 3 with 1 external and 2 confirm blocks gives only the named toast.
        if (resultObject == null || resultObject.getAllowCreate() || resultObject.blockTotalSize() <= 0) {
            // 允许建群,不提示
        } else if (resultObject.blockExternalGroupSize() > 0) {
            // 拦截禁止建群,toast提示
            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
            // Names come from the originally requested users, so a blocked uid that is not among
            // them gets no name.
            List<UserProfileObject> blockMembers = UserProfileFilter.filterByUids(this.callback.members, resultObject.getBlockForExternalGroup());
            ConversationTools.getInstance();
            sb.append(ConversationTools.joinUserNames(blockMembers, 10));
            String groupName = this.callback.activity.groupName;
            if (TextUtils.isEmpty(groupName)) {
                // When the activity has no group name, the org name looked up by groupId as a
                // string is used instead.
                groupName = ConversationUtils.getOrgNameById(String.valueOf(this.callback.activity.groupId));
            }
            sb.append(this.callback.activity.getString(ResourceIds2.StringIds.dt_im_group_setting_add_member_check_tip, groupName));
            ActivityUtils.showToast(sb.toString(), 1);
        } else if (resultObject.blockUserConfirmSize() > 0) {
            // toast提示
            if (resultObject.blockUserConfirmSize() == 1) {
                ActivityUtils.showToast(ResourceIds2.StringIds.dt_im_send_single_join_group_invite_toast);
            } else {
                ActivityUtils.showToast(ResourceIds2.StringIds.dt_im_send_multi_join_group_invites_toast);
            }
        }
    }

    @Override
    public final void onException(String errorCode, String reason) {
        // On failure the user sees nothing; only a log line is written.
        ImLogger.logStrings(ConversationSettingsActivity.TAG, new String[] {"[reallyAddMembers]groupCreateAndAddCheck failed, code=", errorCode, ", reason=", reason});
    }

}

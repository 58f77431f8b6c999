/*
 * Reports the outcome of adding members to a group from the settings screen. On success the
 * returned uid list goes to ConversationTools and the member grid is refreshed. Depending on two
 * switches, a follow-up safety check may then run when fewer users match than were requested; its
 * answer arrives later in GroupAddCheckCallback or OuterGroupAddCheckCallback, which read this
 * object's members and activity fields. Both success and failure dismiss the loading indicator and
 * record the result with BizResultMonitor and PerformanceTracer.
 */
package com.alibaba.android.dingtalkim.activities;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.models.GroupCreateAndAddCheckRequestObject;
import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.android.dingtalkim.utils.IMDialogUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.BizResultMonitor;
import unnamed.FeatureFlagsImGray;
import unnamed.ImSwitchUtils;
import unnamed.PerformanceTracer;
import unnamed.ResourceIds2;
import unnamed.SafeCheckService;
import unnamed.UserProfileFilter;

final class AddMemberCallback implements Callback {
    final ConversationSettingsActivity activity;
    /**
     * The users requested for adding, iterated below as UserProfileObject; it may be null, which
     * the size checks guard, and the check callbacks read it to name blocked users.
     */
    final List members;
    final IMDialogUtils.ADD_MEMBER_DIALOG_TYPE dialogType;

    AddMemberCallback(ConversationSettingsActivity activity, List list, IMDialogUtils.ADD_MEMBER_DIALOG_TYPE dialogType) {
        this.activity = activity;
        this.members = list;
        this.dialogType = dialogType;
    }

    @Override
    public final void onProgress(Object data, int progress) {
    }

    @Override
    public final void onSuccess(Object data) {
        // The success payload is taken to be a list of uids; any other type fails here with a
        // ClassCastException.
        List<Long> outputList = (List) data;
        ConversationTools.getInstance();
        ConversationTools.handleAddMembersResult(this.activity.chatInfo.mConversation, outputList);

        if (ImSwitchUtils.isAddMemberSafeCheckEnabled()) {
            // filterByUids narrows the requested users against the returned uid list, and only
            // that narrowed list is passed to refreshMembers.
            List<UserProfileObject> filteredUsers = UserProfileFilter.filterByUids(this.members, outputList);
            ConversationSettingsActivity.refreshMembers(this.activity, filteredUsers);
            // Example: 5 requested and 3 matched gives 3 < 5, so the check runs and no success
            // toast is shown here; if all 5 match, or members is null, the plain success toast is
            // shown instead.
            if (this.members != null && filteredUsers.size() < this.members.size()) {
                // group create and add check
                List<Long> uidList = new ArrayList<>();
                // Null entries are skipped; each uid is boxed into a Long.
                for (UserProfileObject o : (List<UserProfileObject>) members) {
                    if (o != null) {
                        uidList.add(o.uid);
                    }
                }
                // Long.valueOf makes this the remove(Object) overload, removing the current user's
                // uid by value rather than treating it as an index.
                uidList.remove(Long.valueOf(UserEngineInterface.getInterfaceImpl().getCurrentUid()));
                Conversation conversation = this.activity.getConversation();
                // Without a conversation no check is sent and no toast appears on this path.
                if(conversation != null) {
                    GroupCreateAndAddCheckRequestObject requestObject = new GroupCreateAndAddCheckRequestObject();
                    requestObject.setOrgId(ConversationUtils.getOrgIdOrLocal(conversation));
                    requestObject.setOrgGroup(ConversationUtils.isEnterpriseGroup(conversation));
                    requestObject.setExternalGroup(ConversationUtils.isSpecialBizGroup(conversation));
                    requestObject.setTag(conversation.tag());
                    requestObject.setConvExtension(conversation.extension());
                    requestObject.setMembers(uidList);
                    // The check answers asynchronously; loading is dismissed below without waiting
                    // for it.
                    SafeCheckService.groupCreateAndAddCheck(requestObject, new GroupAddCheckCallback(this));
                }
            } else {
                ActivityUtils.showToast(this.activity.getString(ResourceIds2.StringIds.add_member_success));
            }
        } else if (FeatureFlagsImGray.isOuterGroupCheckEnabled() && ConversationUtils.isSpecialBizGroup(activity.chatInfo.mConversation)) {
            List<UserProfileObject> filteredUsers = UserProfileFilter.filterByUids(this.members, outputList);
            ConversationSettingsActivity.refreshMembers(this.activity, filteredUsers);
            if (this.members != null && filteredUsers.size() < this.members.size()) {
                //pre add member safe check
                List<Long> uidList = new ArrayList<>();
                for (UserProfileObject o : (List<UserProfileObject>) members) {
                    if (o != null) {
                        uidList.add(o.uid);
                    }
                }
                uidList.remove(Long.valueOf(UserEngineInterface.getInterfaceImpl().getCurrentUid()));
                // This check is keyed by activity.groupId instead of conversation fields.
                SafeCheckService.preAddMemberSafeCheck(Long.valueOf(this.activity.groupId), uidList, new OuterGroupAddCheckCallback(this));
            } else {
                ActivityUtils.showToast(this.activity.getString(ResourceIds2.StringIds.add_member_success));
            }
        } else {
            // With neither check enabled, the full requested list is shown unfiltered.
            ConversationSettingsActivity.refreshMembers(this.activity, this.members);
            ActivityUtils.showToast(this.activity.getString(ResourceIds2.StringIds.add_member_success));
        }

        // Runs on every success path, including those still waiting on a check.
        ConversationSettingsActivity.dismissLoading(this.activity);

        BizResultMonitor.commitSuccess(BizType.GROUP_MEMBER_MANAGER);
        // The trace stage is marked successful and then finished; the failure path marks the same
        // stage failed but does not call finish.
        PerformanceTracer.getInstance().stageSuccess("6");
        PerformanceTracer.getInstance().finish();
    }

    @Override
    public final void onException(String code, String reason) {
        ConversationTools.getInstance();
        // dialogType, given at construction, is passed through unchanged.
        ConversationTools.handleAddMembersException(this.activity.hostActivity, code, reason, this.dialogType);

        ConversationSettingsActivity.dismissLoading(this.activity);

        BizResultMonitor.commitFail(BizType.GROUP_MEMBER_MANAGER, code, reason);
        PerformanceTracer.getInstance().stageFail("6", "1062", code);
    }

}

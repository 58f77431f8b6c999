/*
 * Dispatches taps in the settings member grid by the adapter's view type. Type 1 is the add tile
 * and type 2 the delete tile; any other type is a member cell that opens that member's profile.
 * Add and delete are refused for restricted conversations, and each accepted path logs its click.
 */
package com.alibaba.android.dingtalkim.activities;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

import unnamed.ActivityLauncher;
import unnamed.FeatureFlagsImGray;
import unnamed.GroupOperationChecker;
import unnamed.SpmTracker;

final class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final ConversationSettingsActivity activity;

    MemberItemClickListener(ConversationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        // Nothing happens unless the activity accepts clicks and has an adapter.
        if (!(this.activity.canHandleClick() && this.activity.adapter != null)) {
            return;
        }
        switch (this.activity.adapter.getItemViewType(position)) {
            case 1:
                // add member view
                if (FeatureFlagsImGray.isAddMemberEntryEnabled()) {
                    // memberEntry is set before the restriction check, so it is recorded even when
                    // the add is refused.
                    this.activity.memberEntry = "AddMember";
                }
                // A restricted conversation gets neither tracking nor the add dialog.
                if (GroupOperationChecker.isRestricted(this.activity.chatInfo.mConversation, null))
                    return;
                SpmTracker.getStatistics().uploadClickPropsWithSpmD("Addgroupmember", this.activity.getPageArgs());
                ConversationSettingsActivity.showAddMemberDialog(this.activity);
                return;
            case 2:
                // delete member view
                if (GroupOperationChecker.isRestricted(this.activity.chatInfo.mConversation, null))
                    return;
                // The delete path has no entry marker, unlike the add path.
                SpmTracker.getStatistics().uploadClickPropsWithSpmD("Delgroupmember", this.activity.getPageArgs());
                ConversationSettingsActivity.showDeleteMemberDialog(this.activity);
                return;
            default:
                // member normal view
                SpmTracker.getStatistics().uploadClickPropsWithSpmD("Groupmember", this.activity.getPageArgs());
                // The position indexes memberList directly, so member cells must keep the same
                // order as memberList.
                UserProfileObject user = (UserProfileObject) this.activity.memberList.get(position);
                ActivityLauncher.startMemberProfile(this.activity.chatInfo.mConversation, this.activity, user);
        }
    }
}

/*
 * Opens the conversation's full member list when the settings screen accepts the click and logs
 * the click. It then clears a "not clicked" preference and sends a local refresh broadcast, so
 * that listeners can update the red-dot marker.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkim.utils.ConversationSettingUtils;

import unnamed.FeatureFlagsImGray;
import unnamed.PreferenceHelper;
import unnamed.SpmTracker;

final class AllMemberClickListener implements View.OnClickListener {
    final ConversationSettingsActivity activity;

    AllMemberClickListener(ConversationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // canHandleClick gates the whole handler, so a rejected click neither tracks nor clears
        // the red dot.
        if (this.activity.canHandleClick()) {
            SpmTracker.getStatistics().uploadClickPropsWithSpmD("Allgroupmember", this.activity.getPageArgs());
            if (this.activity.chatInfo != null) {
                if (FeatureFlagsImGray.isMoreMemberEntryEnabled()) {
                    this.activity.memberEntry = "MoreMember";
                }
                ConversationSettingUtils.openGroupMembers(this.activity, this.activity.chatInfo.mConversation, FeatureFlagsImGray.useNewMemberPage());
            }
            // This runs even when chatInfo is null, so the flag is cleared whether or not the list
            // opened.
            PreferenceHelper.putBoolean("pref_key_group_member_not_clicked", false);
            Intent intent = new Intent("intent_action_refresh_setting_red_dot");
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
        }
    }
}

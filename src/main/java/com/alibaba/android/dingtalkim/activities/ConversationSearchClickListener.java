/*
 * Logs a click on the settings search entry, tagged "mtm" for group conversations and "oto"
 * otherwise. It then navigates to the conversation search page through the Doraemon navigator,
 * passing the conversation and the activity's searchId to a ConversationSearchRewriter.
 */
package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.view.View;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.ConversationChecker;
import unnamed.SpmTracker;

final class ConversationSearchClickListener implements View.OnClickListener {
    final ConversationSettingsActivity activity;

    ConversationSearchClickListener(ConversationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("type", ConversationChecker.isGroupConversation(activity.chatInfo.mConversation) ? "mtm" : "oto");
        SpmTracker.getStatistics().ctrlClicked("chat_setting_search_click", hashMap);
        Activity activity = this.activity.hostActivity;
        Conversation conversation = this.activity.chatInfo.mConversation;
        // activity.searchId is passed through to the rewriter together with the conversation.
        long currentTimeMillis = this.activity.searchId;
        // With a null conversation nothing opens, but the click has already been logged.
        if (conversation != null) {
            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.app.example/page/conversation_search.html", new ActivityLauncher.ConversationSearchRewriter(conversation, currentTimeMillis));
        }
    }
}

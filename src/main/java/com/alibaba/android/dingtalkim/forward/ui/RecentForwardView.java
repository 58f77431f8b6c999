/*
 * Builds a horizontal row of text items, one per recent chat, and later marks items selected from
 * a set of conversation keys. init must run first: it fills the conversations list and the child
 * views in the same order, so entry i of the list is the chat of child i, and
 * setSelectedConversationIdSet relies on that pairing. Selection shows only while multiple mode is
 * on.
 */
package com.alibaba.android.dingtalkim.forward.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.adapters.ForwardConversationAdapter;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The header of chats recently forwarded to: one entry a chat (chats the opener fixed are left
 * out); an entry shows picked while its chat is among the page's picked chats. It hides when there
 * are none.
 */
public class RecentForwardView extends LinearLayout {

    private final List<DingtalkConversation> conversations = new ArrayList<>();
    private ForwardConversationAdapter adapter;
    private boolean multipleMode;

    public RecentForwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void init(List<DingtalkConversation> danceConversationList, HashMap<String, DingtalkConversation> danceConversationMap,
                     List<Long> localOrgIds, Set<String> fixedConversationIds) {
        // The list and the child views are cleared together, so a repeated init leaves no stale
        // items and keeps the index pairing.
        conversations.clear();
        removeAllViews();
        if (danceConversationList != null) {
            for (DingtalkConversation conversation : danceConversationList) {
                // Null entries, entries without an inner conversation, and chats whose id is in
                // fixedConversationIds are skipped; for example, three chats with one fixed give
                // two items.
                if (conversation == null || conversation.mConversation == null || (fixedConversationIds != null
                        && fixedConversationIds.contains(conversation.mConversation.conversationId()))) {
                    continue;
                }
                conversations.add(conversation);
                TextView item = new TextView(getContext());
                item.setText(conversation.mConversation.title());
                item.setPadding(16, 8, 16, 8);
                addView(item);
            }
        }
        setVisibility(conversations.isEmpty() ? GONE : VISIBLE);
    }

    public void setIsMultipleMode(boolean multipleMode) {
        this.multipleMode = multipleMode;
    }

    public void setAdapter(ForwardConversationAdapter adapter) {
        this.adapter = adapter;
    }

    public void setSelectedConversationIdSet(Set<String> selectedKeys) {
        // Bounded by both sizes, so neither the list nor the children is indexed past its end.
        for (int i = 0; i < conversations.size() && i < getChildCount(); i++) {
            View item = getChildAt(i);
            String key = ConversationUtils.getConversationKey(conversations.get(i).mConversation);
            // With multiple mode off or a null set, every item is unselected.
            item.setSelected(multipleMode && selectedKeys != null && selectedKeys.contains(key));
        }
    }
}

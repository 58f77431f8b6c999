// Stand-in for the IM engine's listener of changes to kept conversations (unread counts, extension,
// notification switch, entrance, top, any change).
package com.alibaba.wukong.im;

import java.util.List;

public abstract class ConversationChangeListener {

    public void onConversationsChanged(List<Conversation> conversations) {
    }

    public void onUnreadCountChanged(List<Conversation> conversations) {
    }

    public void onExtensionChanged(List<Conversation> conversations) {
    }

    public void onNotificationChanged(List<Conversation> conversations) {
    }

    public void onEntrancedIdChanged(List<Conversation> conversations) {
    }

    public void onTopChanged(List<Conversation> conversations) {
    }

    public void onLatestMessageChanged(List<Conversation> conversations) {
    }

    public void onTagChanged(List<Conversation> conversations) {
    }
}

// Stand-in for the IM engine's listener of conversations added to or removed from the in-memory engine.
package com.alibaba.wukong.im;

import java.util.List;

public abstract class ConversationListener {

    public void onAdded(List<Conversation> conversations) {
    }

    public void onRemoved(List<Conversation> conversations) {
    }

    public void onRefreshed(List<Conversation> conversations) {
    }
}

// Stand-in for the IM engine's listener of entrance conversations missing from the local store.
package com.alibaba.wukong.im.conversation.entrance;

import java.util.HashSet;

public interface EntranceConversationListener {

    void onEntranceConversationAbsent(HashSet<String> entranceCids);
}

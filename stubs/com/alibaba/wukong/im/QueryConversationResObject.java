// Stand-in for the IM engine's conversation query answer.
package com.alibaba.wukong.im;

import java.util.List;

public class QueryConversationResObject {
    public List<Conversation> conversations;
    public boolean hasMore;
}

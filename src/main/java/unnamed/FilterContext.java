package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/** The conversation and message a menu is built for. */
public final class FilterContext {
    public final Conversation conversation;
    public final Message message;

    public FilterContext(Conversation conversation, Message message) {
        this.conversation = conversation;
        this.message = message;
    }
}

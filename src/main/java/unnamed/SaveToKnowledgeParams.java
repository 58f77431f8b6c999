package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

/** Chat messages to save to the knowledge base. */
public class SaveToKnowledgeParams {
    public Conversation conversation;
    public List<Message> messages;
}

package unnamed;

import com.alibaba.wukong.im.Conversation;

/** The template a chat uses, as its conversation extension names it. */
public final class ChatTemplateIds {
    private ChatTemplateIds() {
    }

    public static String getTemplateId(Conversation conversation) {
        return conversation == null ? null : conversation.extension("templateId");
    }
}

package unnamed;

import com.alibaba.wukong.im.Conversation;

/** Recruitment chats, which the session list shows with their own row. */
public final class RecruitmentConversations {
    private RecruitmentConversations() {
    }

    public static boolean isRecruitment(Conversation conversation) {
        return conversation != null && "1".equals(conversation.extension("recruitment"));
    }
}

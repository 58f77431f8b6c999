package unnamed;

import com.alibaba.wukong.im.Conversation;

/** Chats whose title bar offers a call although their kind would not: those that enable it in their extension. */
public final class CallMenuUtils {

    private CallMenuUtils() {
    }

    public static boolean isCallMenuEnabled(Conversation conversation) {
        return conversation != null && "1".equals(conversation.extension("call_menu_enabled"));
    }
}

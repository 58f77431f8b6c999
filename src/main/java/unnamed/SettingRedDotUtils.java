package unnamed;

import com.alibaba.wukong.im.Conversation;

/** The red dot of a single chat's settings: set in the conversation's local extras. */
public final class SettingRedDotUtils {

    private SettingRedDotUtils() {
    }

    public static boolean hasRedDot(Conversation conversation) {
        return conversation != null && "1".equals(conversation.localExtras("setting_red_dot"));
    }
}

package unnamed;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

/** Opening a conversation's settings: the red dots on its settings entry are seen, so they are cleared. */
public final class ConversationMenuHelper {

    private static final ConversationMenuHelper INSTANCE = new ConversationMenuHelper();

    private ConversationMenuHelper() {
    }

    public static ConversationMenuHelper getInstance() {
        return INSTANCE;
    }

    public void showMenu(String cid, Activity activity) {
        Conversation conversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(cid);
        if (conversation == null) {
            return;
        }
        for (String key : new String[]{"robot_red_dot", "member_red_dot", "todo_red_dot", "setting_red_dot"}) {
            if ("1".equals(conversation.localExtras(key))) {
                conversation.updateLocalExtras(key, "0");
            }
        }
    }
}

/*
 * Offers the task entry in the chat message menu when three checks pass, and creates a
 * DingTaskMenuHandler for items of type 29.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

@RegisterPlugin("im_chat_menu_ding_task")
public class DingTaskMenuPlugin extends ChatMenuPlugin {

    @Override
    public final ChatMenuItem buildMenuItem(Activity context, Conversation conversation, Message message) {
        // Applies the Ding support and friend-adding checks, with the conversation taken from
        // message.conversation(), then a global task switch last. Any failure returns null.
        if (MessageUtils.supportsDing(message) && ConversationUtils.isAddFriendNotForbidden(message.conversation()) && DingSupportChecks.isDingTaskEnabled()) {
            return ChatMenusGenerator.Menus.taskMenu;
        }
        return null;
    }

    @Override
    public final ChatMenuHandler buildMenuHandler(ChatMenuItem item) {
        if (item.type == 29) {
            return new DingTaskMenuHandler();
        }
        return null;
    }
}

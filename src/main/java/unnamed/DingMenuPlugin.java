/*
 * Offers the Ding entry in the chat message menu when the message qualifies, and pairs items of
 * type 28 with a new DingMenuHandler.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

@RegisterPlugin("im_chat_menu_ding")
public class DingMenuPlugin extends ChatMenuPlugin {

    @Override
    public final ChatMenuItem buildMenuItem(Activity context, Conversation conversation, Message message) {
        // The conversation checked here comes from the message itself, not from the conversation
        // argument. Both conditions must hold, or no item is added.
        if (MessageUtils.supportsDing(message) && ConversationUtils.isAddFriendAllowed(message.conversation())) {
            return ChatMenusGenerator.Menus.dingLightningMenu;
        }
        return null;
    }

    @Override
    public final ChatMenuHandler buildMenuHandler(ChatMenuItem item) {
        if (item.type == 28) {
            return new DingMenuHandler();
        }
        return null;
    }
}

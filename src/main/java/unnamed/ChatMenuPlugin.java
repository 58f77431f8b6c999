package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

/**
 * A plugin of the chat's long-press menu (registry keys "im_chat_menu_..."): the item it offers
 * for a message, or several, and the handler of a tap on its item.
 */
public abstract class ChatMenuPlugin extends BasePlugin {

    /** The message the menu is built for, as the open service models it. */
    protected com.alibaba.dingtalk.im.openservice.model.Message boundMessage;

    public void bindMessage(com.alibaba.dingtalk.im.openservice.model.Message message) {
        this.boundMessage = message;
    }

    public ChatMenuItem buildMenuItem(Activity context, Conversation conversation, Message message) {
        return null;
    }

    public List<ChatMenuItem> buildMenuItems(Conversation conversation, Message message) {
        return null;
    }

    public abstract ChatMenuHandler buildMenuHandler(ChatMenuItem item);

    public final ChatMenuItem getMenu(MenuContext menuContext, Activity activity, Conversation conversation, Message message) {
        return buildMenuItem(activity, conversation, message);
    }

    public final List<ChatMenuItem> getExtraMenus(Conversation conversation, Message message) {
        return buildMenuItems(conversation, message);
    }

    /** The menu is offered in usable conversations: not ended, not a burn chat. */
    protected boolean isMenuAvailable(Conversation conversation, Message message) {
        return conversation != null && !com.alibaba.android.dingtalkim.imtools.ConversationUtils.isEnded(conversation)
                && !com.alibaba.android.dingtalkim.imtools.ConversationUtils.isBurnChat(conversation);
    }

    /** The plugin's place in the menu, from config; null for none. */
    public Integer getSortIndex() {
        return null;
    }
}

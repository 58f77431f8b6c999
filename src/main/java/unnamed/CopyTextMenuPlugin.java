/*
 * Decides for each message whether the chat message menu gets the copy-text entry. buildMenuItem
 * filters the message, and buildMenuHandler maps an item of type 21 back to its handler.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

@RegisterPlugin("im_chat_menu_copy_text")
public class CopyTextMenuPlugin extends ChatMenuPlugin {

    @Override
    public final ChatMenuItem buildMenuItem(Activity context, Conversation conversation, Message message) {
        // Only a ChatMsgBaseActivity can supply the message's option from its provider. From any
        // other Activity, canCopyText receives null as the option.
        if (MessageUtils.canCopyText(message, context instanceof ChatMsgBaseActivity
                ? ((ChatMsgBaseActivity) context).getMessageOptionProvider().getOption(message) : null)) {
            return ChatMenusGenerator.Menus.copyTextMenu;
        }
        return null;
    }

    @Override
    public final ChatMenuHandler buildMenuHandler(ChatMenuItem item) {
        // Each call builds a new handler around a new TextCopyAction. Any other type gets null.
        if (item.type == 21) {
            return new CopyTextMenuHandler(new TextCopyAction());
        }
        return null;
    }
}

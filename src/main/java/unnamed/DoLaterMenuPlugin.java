/*
 * Shows the do-later entry when the feature switch is on and the message supports it, and builds a
 * DoLaterMenuHandler for items of type 34.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

@RegisterPlugin("im_chat_menu_do_later")
public class DoLaterMenuPlugin extends ChatMenuPlugin {

    @Override
    public final ChatMenuItem buildMenuItem(Activity context, Conversation conversation, Message message) {
        // The switch is checked before the message, so supportsDoLater is never called while the
        // switch is off.
        if (ChatFeatureSwitches.getInstance().isDoLaterEnabled() && MessageUtils.supportsDoLater(message)) {
            return ChatMenusGenerator.Menus.doLaterMenu;
        }
        return null;
    }

    @Override
    public final ChatMenuHandler buildMenuHandler(ChatMenuItem item) {
        if (item.type == 34) {
            return new DoLaterMenuHandler();
        }
        return null;
    }
}

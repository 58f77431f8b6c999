/*
 * Adds the debug entry to the chat message menu only while the app runs in debug mode, and maps
 * that entry's type back to a handler.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

@RegisterPlugin("im_chat_menu_debug")
public class DebugMenuPlugin extends ChatMenuPlugin {

    @Override
    public final ChatMenuItem buildMenuItem(Activity context, Conversation conversation, Message message) {
        // The mode is read on every build, so the entry follows the current running mode. The
        // conversation and message are not consulted.
        int mode = Doraemon.getRunningMode();
        if (mode == Doraemon.MODE_DEBUG) {
            return ChatMenusGenerator.Menus.debugMenu;
        }
        return null;
    }

    @Override
    public final ChatMenuHandler buildMenuHandler(ChatMenuItem item) {
        // Items of type Integer.MAX_VALUE get a new DebugMenuHandler, and all others get null.
        if (item.type == Integer.MAX_VALUE) {
            return new DebugMenuHandler();
        }
        return null;
    }
}

/*
 * Offers the note entry for messages that support it while the note feature is enabled, and builds
 * a DingNoteMenuHandler for items of type 31.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

@RegisterPlugin("im_chat_menu_ding_note")
public class DingNoteMenuPlugin extends ChatMenuPlugin {

    @Override
    public final ChatMenuItem buildMenuItem(Activity context, Conversation conversation, Message message) {
        // The message check runs first, and the global enablement check runs only if it passes. If
        // either fails, the method returns null.
        if (MessageUtils.supportsDingNote(message) && DingSupportChecks.isDingNoteEnabled()) {
            return ChatMenusGenerator.Menus.noteMenu;
        }
        return null;
    }

    @Override
    public final ChatMenuHandler buildMenuHandler(ChatMenuItem item) {
        if (item.type == 31) {
            return new DingNoteMenuHandler();
        }
        return null;
    }
}

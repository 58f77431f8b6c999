/*
 * Offers a toggle entry for previewable file messages. When preview is enabled it returns
 * previewOffMenu, and otherwise previewOnMenu. Handlers are chosen by item type, 39 or 40.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

@RegisterPlugin("im_chat_menu_file_preview")
public class FilePreviewMenuPlugin extends ChatMenuPlugin {

    @Override
    public final ChatMenuItem buildMenuItem(Activity context, Conversation conversation, Message message) {
        // Both the file check and the switch-availability check must pass before the current
        // preview state is read.
        if (FilePreviewChecks.isPreviewableFile(message) && FilePreviewChecks.isPreviewSwitchAvailable()) {
            ChatMenuItem item = null;
            if (FilePreviewChecks.isPreviewEnabled()) {
                item = ChatMenusGenerator.Menus.previewOffMenu;
            } else {
                item = ChatMenusGenerator.Menus.previewOnMenu;
            }
            return item;
        }

        return null;
    }

    @Override
    public final ChatMenuHandler buildMenuHandler(ChatMenuItem item) {
        // Type 39 gets a FileOpenMenuHandler and type 40 a FilePreviewMenuHandler. Any other type
        // gets null.
        if (item.type == 39) {
            return new FileOpenMenuHandler();
        } else if (item.type == 40) {
            return new FilePreviewMenuHandler();
        }
        return null;
    }
}

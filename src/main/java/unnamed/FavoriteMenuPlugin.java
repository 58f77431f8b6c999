/*
 * Offers the favorite entry in the chat message menu, and maps items of type 9 to a new
 * FavoriteMenuHandler.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

@RegisterPlugin("im_chat_menu_favorite")
public class FavoriteMenuPlugin extends ChatMenuPlugin {

    @Override
    public final ChatMenuItem buildMenuItem(Activity context, Conversation conversation, Message message) {
        // Besides message support, the inherited isMenuAvailable check must accept the
        // conversation and message. It runs only when supportsFavorite passes.
        if (MessageUtils.supportsFavorite(message) && isMenuAvailable(conversation, message)) {
            return ChatMenusGenerator.Menus.favoriteMenu;
        }
        return null;
    }

    @Override
    public final ChatMenuHandler buildMenuHandler(ChatMenuItem item) {
        if (item.type == 9) {
            return new FavoriteMenuHandler();
        }
        return null;
    }
}

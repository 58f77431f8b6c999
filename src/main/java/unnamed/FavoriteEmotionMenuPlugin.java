/*
 * Offers the favorite-emotion entry for messages that support it and are not blocked from it, and
 * maps items of type 10 to a new FavoriteEmotionMenuHandler.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

@RegisterPlugin("im_chat_menu_favorite_emotion")
public class FavoriteEmotionMenuPlugin extends ChatMenuPlugin {

    @Override
    public final ChatMenuItem buildMenuItem(Activity context, Conversation conversation, Message message) {
        // Both checks take only the message, so the activity and conversation arguments are not
        // consulted. If either check fails, the method returns null.
        if (MessageUtils.supportsFavoriteEmotion(message) && !MessageUtils.blocksFavoriteEmotion(message)) {
            return ChatMenusGenerator.Menus.favoriteEmotionMenu;
        }
        return null;
    }

    @Override
    public final ChatMenuHandler buildMenuHandler(ChatMenuItem item) {
        if (item.type == 10) {
            return new FavoriteEmotionMenuHandler();
        }
        return null;
    }
}

/*
 * Offers the schedule entry in the chat message menu under four combined checks, and maps items of
 * type 30 to a new DingScheduleMenuHandler.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

@RegisterPlugin("im_chat_menu_ding_schedule")
public class DingScheduleMenuPlugin extends ChatMenuPlugin {

    @Override
    public final ChatMenuItem buildMenuItem(Activity context, Conversation conversation, Message message) {
        // All four checks must pass, in this order: Ding support, the message's own conversation
        // not forbidding friend adding, and neither the unsupported nor the restricted schedule
        // check firing. Evaluation stops at the first failure, which returns null.
        if (MessageUtils.supportsDing(message) &&
                ConversationUtils.isAddFriendNotForbidden(message.conversation()) &&
                !MessageUtils.isScheduleUnsupported(message) && !MessageUtils.isScheduleRestricted(message)) {
            return ChatMenusGenerator.Menus.scheduleMenu;
        }
        return null;
    }

    @Override
    public final ChatMenuHandler buildMenuHandler(ChatMenuItem item) {
        if (item.type == 30) {
            return new DingScheduleMenuHandler();
        }
        return null;
    }
}

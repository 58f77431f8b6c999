/*
 * Offers the feedback entry only for messages whose content type is in a fixed list, and only
 * while two switches allow it. Items of type 58 are mapped to a FeedbackMenuHandler.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Arrays;
import java.util.List;

@RegisterPlugin("im_chat_menu_feedback")
public class FeedbackMenuPlugin extends ChatMenuPlugin {
    /**
     * Lists the content types for which the entry may appear. Membership is tested with contains,
     * so order does not matter.
     */
    private static final List<Integer> feedbackMessageTypes = Arrays.asList(
            300,
            1200,
            1201,
            1202,
            1300,
            1400,
            2900,
            2950
    );

    @Override
    public final ChatMenuItem buildMenuItem(Activity context, Conversation conversation, Message message) {
        boolean feedbackEntryAvailable = false;

        int messageType = 0;
        if (ImSwitchUtils.isCardMsgMenuFeedbackEnabled() && ActivityUtils.canShowFeedback()) {
            // A message without content keeps type 0, which is not in the list, so it gets no
            // entry.
            if (message.messageContent() != null) {
                messageType = message.messageContent().type();
            }

            // For example, content type 1201 is listed and enables the entry. With either switch
            // off, this line is skipped and the flag stays false.
            feedbackEntryAvailable = feedbackMessageTypes.contains(messageType);
        }

        if (feedbackEntryAvailable) {
            return ChatMenusGenerator.Menus.feedbackMenu;
        }
        return null;
    }

    @Override
    public final ChatMenuHandler buildMenuHandler(ChatMenuItem menuItem) {
        if (menuItem.type == 58) {
            return new FeedbackMenuHandler();
        }
        return null;
    }
}

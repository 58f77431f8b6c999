/*
 * Builds a list of menu entries, one per config object fetched for the conversation, and handles
 * them with ExtConfigMenuHandler. Before configs are fetched, a message must pass an optional
 * status gate, must not be hidden, and must meet at least one of six eligibility checks.
 */
package unnamed;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.model.ChatMenuConfigObject;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin("im_chat_menu_ext_config")
public class ExtConfigMenuPlugin extends ChatMenuPlugin {

    @Override
    public final List<ChatMenuItem> buildMenuItems(Conversation conversation, Message message) {
        // With this gray switch on, offline and sending messages get no entries. With it off, they
        // go on to the checks below.
        if (ImGrayUtil.isOpenMenuVisibleOpt()) {
            if (message.status() == Message.MessageStatus.OFFLINE) {
                return null;
            }

            if (message.status() == Message.MessageStatus.SENDING) {
                return null;
            }

        }
        if (MessageUtils.hidesExtConfig(message)) {
            return null;
        }

        List<ChatMenuItem> items = null;
        // Any one of the six checks is enough. If none passes, or no configs come back, the method
        // returns null rather than an empty list.
        if (MessageUtils.allowsExtConfig(message) || MessageUtils.acceptsExtConfig(message) || MessageUtils.qualifiesForExtConfig(message) ||
                MessageUtils.isEligibleForExtConfig(message) || ExtConfigHelper.supportsMessage(message) || ExtConfigHelper.supportsMessageContent(message)) {
            List<ChatMenuConfigObject> configs = ExtConfigHelper.getConfigs(conversation);
            if (!CollectionUtils.isEmpty(configs)) {
                items = new ArrayList<ChatMenuItem>();
                // Null config entries are skipped. If every entry is null, the result is an empty
                // list, not null.
                for (ChatMenuConfigObject config : configs) {
                    if (config == null) {
                        continue;
                    }
                    String title = config.getName();
                    // The stored flag is negated, so a missing flag (default false) shows the red
                    // dot. The same preference is re-read for each item.
                    boolean isDotVisible = !PreferenceStore.getBoolean(null, "pref_key_msg_ext_config_red_dot", false);
                    // -1 is mapped to Integer.MAX_VALUE. For example, -1 gives 2147483647, while 2
                    // stays 2.
                    int singleSelectedIndex = config.mSingleSelectedIndex == -1 ? Integer.MAX_VALUE : config.mSingleSelectedIndex;
                    items.add(new ChatMenuItem(2147483646, 0, title, config, isDotVisible, singleSelectedIndex));
                }
            }
        }
        return items;
    }

    @Override
    public final ChatMenuHandler buildMenuHandler(ChatMenuItem item) {
        // This matches the type 2147483646 given to every item built above.
        if (item.type == 2147483646) {
            return new ExtConfigMenuHandler();
        }
        return null;
    }
}

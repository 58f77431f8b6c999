/*
 * Decides whether a message, or a conversation's unread count, should raise a notification by
 * asking filter plugins loaded from the im_chat_notify_filter_container config. Each check reloads
 * its plugin list. A single plugin that filters the item is enough to suppress it.
 */
package unnamed;

import com.alibaba.android.dingtalkim.plugininterface.IConversationUnreadCountNotifyFilterPlugin;
import com.alibaba.android.dingtalkim.plugininterface.IMessageNotifyFilterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Iterator;
import java.util.List;

public final class NotifyFilter {
    /**
     * One container per NotifyFilter; both checks read its RawConfig.
     */
    private final NotifyFilterContainer filterContainer = new NotifyFilterContainer();

    @RegisterContainer("im_chat_notify_filter_container")
    static final class NotifyFilterContainer implements RawConfigHolder {
        RawConfig rawConfig = (ConfigCenter.getInstance() == null ? null : ConfigCenter.getInstance().getConfig("im_chat_notify_filter_container"));

        NotifyFilterContainer() {
        }

        @Override
        public final void setRawConfig(RawConfig config) {
            this.rawConfig = config;
        }

        @Override
        public final RawConfig getRawConfig() {
            return this.rawConfig;
        }

        @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "im_conv_unread_count_notify_filter_slot")
        final List unreadCountFilters() {
            return PluginLoader.loadSlot(this.rawConfig, "im_conv_unread_count_notify_filter_slot", this, "", IConversationUnreadCountNotifyFilterPlugin.class);
        }
    }

    public final boolean shouldNotifyMessage(Message message) {
        NotifyFilterContainer notifyFilterContainer = this.filterContainer;
        // The message filter slot is loaded here directly rather than through a slot method on the
        // container.
        List loadSlot = PluginLoader.loadSlot(notifyFilterContainer.rawConfig, "im_message_notify_filter_slot", notifyFilterContainer, "", IMessageNotifyFilterPlugin.class);
        // With no plugins nothing is filtered and the message is notified.
        if (!CollectionUtils.isEmpty(loadSlot)) {
            Iterator it = loadSlot.iterator();
            while (it.hasNext()) {
                IMessageNotifyFilterPlugin iMessageNotifyFilterPlugin = (IMessageNotifyFilterPlugin) it.next();
                // Null entries are skipped and the first true stops the loop. For example, with
                // plugins [A false, null, B true, C], A is asked, the null is passed over, B
                // suppresses the message and C is never called.
                if (iMessageNotifyFilterPlugin != null && iMessageNotifyFilterPlugin.filter(message)) {
                    return false;
                }
            }
        }
        return true;
    }

    public final boolean shouldNotifyConversation(Conversation conversation) {
        List<IConversationUnreadCountNotifyFilterPlugin> unreadCountFilters = this.filterContainer.unreadCountFilters();
        if (!CollectionUtils.isEmpty(unreadCountFilters)) {
            for (IConversationUnreadCountNotifyFilterPlugin iConversationUnreadCountNotifyFilterPlugin : unreadCountFilters) {
                // Same rule as for messages: the first non-null plugin that filters the
                // conversation makes the answer false.
                if (iConversationUnreadCountNotifyFilterPlugin != null && iConversationUnreadCountNotifyFilterPlugin.filter(conversation)) {
                    return false;
                }
            }
        }
        return true;
    }
}

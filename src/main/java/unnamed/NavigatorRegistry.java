/*
 * Singleton that looks up the chat page's navigator plugin and bubble background plugin through
 * one page container bound to the im_chat_page_container config. Both lookups go to PluginLoader
 * on every call and each returns one plugin, not a list.
 */
package unnamed;

import com.alibaba.android.dingtalkim.plugininterface.IChatBubbleBgPlugin;
import com.alibaba.android.dingtalkim.plugininterface.IChatNavigatorPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public final class NavigatorRegistry {
    /**
     * Created along with the registry, so the singleton shares one container and its RawConfig
     * across all lookups.
     */
    public final PageContainer container = new PageContainer();

    @RegisterContainer("im_chat_page_container")
    public static final class PageContainer implements RawConfigHolder {
        public RawConfig rawConfig = (ConfigCenter.getInstance() == null ? null : ConfigCenter.getInstance().getConfig("im_chat_page_container"));

        @Override
        public final void setRawConfig(RawConfig config) {
            this.rawConfig = config;
        }

        @Override
        public final RawConfig getRawConfig() {
            return this.rawConfig;
        }

        PageContainer() {
        }

        @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "im_chat_bubble_bg_slot")
        public final IChatBubbleBgPlugin bubbleBgPlugin() {
            return PluginLoader.loadSlot(this.rawConfig, "im_chat_bubble_bg_slot", this, "", IChatBubbleBgPlugin.class, false);
        }
    }

    public static final class NavigatorHolder {
        /**
         * Built when NavigatorHolder is first initialised; getInstance returns this same object
         * every time.
         */
        private static final NavigatorRegistry instance = new NavigatorRegistry((byte) 0);

        private NavigatorHolder() {
        }

        public static NavigatorRegistry getInstance() {
            return instance;
        }
    }

    private NavigatorRegistry() {
    }

    NavigatorRegistry(byte b) {
        this();
    }

    public final IChatNavigatorPlugin navigatorPlugin() {
        PageContainer pageContainer = this.container;
        // Reads the navigator slot through the container, although the container declares no slot
        // method for it.
        return PluginLoader.loadSlot(pageContainer.rawConfig, "im_chat_navigator_slot", pageContainer, "", IChatNavigatorPlugin.class, false);
    }
}

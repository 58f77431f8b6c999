/*
 * Process-wide dispatcher that loads the message life-cycle plugins once from their config slot
 * and calls each of them before a message is sent.
 */
package unnamed;

import com.alibaba.android.dingtalkim.plugininterface.IMessageLifeCycleEventPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.wukong.im.Message;

import java.util.List;

public final class LifeCycleEventDispatcher {
    private List<IMessageLifeCycleEventPlugin> lifeCyclePlugins;

    @RegisterContainer("im_message_life_cycle_event_container")
    static final class LifeCycleConfigHolder implements RawConfigHolder {
        RawConfig rawConfig = (ConfigCenter.getInstance() == null ? null : ConfigCenter.getInstance().getConfig("im_message_life_cycle_event_container"));

        LifeCycleConfigHolder() {
        }

        @Override
        public final void setRawConfig(RawConfig config) {
            this.rawConfig = config;
        }

        @Override
        public final RawConfig getRawConfig() {
            return this.rawConfig;
        }
    }

    static final class LifeCycleHolder {
        /**
         * Created on the first getInstance call, through the JVM's lazy initialisation of this
         * holder class.
         */
        static LifeCycleEventDispatcher instance = new LifeCycleEventDispatcher((byte) 0);
    }

    public static LifeCycleEventDispatcher getInstance() {
        return LifeCycleHolder.instance;
    }

    private LifeCycleEventDispatcher() {
        // The plugin list is read once here and kept, so later config changes do not reach this
        // instance.
        LifeCycleConfigHolder lifeCycleConfigHolder = new LifeCycleConfigHolder();
        this.lifeCyclePlugins = PluginLoader.loadSlot(lifeCycleConfigHolder.rawConfig, "im_message_life_cycle_event_slot", lifeCycleConfigHolder, "", IMessageLifeCycleEventPlugin.class);
    }

    /**
     * The byte argument is ignored; the holder uses this constructor to reach the private one.
     */
    LifeCycleEventDispatcher(byte b) {
        this();
    }

    public final void notifyPreSend(Message message) {
        List<IMessageLifeCycleEventPlugin> list = this.lifeCyclePlugins;
        if (list != null) {
            for (IMessageLifeCycleEventPlugin iMessageLifeCycleEventPlugin : list) {
                // Plugins run in list order; any Throwable from one is swallowed so that the rest
                // still run.
                try {
                    iMessageLifeCycleEventPlugin.onMessagePreSend(message);
                } catch (Throwable e) {
                }
            }
        }
    }
}

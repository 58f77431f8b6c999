/*
 * Container for the jsBridge slot. It keeps the RawConfig it is given and passes it to
 * PluginLoader on every getPlugins call, so the list reflects whichever config was set last, or
 * null if none was.
 */
package unnamed;

import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJSBridgeContainer;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

import java.util.List;

public final class JsBridgeContainer implements ExtensionJSBridgeContainer, RawConfigHolder, EmptyImplMark {

    private RawConfig rawConfig;

    @Override
    public final void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public final RawConfig getRawConfig() {
        return rawConfig;
    }

    @Override
    @Slot(value = "jsBridge", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public final List<? extends JsServicePlugin> getPlugins() {
        // The key matches the @Slot value, and results are requested as JsServicePlugin instances.
        return PluginLoader.loadPlugins(rawConfig, "jsBridge", this, "", JsServicePlugin.class);
    }

    @Override
    public final boolean isEmpty() {
        // Reports empty unconditionally, independent of the loaded list.
        return true;
    }
}

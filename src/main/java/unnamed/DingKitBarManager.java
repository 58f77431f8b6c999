package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin(value = "DingKitBarManagerImpl", cacheType = PluginCacheType.CACHE)
public class DingKitBarManager extends PluginManager3 {
    @Override
    public final boolean isDocShown() {
        return NumberParser.getBooleanOrDefault((Boolean) BaseEntrancePlugin.pluginFlags.get("isDocShow"), false);
    }
}

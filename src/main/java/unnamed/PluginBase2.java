package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;

/** A plugin whose config-backed variant keeps the raw config of its name. */
public class PluginBase2 extends BasePlugin {
}

package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.startup.LaunchContext;

/** Reads the plugin registry early, so the tasks after it find their plugins. */
public class PluginConfigInitTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        // the registry reads the plugin list when it is first asked for
        PluginManager.getInstance();
    }

    @Override
    public String getName() {
        return "PluginConfigInitTask";
    }
}

package unnamed;

import com.alibaba.android.dingtalkim.session.load.CustomSessionListPluginInterface;
import com.alibaba.android.dingtalkim.session.load.SessionListLoaderInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

/** The session list's plugins as the plugin registry serves them (null when none is registered). */
public final class ChatSessionPresenterConfig {

    public CustomSessionListPluginInterface getCustomTabListLoader() {
        return PluginManager.getInstance().getPlugin(CustomSessionListPluginInterface.class);
    }

    public SessionListLoaderInterface getSessionListLoader() {
        return PluginManager.getInstance().getPlugin(SessionListLoaderInterface.class);
    }
}

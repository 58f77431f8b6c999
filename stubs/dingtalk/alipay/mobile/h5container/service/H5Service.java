// Stands in for the H5 (web/mini-app) container engine: its service. It keeps the open sessions
// and the bridge plugins, and dispatches a bridge call to the plugins that registered its action.
package dingtalk.alipay.mobile.h5container.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5CoreNode;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5Session;
import unnamed.BasePlugin3;
import unnamed.JsApiRegistry;

public class H5Service implements H5CoreNode {
    private final Stack<H5Session> sessions = new Stack<>();
    private final List<BasePlugin3> plugins = new ArrayList<>();
    private final List<JsApiRegistry> registries = new ArrayList<>();

    public Stack<H5Session> getSessions() {
        return sessions;
    }

    /** Adds a plugin: it names its actions in onPrepare. */
    public synchronized void addPlugin(BasePlugin3 plugin) {
        JsApiRegistry registry = new JsApiRegistry();
        plugin.onInitialize(this);
        plugin.onPrepare(registry);
        plugins.add(plugin);
        registries.add(registry);
    }

    public synchronized List<BasePlugin3> getPlugins() {
        return new ArrayList<>(plugins);
    }

    /**
     * Offers the event to the plugins that registered its action: first each one's
     * interceptEvent, then each one's handleEvent, until one consumes it. Returns whether one did.
     */
    public boolean sendEvent(H5Event event, H5BridgeContext context) {
        List<BasePlugin3> targets = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < plugins.size(); i++) {
                if (registries.get(i).contains(event.a)) {
                    targets.add(plugins.get(i));
                }
            }
        }
        for (BasePlugin3 plugin : targets) {
            if (plugin.interceptEvent(event, context)) {
                return true;
            }
        }
        for (BasePlugin3 plugin : targets) {
            if (plugin.handleEvent(event, context)) {
                return true;
            }
        }
        return false;
    }
}

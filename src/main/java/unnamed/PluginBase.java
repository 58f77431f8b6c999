/*
 * Base for plugins that handle a JsRequest. Its handle does nothing unless overridden, and
 * callbacks maps integer keys to senders.
 */
package unnamed;

import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class PluginBase {

    /**
     * ConcurrentHashMap rejects null keys and null values.
     */
    public final Map<Integer, CallbackSender> callbacks = new ConcurrentHashMap<Integer, CallbackSender>();
    public JsServicePlugin jsServicePlugin;

    public void handle(JsRequest request, CallbackSender callback) {

    }
}

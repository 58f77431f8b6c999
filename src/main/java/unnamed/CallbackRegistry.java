package unnamed;

import com.alibaba.dingtalk.flutterimpl.platform.plugin.IAPICallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The callbacks of one page's pending API calls, each under the id handed to the plugin runtime.
 */
public final class CallbackRegistry {

    private final Map<String, IAPICallback> callbacks = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    /** Keeps callback and answers its new id. */
    public String register(IAPICallback callback) {
        String id = String.valueOf(nextId.getAndIncrement());
        if (callback != null) {
            callbacks.put(id, callback);
        }
        return id;
    }

    /** The callback kept under id; null for an unknown id. */
    public IAPICallback get(String id) {
        return id == null ? null : callbacks.get(id);
    }

    /** Drops every callback still waiting. */
    public void clear() {
        callbacks.clear();
    }
}

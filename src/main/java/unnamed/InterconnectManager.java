package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.user.api.SimpleEventListener;
import com.alibaba.android.user.interconnect.model.IInterconnectConfig;
import com.alibaba.android.user.interconnect.model.InterconnectExtensionModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users who come from interconnected (partner) platforms and those platforms' badges. The records
 * are the ones given to this device (put, putConfig); a user without one is answered with null,
 * and a card then shows the user's own organisation.
 */
public final class InterconnectManager {

    private static final InterconnectManager INSTANCE = new InterconnectManager();

    private final Map<Long, InterconnectExtensionModel> users = new ConcurrentHashMap<>();
    private final Map<String, IInterconnectConfig> configs = new ConcurrentHashMap<>();

    private InterconnectManager() {
    }

    public static InterconnectManager getInstance() {
        return INSTANCE;
    }

    public void put(long uid, InterconnectExtensionModel model) {
        if (model == null) {
            users.remove(uid);
        } else {
            users.put(uid, model);
        }
    }

    public void putConfig(String domain, IInterconnectConfig config) {
        if (domain != null && config != null) {
            configs.put(domain, config);
        }
    }

    /** The listener gets the user's interconnect record, or null, on the main thread. */
    public void queryInterconnect(UserProfileExtensionObject profile, final SimpleEventListener listener) {
        if (listener == null) {
            return;
        }
        final InterconnectExtensionModel model = profile == null ? null : users.get(profile.uid);
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataReceived(model);
            }
        });
    }

    /** The badge of a platform, or null. */
    public IInterconnectConfig getConfig(String domain) {
        return domain == null ? null : configs.get(domain);
    }
}

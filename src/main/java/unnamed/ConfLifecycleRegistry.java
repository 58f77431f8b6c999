package unnamed;

import android.app.Activity;

import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.ArrayList;
import java.util.List;

/** The meeting pages that are resumed for one session, kept in the session's local extension. */
public final class ConfLifecycleRegistry {

    private static final String KEY = "k_conf_lifecycle_registry";

    private final List<Activity> resumed = new ArrayList<>();

    /** The session's registry, made on first use; null without a session. */
    public static synchronized ConfLifecycleRegistry forSession(IConfSession session) {
        if (session == null || session.getLocalExtension() == null) {
            return null;
        }
        Object registry = session.getLocalExtension().getObject(KEY);
        if (!(registry instanceof ConfLifecycleRegistry)) {
            registry = new ConfLifecycleRegistry();
            session.getLocalExtension().put(KEY, registry);
        }
        return (ConfLifecycleRegistry) registry;
    }

    public synchronized void register(Activity activity) {
        if (!resumed.contains(activity)) {
            resumed.add(activity);
        }
    }

    public synchronized void unregister(Activity activity) {
        resumed.remove(activity);
    }
}

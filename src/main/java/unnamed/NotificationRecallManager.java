package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push notifications the server has recalled, by uuid, with the text that shows in their
 * place. A recall removes the notification shown under that uuid; a withdrawn recall is forgotten.
 */
public final class NotificationRecallManager {
    private static final NotificationRecallManager INSTANCE = new NotificationRecallManager();
    private static final Map<String, String> RECALLED = new ConcurrentHashMap<>();

    private NotificationRecallManager() {
    }

    public static NotificationRecallManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the recall of uuid. */
    public static void clearRecall(String uuid) {
        RECALLED.remove(uuid);
    }

    /** Records that uuid was recalled, with its replacement text, and removes its notification. */
    public void handleRecall(String uuid, String recallInfo) {
        RECALLED.put(uuid, recallInfo == null ? "" : recallInfo);
        NotificationManager manager = (NotificationManager) AppContextHolder.getInstance().getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(uuid, 0);
        }
    }

    /** The replacement text of a recalled notification; null when uuid is not recalled. */
    public String getRecallInfo(String uuid) {
        return uuid == null ? null : RECALLED.get(uuid);
    }
}

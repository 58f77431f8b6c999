package unnamed;

import com.alibaba.android.ding.task.TaskNotificationWindowManager;

/** The task notification manager used when the versioned dispatcher is switched off. */
public final class FallbackWindowManagerProvider {
    private static final TaskNotificationWindowManager LEGACY = new LegacyTaskNotificationWindowManager();

    private FallbackWindowManagerProvider() {
    }

    public static TaskNotificationWindowManager get() {
        return LEGACY;
    }
}

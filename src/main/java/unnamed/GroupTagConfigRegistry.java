/*
 * Builds each GroupTag subclass's config once, through its no-argument constructor and toConfig(),
 * and keeps it in a shared map so later lookups reuse it.
 */
package unnamed;

import com.alibaba.android.dingtalkim.grouptag.GroupTagConfig;

import java.util.concurrent.ConcurrentHashMap;

/** The config of each kind of app-defined group tag, made once per kind. */
public final class GroupTagConfigRegistry {

    public static final GroupTagConfigRegistry INSTANCE = new GroupTagConfigRegistry();

    private static final ConcurrentHashMap<Class<? extends GroupTag>, GroupTagConfig> CONFIGS = new ConcurrentHashMap<>();

    private GroupTagConfigRegistry() {
    }

    public static GroupTagConfig getConfig(Class<? extends GroupTag> cls) {
        GroupTagConfig config = CONFIGS.get(cls);
        if (config == null) {
            try {
                // The subclass needs a no-argument constructor that this class may call; a missing
                // or inaccessible one, or one that throws, ends in the IllegalStateException
                // below.
                config = cls.getDeclaredConstructor().newInstance().toConfig();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("group tag " + cls.getName(), e);
            }
            // A config another thread stored first is kept, not replaced.
            CONFIGS.putIfAbsent(cls, config);
        }
        return config;
    }
}

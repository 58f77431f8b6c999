package unnamed;

import com.alibaba.android.dingtalkbase.filescan.IPathConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The storage cleanup's rule providers by key: modules that derive rules of their own from the
 * configured ones. A provider registered under a key replaces the one before it.
 */
public final class OneKeyTurboHelper {

    /** Derives the rule under its key from the configured rules; null for none. */
    public interface PathConfigProvider {
        int getKey();

        IPathConfig findConfig(PathConfigRegistry registry);
    }

    private static final Map<Integer, PathConfigProvider> PROVIDERS = new LinkedHashMap<>();

    private OneKeyTurboHelper() {
    }

    public static synchronized void registerProvider(PathConfigProvider provider) {
        PROVIDERS.put(provider.getKey(), provider);
    }

    /** The rules the providers derive from registry, in registration order; providers with none are left out. */
    public static synchronized List<IPathConfig> findConfigs(PathConfigRegistry registry) {
        List<IPathConfig> found = new ArrayList<>();
        for (PathConfigProvider provider : PROVIDERS.values()) {
            IPathConfig config = provider.findConfig(registry);
            if (config != null) {
                found.add(config);
            }
        }
        return found;
    }
}

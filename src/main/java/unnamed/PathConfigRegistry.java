package unnamed;

import com.alibaba.android.dingtalkbase.filescan.IPathConfig;

import java.util.HashMap;
import java.util.Map;

/** The storage cleanup's rules by key, as its config gives them. */
public final class PathConfigRegistry {
    private final Map<Integer, IPathConfig> configs = new HashMap<>();

    public PathConfigRegistry(Iterable<IPathConfig> configs) {
        for (IPathConfig config : configs) {
            this.configs.put(config.getId(), config);
        }
    }

    /** The rule under key; null when there is none. */
    public IPathConfig getConfig(int key) {
        return configs.get(key);
    }
}

package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** The bridge actions one plugin handles; the plugin names them in its onPrepare. */
public final class JsApiRegistry {
    private final Set<String> actions = new LinkedHashSet<>();

    public void addAction(String action) {
        actions.add(action);
    }

    public void register(String action) {
        addAction(action);
    }

    public boolean contains(String action) {
        return actions.contains(action);
    }
}

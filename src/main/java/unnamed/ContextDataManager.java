package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The data the IM context keeps for the signed-in account; emptied when the account is released. */
public final class ContextDataManager {

    public final Map<String, Object> dataStore = new ConcurrentHashMap<>();
    private boolean initialized;

    /** Starts the account's data afresh, once. */
    public void initialize() {
        if (!initialized) {
            dataStore.clear();
            initialized = true;
        }
    }
}

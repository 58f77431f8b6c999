package unnamed;

import org.json.JSONObject;

/** The super skin config of the current realm org, once downloaded. */
public final class SkinConfigHolder {
    private static final SkinConfigHolder INSTANCE = new SkinConfigHolder();

    public volatile JSONObject config;

    public static SkinConfigHolder getInstance() {
        return INSTANCE;
    }
}

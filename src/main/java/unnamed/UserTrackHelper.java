package unnamed;

import java.util.Map;

/** Click events of the search pages, sent through the search tracker. */
public final class UserTrackHelper {
    private static final UserTrackHelper INSTANCE = new UserTrackHelper();

    public static UserTrackHelper getInstance() {
        return INSTANCE;
    }

    public void click(String name, Map<String, String> args) {
        SearchTracker.getInstance().click(name, args);
    }
}

package unnamed;

import java.util.Map;

/** Click events of the search pages, counted by the statistics artifact under module "Search". */
public final class SearchTracker {

    private static final SearchTracker INSTANCE = new SearchTracker();

    public static SearchTracker getInstance() {
        return INSTANCE;
    }

    public void click(String name, Map<String, String> args) {
        AnalyticsTracker.track("Search", name, "click", args);
    }
}

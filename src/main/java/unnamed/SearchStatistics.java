package unnamed;

/** Search events counted by the statistics artifact under module "Search". */
public final class SearchStatistics {
    private SearchStatistics() {
    }

    public static void commitEvent(String event, String key1, int value1, String key2, String value2) {
        AnalyticsTracker.track("Search", event, "commit", MapUtils.buildMap(key1, value1, key2, value2));
    }
}

package unnamed;

/** The home tab loads' records: {@link StatisticsTracker} under another name. */
final class HomeTabTracker {

    private HomeTabTracker() {
    }

    static StatisticsTracker getInstance() {
        return StatisticsTracker.getInstance();
    }
}

package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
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

    /** The traced views of one page, and the view they scroll in. */
    public final List<TraceFeed> feeds = new ArrayList<>();
    public View scrollView;

    public void addFeed(TraceFeed feed) {
        feeds.add(feed);
    }

    public void attachView(View view) {
        scrollView = view;
    }
}

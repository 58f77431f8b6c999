package unnamed;

import com.alibaba.android.search.model.SearchClickLogModel;

import java.util.Map;

/** Click logs of the search pages (a tab tapped, the back button), sent as search click events. */
public final class SearchErrorReporter {

    private SearchErrorReporter() {
    }

    private static Map<String, String> fields(SearchClickLogModel model) {
        return MapUtils.buildMap("uuid", model.getUUID(), "entry", model.getEntry(), "tab", model.getTab(),
                "type", model.getType(), "value", model.getValue(), "position_code", model.getPositionCode(),
                "position_type", model.getPositionType());
    }

    public static void logClick(SearchClickLogModel model) {
        if (model != null) {
            SearchTracker.getInstance().click("search_click", fields(model));
        }
    }

    public static void logBackClick(SearchClickLogModel model) {
        if (model != null) {
            SearchTracker.getInstance().click("search_back_click", fields(model));
        }
    }

    /** A click on the page itself (its return button). */
    public static void logPageClick(SearchClickLogModel model) {
        if (model != null) {
            SearchTracker.getInstance().click("search_page_click", fields(model));
        }
    }

    /** A click log sent after the click's own work, on the main thread's next turn. */
    public static void reportClick(final SearchClickLogModel model) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                logClick(model);
            }
        });
    }

    /** A click log sent at once. */
    public static void reportClickDirect(SearchClickLogModel model) {
        logClick(model);
    }
}

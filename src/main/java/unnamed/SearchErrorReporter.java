package unnamed;

import com.alibaba.android.search.model.SearchClickLogModel;
import com.alibaba.android.search.model.SearchQueryLogModel;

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

    private static Map<String, String> queryFields(SearchQueryLogModel log, String type, Object... more) {
        Map<String, String> map = MapUtils.buildMap(more);
        map.put("type", type);
        if (log != null) {
            map.put("uuid", log.getUUID());
            map.put("keyword", log.getKeyword());
            map.put("entry", String.valueOf(log.getEntry()));
            if (log.getErrorCode() != null && map.get("code") == null) {
                map.put("code", log.getErrorCode());
                map.put("message", log.getErrorMsg());
            }
        }
        return map;
    }

    /** How many results one search type gave the query. */
    public static void commitResultLog(SearchQueryLogModel log, String type, int count, boolean isRemote) {
        AnalyticsTracker.track("Search", "search_result", "commit",
                queryFields(log, type, "count", count, "remote", isRemote));
    }

    /** As commitResultLog, with the time the lookup took. */
    public static void commitQueryLog(SearchQueryLogModel log, String type, int count, long cost, boolean isRemote) {
        AnalyticsTracker.track("Search", "search_result", "commit",
                queryFields(log, type, "count", count, "cost", cost, "remote", isRemote));
    }

    /** A search type's request failed for the query. */
    public static void commitErrorLog(SearchQueryLogModel log, String type, String code, String message) {
        report(log, type, code, message);
    }

    public static void report(SearchQueryLogModel log, String type, String code, String message) {
        AnalyticsTracker.track("Search", "search_error", "fail",
                queryFields(log, type, "code", code, "message", message));
    }

    /** A failure without a query log: its code, message and type. */
    public static void report(Map<String, String> fields) {
        AnalyticsTracker.track("Search", "search_error", "fail", fields);
    }

    public static void reportError(Map<String, String> fields) {
        report(fields);
    }

    public static void reportException(String code, String message, Map<String, String> fields) {
        Map<String, String> map = MapUtils.buildMap("code", code, "message", message);
        if (fields != null) {
            map.putAll(fields);
        }
        report(map);
    }

    public static void reportMessage(String message) {
        report(MapUtils.buildMap("message", message));
    }
}

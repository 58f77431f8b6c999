package unnamed;

import com.alibaba.android.search.model.SearchQueryLogModel;

/** The query log of the search running now; null before the first search. */
public final class QueryLogManager {
    private static final QueryLogManager INSTANCE = new QueryLogManager();

    public volatile SearchQueryLogModel queryLog;

    public static QueryLogManager getInstance() {
        return INSTANCE;
    }
}

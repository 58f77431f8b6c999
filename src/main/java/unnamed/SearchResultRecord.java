package unnamed;

import java.util.List;

/** One section of a query's results: its tab, its search type and the ids it showed. */
public class SearchResultRecord {
    public final int tab;
    public final String type;
    public final List<String> ids;

    public SearchResultRecord(int tab, String type, List<String> ids) {
        this.tab = tab;
        this.type = type;
        this.ids = ids;
    }
}

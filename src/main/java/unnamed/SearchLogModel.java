package unnamed;

/** The search log of one query: where the search was opened from, its keyword and query UUID. */
public class SearchLogModel {
    public final int source;
    public final String keyword;
    public final String uuid;

    public SearchLogModel(int source, String keyword, String uuid) {
        this.source = source;
        this.keyword = keyword;
        this.uuid = uuid;
    }
}

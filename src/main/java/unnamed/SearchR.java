package unnamed;

/**
 * Resource ids of the search results, taken from R.
 */
public final class SearchR {

    private SearchR() {
    }

    public static final class string {
        public static final int dt_me_chat_explain = R.string.dt_me_chat_explain;
    }
}

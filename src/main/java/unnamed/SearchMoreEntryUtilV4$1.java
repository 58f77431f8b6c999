package unnamed;

/** The background load of the search entry config (run on the "SearchMoreEntryUtilV4" task). */
public class SearchMoreEntryUtilV4$1 implements Runnable {

    private final SearchMoreEntryUtilV4 entryUtil;

    public SearchMoreEntryUtilV4$1(SearchMoreEntryUtilV4 entryUtil) {
        this.entryUtil = entryUtil;
    }

    @Override
    public void run() {
        entryUtil.initSearchEntry();
    }
}

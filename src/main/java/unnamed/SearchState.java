package unnamed;

/** Where a search page starts: its entry, tab, page and search mode. */
public class SearchState {
    public int entryCode;
    public int tabCode;
    public int pageIndex;
    public int searchMode;
}

package unnamed;

/** How the global search page was entered: the entry code, the tab, the page start and the entry config. */
public class SearchEntryParams {
    public int entryCode;
    public int tab;
    public int start;
    public String entryConfig;
}

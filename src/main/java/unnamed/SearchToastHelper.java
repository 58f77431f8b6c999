package unnamed;

/**
 * What kind of search the page runs, for the hint shown while typing: 1 contacts, 2 one tab's
 * results, 3 everything.
 */
public class SearchToastHelper {

    private int searchType = 3;

    public void setSearchType(int type) {
        searchType = type;
    }

    public int getSearchType() {
        return searchType;
    }
}

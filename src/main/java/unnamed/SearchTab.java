package unnamed;

import com.alibaba.android.search.SearchGroupType;

/** A tab of the category search page: its group (by enum name) and its title. */
public class SearchTab {
    public final String typeName;
    public final String title;

    public SearchTab(SearchGroupType type, String title) {
        this.typeName = type.name();
        this.title = title;
    }
}

package com.alibaba.android.search.widget.filterviewholder;

import android.os.Bundle;
import android.view.View;

/** The filter bar of a search tab: it writes its choices into the search's arguments. */
public interface ISearchFilterHolder<V> {

    interface FilterListener<V> {
        void onFilterChange(ISearchFilterHolder<V> holder);
    }

    void fillFilterArgs(Bundle args);

    /** The bar shown above the tab's results; null for a tab without one. */
    default View getFilterView() {
        return null;
    }

    /** The keyword the tab now searches. */
    default void setKeyword(String keyword) {
    }
}

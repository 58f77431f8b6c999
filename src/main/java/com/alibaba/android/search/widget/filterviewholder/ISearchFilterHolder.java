package com.alibaba.android.search.widget.filterviewholder;

import android.os.Bundle;

/** The filter bar of a search tab: it writes its choices into the search's arguments. */
public interface ISearchFilterHolder<V> {

    interface FilterListener<V> {
        void onFilterChange(ISearchFilterHolder<V> holder);
    }

    void fillFilterArgs(Bundle args);
}

package com.alibaba.android.search.fragment;

import com.alibaba.android.search.SearchGroupType;

import unnamed.R;

/** The hub card section of the all-results page: the card the search hands over for the keyword. */
public class HubCardFragment extends BaseSearchFragment {

    /** Told of taps on the card; none on the all-results page. */
    public Object callback;

    @Override
    protected int getLayoutResId() {
        return R.layout.search_result_list;
    }

    @Override
    protected SearchGroupType getSearchGroupType() {
        return SearchGroupType.HUB_CARD;
    }
}

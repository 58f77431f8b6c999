package com.alibaba.android.search.fragment;

import com.alibaba.android.search.SearchGroupType;

import unnamed.R;

/** The DING section of the all-results page: no DING messages are kept on this device, so it shows what it is handed. */
public class DingSearchFragment extends BaseSearchFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.search_result_list;
    }

    @Override
    protected SearchGroupType getSearchGroupType() {
        return SearchGroupType.DING;
    }
}

package com.alibaba.android.search.fragment;

import com.alibaba.android.search.SearchGroupType;

import unnamed.R;

/** The assured (pinned) results section of the all-results page. */
public class AssureSearchFragment extends BaseSearchFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.search_result_list;
    }

    @Override
    protected SearchGroupType getSearchGroupType() {
        return SearchGroupType.ASSURE;
    }
}

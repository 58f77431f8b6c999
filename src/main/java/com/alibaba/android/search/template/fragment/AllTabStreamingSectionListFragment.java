package com.alibaba.android.search.template.fragment;

import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.fragment.BaseSearchFragment;

import unnamed.R;

/** The "all" tab: contacts, groups and messages that have the keyword, in that order. */
public class AllTabStreamingSectionListFragment extends BaseSearchFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.search_result_list;
    }

    @Override
    protected SearchGroupType getSearchGroupType() {
        return SearchGroupType.ALL;
    }
}

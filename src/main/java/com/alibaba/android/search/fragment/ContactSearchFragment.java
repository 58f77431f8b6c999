package com.alibaba.android.search.fragment;

import com.alibaba.android.search.SearchGroupType;

import unnamed.R;

/** The contact results: a section of the all-results page, and the base of the contact tab's list. */
public class ContactSearchFragment extends BaseSearchFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.search_result_list;
    }

    @Override
    protected SearchGroupType getSearchGroupType() {
        return SearchGroupType.CONTACT;
    }
}

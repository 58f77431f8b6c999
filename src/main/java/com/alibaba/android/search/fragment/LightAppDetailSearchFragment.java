package com.alibaba.android.search.fragment;

import com.alibaba.android.search.SearchGroupType;

import unnamed.R;

/** The light app tab: no app list is kept on this device, so it finds none. */
public class LightAppDetailSearchFragment extends BaseSearchFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.search_result_list;
    }

    @Override
    protected SearchGroupType getSearchGroupType() {
        return SearchGroupType.LIGHT_APP;
    }
}

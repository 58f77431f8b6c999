package com.alibaba.android.search.fragment;

import com.alibaba.android.search.SearchGroupType;

import unnamed.R;

/** The department tab: no organisation departments are kept on this device, so it finds none. */
public class DeptDetailSearchFragment extends DeptSearchFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.search_result_list;
    }

    @Override
    protected SearchGroupType getSearchGroupType() {
        return SearchGroupType.DEPT;
    }
}

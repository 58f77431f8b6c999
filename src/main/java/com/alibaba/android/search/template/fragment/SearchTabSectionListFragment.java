package com.alibaba.android.search.template.fragment;

import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.fragment.BaseSearchFragment;
import com.alibaba.android.search.utils.log.SearchLogConsts;

import unnamed.R;

/** A tab without a page of its own: the results of the group its tab code names. */
public class SearchTabSectionListFragment extends BaseSearchFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.search_result_list;
    }

    @Override
    protected SearchGroupType getSearchGroupType() {
        SearchLogConsts.SearchTabCode tab = SearchLogConsts.SearchTabCode.valueOf(arguments.getInt("tab"));
        return tab == null ? null : tab.getGroupType();
    }
}

package com.alibaba.android.search.template.fragment;

import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.fragment.BaseSearchFragment;
import com.alibaba.android.search.widget.SearchResultAdapter;

import unnamed.R;

/** A result section laid out by the group it is given (Recommend Plus, recent files). */
public class SearchTemplateFragment extends BaseSearchFragment {

    private SearchGroupType groupType;

    /** Readies the list, so results can be handed over before the page is shown. */
    public void init() {
        if (adapter == null) {
            adapter = new SearchResultAdapter();
        }
    }

    public void setGroupType(SearchGroupType groupType) {
        this.groupType = groupType;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.search_result_list;
    }

    @Override
    protected SearchGroupType getSearchGroupType() {
        return groupType;
    }
}

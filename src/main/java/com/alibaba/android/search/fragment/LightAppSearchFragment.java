/*
 * The all-results page's light-app section: a result list in the shared list layout, tagged with
 * the light-app group type.
 */
package com.alibaba.android.search.fragment;

import com.alibaba.android.search.SearchGroupType;

import unnamed.R;

/** The light-app section of the all-results page. */
public class LightAppSearchFragment extends BaseSearchFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.search_result_list;
    }

    @Override
    protected SearchGroupType getSearchGroupType() {
        return SearchGroupType.LIGHT_APP;
    }
}

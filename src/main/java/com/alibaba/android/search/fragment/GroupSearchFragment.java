package com.alibaba.android.search.fragment;

/** The result list of the category search page's group tab. */
public abstract class GroupSearchFragment extends BaseSearchFragment {
}

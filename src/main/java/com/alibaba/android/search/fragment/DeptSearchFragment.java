package com.alibaba.android.search.fragment;

/** The result list of the category search page's department tab. */
public abstract class DeptSearchFragment extends BaseSearchFragment {
}

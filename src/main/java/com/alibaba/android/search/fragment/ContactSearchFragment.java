package com.alibaba.android.search.fragment;

/** The result list of the category search page's contact tab. */
public abstract class ContactSearchFragment extends BaseSearchFragment {
}

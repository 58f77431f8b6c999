package com.alibaba.android.search.fragment;

/** The result list of the category search page's message tab. */
public abstract class MsgSearchFragment extends BaseSearchFragment {
}

package com.alibaba.android.search.fragment;

/** The external contact tab: the external contact results as a page of their own. */
public class ExternalContactDetailSearchFragment extends ExternalContactSearchFragment {
}

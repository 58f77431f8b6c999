package com.alibaba.android.search.activity;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

import unnamed.SearchToastHelper;

/** A search page: it tells the user what kind of search runs while typing. */
public abstract class BaseSearchActivity extends DingtalkBaseActivity {

    private final SearchToastHelper toastHelper = new SearchToastHelper();

    public SearchToastHelper getToastHelper() {
        return toastHelper;
    }
}

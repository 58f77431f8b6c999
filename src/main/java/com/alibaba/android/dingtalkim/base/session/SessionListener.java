package com.alibaba.android.dingtalkim.base.session;

/** Hears the home conversation list's first creation and first load. */
public interface SessionListener {
    void onActivityCreated();

    void loadData();

    void loadDataDone();
}

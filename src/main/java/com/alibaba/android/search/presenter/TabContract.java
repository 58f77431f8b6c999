package com.alibaba.android.search.presenter;

/** The older category-tab presenter of the global search page. */
public interface TabContract {
    interface Presenter {
    }
}

package com.alibaba.android.search.presenter;

import com.alibaba.android.search.model.SearchQueryLogModel;

/** A search section: its presenter runs queries, its view shows results. */
public interface BaseSearchContract {
    interface Presenter {
        String getKeyWord();

        /** Log record of the running query. */
        SearchQueryLogModel getQueryLog();

        boolean isLoading();
    }

    interface View {
    }
}

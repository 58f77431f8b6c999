package com.alibaba.android.search.presenter;

import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.model.SearchQueryLogModel;

import java.util.List;

/** A search section: its presenter runs queries, its view shows results. */
public interface BaseSearchContract {
    interface Presenter {
        String getKeyWord();

        /** Log record of the running query. */
        SearchQueryLogModel getQueryLog();

        boolean isLoading();

        /** The results shown so far. */
        List<BaseModel> getDataList();
    }

    interface View {
        /** The page is still shown: answers that come later are dropped. */
        boolean isActive();

        /** Shows the results (null: none). */
        void update(List<BaseModel> models);
    }
}

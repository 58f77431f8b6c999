package com.alibaba.android.search.presenter;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.model.SearchQueryLogModel;

import java.util.List;

import unnamed.SearchLogModel;

/** Function (feature) search: the presenter runs the query, the view shows the result list. */
public interface FunctionSearchContract {
    interface Presenter extends BaseSearchContract.Presenter, BasePresenter {
        /** Only functions that can be forwarded are listed. */
        void setForwardOnly(boolean forwardOnly);

        void setChooseMode(int chooseMode);

        void setQueryLog(SearchQueryLogModel queryLog);

        void setSearchLogModel(SearchLogModel searchLogModel);

        /** Searches the keyword; loadMore appends to the list kept so far. */
        void onSearch(String keyword, boolean loadMore);

        /** The results shown so far. */
        List<BaseModel> getDataList();
    }

    interface View extends BaseView<BasePresenter> {
        void showLoading();

        void dismissLoading();

        boolean isActive();

        void showError(String source, String errorMsg);

        void update(List<BaseModel> modelList);
    }
}

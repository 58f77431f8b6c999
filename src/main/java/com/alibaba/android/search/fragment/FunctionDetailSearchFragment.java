/*
 * Shows the function search result page, optionally headed by an assure area. onActivityCreated
 * creates a SnapshotMerger assure presenter when the assure area exists and is supported, then
 * starts the assure search. It either redisplays the existing presenter's data or builds a
 * FunctionSearchPresenter, which assigns functionPresenter through searchView.setPresenter, and
 * starts a search. Presenter results come back through searchView.update into showResults. There
 * the assure steps run on the list before the parent renders it, and assure hits are recorded in
 * the experience report for the query's UUID.
 */
package com.alibaba.android.search.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.search.assure.header.IAssureHeaderPresenter;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.FunctionSearchContract;
import com.alibaba.android.search.presenter.FunctionSearchPresenter;
import com.alibaba.android.search.utils.log.SearchLogConsts;
import com.alibaba.android.search.utils.report.SearchExperienceReport;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.CollectionUtils;
import unnamed.SearchLogModel;
import unnamed.SearchReportManager;
import unnamed.SearchResultRecord;
import unnamed.SnapshotMerger;

/**
 * 功能搜索结果页Fragment
 */
public class FunctionDetailSearchFragment extends FunctionSearchFragment {

    private IAssureHeaderPresenter assureHeaderPresenter;
    /**
     * The contract view handed to the presenter; setPresenter is the only place functionPresenter
     * gets assigned, and showError deliberately drops every error.
     */
    private FunctionSearchContract.View searchView = new FunctionSearchContract.View() {
        @Override
        public void setPresenter(BasePresenter presenter) {
            functionPresenter = (FunctionSearchContract.Presenter) presenter;
            if (getArguments() != null) {
                // getBoolean defaults to false, so forward-only is off unless the argument is set.
                functionPresenter.setForwardOnly(getArguments().getBoolean(
                        "intent_key_function_forward_only"));
            }
        }

        @Override
        public void showLoading() {
            setLoadingVisibility(View.VISIBLE);
        }

        @Override
        public void dismissLoading() {
            setLoadingVisibility(View.GONE);
        }

        @Override
        public boolean isActive() {
            // Lets the presenter stop updating once the hosting activity is gone.
            return ActivityUtils.isActivityAlive(getActivity());
        }

        @Override
        public void showError(String source, String errorMsg) {
            //错误信号直接吃掉
        }

        @Override
        public void update(List<BaseModel> modelList) {
            showResults(modelList);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSearchCodes(SearchLogConsts.SearchTabCode.FUNCTION.getValue(),
                SearchLogConsts.SearchTypeCode.FUNCTION.getValue());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (assureArea != null) {
            // Created at most once; a later onActivityCreated keeps the existing assure presenter.
            if (assureHeaderPresenter == null && SnapshotMerger.isSupported(getActivity())) {
                assureHeaderPresenter = new SnapshotMerger(this, selectMode);
                assureHeaderPresenter.addHeaderIfAssureAreaOpen(keyword, assureArea, new ApiEventListener() {
                    @Override
                    public void onProgress(Object o, int i) {

                    }

                    @Override
                    public void onDataReceived(Object data) {
                        // Ids are recorded under the function tab with the assure type only when
                        // the presenter, its query log and a report for that UUID all exist;
                        // otherwise the data is ignored.
                        List<BaseModel> assureModels = (List<BaseModel>) data;
                        if (functionPresenter != null) {
                            SearchQueryLogModel queryLogModel = functionPresenter.getQueryLog();
                            if (queryLogModel != null) {
                                SearchExperienceReport report = SearchReportManager.getReport(queryLogModel.getUUID());
                                if (report != null) {
                                    report.addRecord(new SearchResultRecord(SearchLogConsts.SearchTabCode.FUNCTION.getValue(),
                                            SearchLogConsts.SearchTypeCode.ASSURE.getValue(),
                                            CollectionUtils.extractIds(assureModels)));
                                }
                            }
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {

                    }
                });
            }
        }
        // The assure search restarts with the current keyword each time onActivityCreated runs.
        if (assureHeaderPresenter != null) {
            assureHeaderPresenter.startSearchAssure(keyword);
        }

        // An existing presenter means its results are already available, so they are shown again
        // without a new search.
        if (functionPresenter != null) {
            showResults(functionPresenter.getDataList());
        } else {
            // 构造时通过searchView.setPresenter回填functionPresenter
            new FunctionSearchPresenter((DingtalkBaseActivity) getActivity(), searchView);

            // Works only because the constructor above has already set functionPresenter; the
            // query log must be set before the SearchLogModel, which reads its UUID.
            functionPresenter.setChooseMode(selectMode);

            SearchQueryLogModel searchQueryLog = new SearchQueryLogModel(keyword,
                    searchType.getValue(), SearchLogConsts.SearchSource.SOURCE_LOCAL.getValue());
            functionPresenter.setQueryLog(searchQueryLog);

            SearchLogModel searchLogModel = new SearchLogModel(logSource, keyword, functionPresenter.getQueryLog().getUUID());
            functionPresenter.setSearchLogModel(searchLogModel);
            // 初始化完毕后立即进行查询
            functionPresenter.onSearch(keyword, false);
        }
    }

    @Override
    public final void showResults(List<BaseModel> modelList) {
        // Both assure steps act on modelList before the parent renders it, so their changes are
        // what gets displayed.
        if (assureHeaderPresenter != null) {
            assureHeaderPresenter.filterFromAssureModels(modelList);
            addAssureHeader(modelList, assureHeaderPresenter);
        }

        super.showResults(modelList);
    }

    @Override
    protected final boolean isAssureEnabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        if (assureHeaderPresenter != null) {
            // Removes the assure fragment before the parent's teardown runs.
            assureHeaderPresenter.removeAssureFragmentIfHas();
        }
        super.onDestroy();
    }

    @Override
    protected final int getFragmentType() {
        return 204;
    }
}

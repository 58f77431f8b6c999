/*
 * Runs a function search on the caller's thread. onSearch records the keyword, then either clears
 * or keeps the earlier results, and queries the FUNCTION group. It stamps each result with the
 * query log's UUID and the FUNCTION type and appends them to the kept list. It then adds a result
 * record to the report started for that UUID and hands the view a copy of the list. setQueryLog
 * must come before onSearch for results and reports to carry a UUID.
 */
package com.alibaba.android.search.presenter;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.fragment.BaseSearchFragment;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.utils.log.SearchLogConsts;
import com.alibaba.android.search.utils.report.SearchExperienceReport;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.SearchLogModel;
import unnamed.SearchReportManager;
import unnamed.SearchResultRecord;

/**
 * Searches the functions this device keeps for a keyword. Each result carries the query's UUID
 * and search type in its log, and the query's report records the ids shown.
 */
public class FunctionSearchPresenter implements FunctionSearchContract.Presenter {

    private final DingtalkBaseActivity activity;
    private final FunctionSearchContract.View view;
    private final List<BaseModel> dataList = new ArrayList<>();
    private SearchQueryLogModel queryLog;
    private SearchLogModel searchLogModel;
    private String keyword;
    private boolean forwardOnly;
    private int chooseMode;
    private boolean loading;

    public FunctionSearchPresenter(DingtalkBaseActivity activity, FunctionSearchContract.View view) {
        this.activity = activity;
        this.view = view;
        // Binds this presenter to the view before any search can run.
        view.setPresenter(this);
    }

    @Override
    public void setForwardOnly(boolean forwardOnly) {
        this.forwardOnly = forwardOnly;
    }

    @Override
    public void setChooseMode(int chooseMode) {
        this.chooseMode = chooseMode;
    }

    @Override
    public void setQueryLog(SearchQueryLogModel queryLog) {
        this.queryLog = queryLog;
    }

    @Override
    public SearchQueryLogModel getQueryLog() {
        return queryLog;
    }

    @Override
    public void setSearchLogModel(SearchLogModel searchLogModel) {
        this.searchLogModel = searchLogModel;
    }

    @Override
    public String getKeyWord() {
        return keyword;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public List<BaseModel> getDataList() {
        return dataList;
    }

    @Override
    public void onSearch(String keyword, boolean loadMore) {
        this.keyword = keyword;
        // A fresh search drops earlier results, while loadMore keeps them so new ones are appended
        // after them.
        if (!loadMore) {
            dataList.clear();
        }
        // An empty or null keyword skips the query and the loading state. It passes the kept list
        // itself to the view, which is empty unless loadMore was set.
        if (TextUtils.isEmpty(keyword)) {
            view.update(dataList);
            return;
        }
        loading = true;
        view.showLoading();
        List<BaseModel> found;
        // The query runs inside this call, so loading is true only for its length.
        try {
            found = BaseSearchFragment.queryGroup(keyword, SearchGroupType.FUNCTION);
        } catch (RuntimeException e) {
            loading = false;
            if (queryLog != null) {
                queryLog.setErrorMsg(String.valueOf(e.getMessage()));
            }
            if (view.isActive()) {
                view.dismissLoading();
                view.showError(SearchLogConsts.SearchTypeCode.FUNCTION.getValue(), e.getMessage());
            }
            return;
        }
        loading = false;
        // Without a query log, results get a null UUID and startReport is asked for null.
        String uuid = queryLog == null ? null : queryLog.getUUID();
        for (BaseModel model : found) {
            model.setLogUUID(uuid);
            model.setLogSearchType(SearchLogConsts.SearchTypeCode.FUNCTION.getValue());
        }
        dataList.addAll(found);
        // When startReport returns null, no record is added. The record lists only this call's
        // ids, not those kept from earlier pages.
        SearchExperienceReport report = SearchReportManager.startReport(uuid);
        if (report != null) {
            report.addRecord(new SearchResultRecord(SearchLogConsts.SearchTabCode.FUNCTION.getValue(),
                    SearchLogConsts.SearchTypeCode.FUNCTION.getValue(), CollectionUtils.extractIds(found)));
        }
        if (view.isActive()) {
            view.dismissLoading();
            // The view gets a copy, so later clears or appends to the kept list do not change what
            // it holds.
            view.update(new ArrayList<>(dataList));
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // Only the results are dropped, while the keyword and query log stay as set.
        dataList.clear();
    }
}

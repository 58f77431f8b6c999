package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.FilterObject;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.BaseSearchContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A search section's presenter: the keyword and its query log, the results listed so far, and
 * paging (pageStart and pageSize for each request, loadedCount results this load, up to pageLimit
 * before the load stops until the next page is asked for).
 */
public abstract class BaseSearchPresenter implements BaseSearchContract.Presenter {

    public BaseSearchContract.View view;
    public Activity activity;
    public final List<BaseModel> dataList = Collections.synchronizedList(new ArrayList<BaseModel>());
    public int pageSize = 20;
    public int pageStart;
    public int pageLimit = 20;
    public int loadedCount;
    /** The kind of list the page shows (2: the contact list of the all-results page). */
    public int listType;
    public boolean loading;
    private String keyWord;
    private SearchQueryLogModel queryLog;

    /** Searches keyword; loadNextPage goes on with the current keyword's next page. */
    public abstract void onSearch(String keyword, boolean loadNextPage);

    /** Runs the search's next request. */
    public abstract void onLoadByPage();

    @Override
    public String getKeyWord() {
        return keyWord;
    }

    /** A new keyword starts a new query log. */
    public void setKeyWord(String keyWord) {
        if (!TextUtils.equals(this.keyWord, keyWord) || queryLog == null) {
            queryLog = new SearchQueryLogModel(keyWord, "contact", String.valueOf(listType));
        }
        this.keyWord = keyWord;
    }

    @Override
    public SearchQueryLogModel getQueryLog() {
        return queryLog;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public List<BaseModel> getDataList() {
        return dataList;
    }

    /** Whether the keyword is worth a search: not blank. */
    public boolean shouldSearch() {
        return !TextUtils.isEmpty(keyWord) && !TextUtils.isEmpty(keyWord.trim());
    }

    public void startLoading() {
        loading = true;
    }

    /** This load is over: the page asks for the next one. */
    public void finishLoading() {
        loading = false;
    }

    /** A remote request goes out: the query's time is taken now if it has none. */
    public void beforeRemoteSearch() {
        if (queryLog != null && queryLog.getQueryTime() == 0L) {
            queryLog.setQueryTime(System.currentTimeMillis());
        }
    }

    /** Drops every result; the keyword stays. */
    public void clear() {
        dataList.clear();
        pageStart = 0;
        loadedCount = 0;
        loading = false;
    }

    /** Prepares a new run of the keyword from its first page. */
    public void reset() {
        dataList.clear();
        pageStart = 0;
        loadedCount = 0;
    }

    public int getTotalCount() {
        return dataList.size();
    }

    public void setContactFilter(SearchFilter filter) {
    }

    public void setChooseOid(long oid) {
    }

    public boolean showRecommendContacts() {
        return false;
    }

    public void setSearchKindFlag(int kindFlag) {
    }

    public void setFilterObject(FilterObject filterObject) {
    }

    public void setBundle(Bundle bundle) {
    }

    public void setSelected(boolean selected) {
    }
}

package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.search.base.SearchTaskListener;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.BaseSearchContract;

import java.util.List;
import java.util.Map;

/**
 * A contact search step's task listener: the keyword and query log it was sent with, the check
 * that the answer is still wanted, and the result log.
 */
abstract class ContactSearchTask implements SearchTaskListener {
    final BaseSearchContract.Presenter owner;
    final String keyWord;
    /** The search type the answers are logged under. */
    final String searchType;
    final int taskCode;
    final SearchQueryLogModel queryLog;

    ContactSearchTask(BaseSearchContract.Presenter owner, String keyWord, String searchType, int taskCode,
            SearchQueryLogModel queryLog) {
        this.owner = owner;
        this.keyWord = keyWord;
        this.searchType = searchType;
        this.taskCode = taskCode;
        this.queryLog = queryLog;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public SearchQueryLogModel getQueryLog() {
        return queryLog;
    }

    /** The answer is for the keyword the presenter still searches (a stale answer is dropped). */
    public boolean isSearchKeyValid() {
        return owner != null && TextUtils.equals(keyWord, owner.getKeyWord());
    }

    /** Logs how many results the answer held. */
    public void commitQueryLog(List<?> results, boolean isRemote) {
        SearchErrorReporter.commitResultLog(queryLog, searchType, results == null ? 0 : results.size(), isRemote);
    }

    /** Logs an answer with the server's own log data (not kept here). */
    public void commitQueryLog(List<?> results, Map<String, String> logMap, boolean isRemote) {
        commitQueryLog(results, isRemote);
    }

    /** Logs a failed request with its code and message. */
    public void commitErrorQueryLog(boolean isRemote, String code, String message) {
        if (queryLog == null) {
            return;
        }
        SearchQueryLogModel errorLog = queryLog.cloneLog();
        errorLog.setErrorCode(code);
        errorLog.setErrorMsg(message);
        SearchErrorReporter.commitResultLog(errorLog, searchType, 0, isRemote);
    }
}

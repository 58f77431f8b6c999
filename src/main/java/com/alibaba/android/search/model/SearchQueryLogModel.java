package com.alibaba.android.search.model;

import java.util.UUID;

/**
 * Log record of one search query: keyword, search type and source, the entry it came from, and
 * an error when the query failed. Each new record gets its own UUID; clones share it.
 */
public class SearchQueryLogModel implements Cloneable {
    private String keyword;
    private String type;
    private String source;
    private String uuid;
    private int entry;
    private String errorCode;
    private String errorMsg;

    public SearchQueryLogModel(String keyword, String type, String source) {
        this.keyword = keyword;
        this.type = type;
        this.source = source;
        this.uuid = UUID.randomUUID().toString();
    }

    public String getKeyword() {
        return keyword;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public String getUUID() {
        return uuid;
    }

    public int getEntry() {
        return entry;
    }

    public void setEntry(int entry) {
        this.entry = entry;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The query part of the record, as result items carry it. */
    public SearchQueryLogModel getQueryLogModel() {
        return this;
    }

    /** A copy with the same UUID, for reporting one result of the query on its own. */
    public SearchQueryLogModel cloneLog() {
        try {
            return (SearchQueryLogModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private long queryTime;

    /** When the query was sent (0 before). */
    public long getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }
}

package com.alibaba.android.search.utils.report;

import java.util.ArrayList;
import java.util.List;

import unnamed.SearchResultRecord;

/** What one query showed: a record per result section, kept under the query's UUID. */
public class SearchExperienceReport {
    private final String uuid;
    private final List<SearchResultRecord> records = new ArrayList<>();

    public SearchExperienceReport(String uuid) {
        this.uuid = uuid;
    }

    public String getUUID() {
        return uuid;
    }

    public synchronized void addRecord(SearchResultRecord record) {
        if (record != null) {
            records.add(record);
        }
    }

    public synchronized List<SearchResultRecord> getRecords() {
        return new ArrayList<>(records);
    }
}

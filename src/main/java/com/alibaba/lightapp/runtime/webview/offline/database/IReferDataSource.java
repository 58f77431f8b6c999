package com.alibaba.lightapp.runtime.webview.offline.database;

import java.util.List;

import unnamed.ReferObject;

/** Where offline web pages' referrer records are kept, by url. */
public interface IReferDataSource {
    /** Adds or updates a record; returns the row id (or count) written. */
    long merge(ReferObject refer);

    long merge(List<ReferObject> referList);

    ReferObject query(String url);

    List<ReferObject> queryAll();

    /** Returns how many records were deleted. */
    int deleteByUrl(String url);

    void clear();
}

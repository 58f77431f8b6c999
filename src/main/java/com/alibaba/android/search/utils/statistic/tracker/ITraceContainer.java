package com.alibaba.android.search.utils.statistic.tracker;

import unnamed.SearchTracker;

/** A section that reports its trace feeds to the tracker of the page that holds it. */
public interface ITraceContainer {
    void setParentTracker(SearchTracker tracker);
}

package com.alibaba.android.mozisdk.statistic;

import owt.base.utils.SdkStatsList;
import unnamed.ErrorInfo2;
import unnamed.StatRecord;

/**
 * Takes the client's statistic records instead of the ops upload; each method returns true when
 * it consumed the record.
 */
public interface StatisticReporter {
    void onFlowBegin(StatRecord record);

    boolean onSuccess(StatRecord record);

    boolean onFail(StatRecord record, ErrorInfo2 errorInfo);

    boolean onEvent(Event event);

    boolean onException(int code, String message);

    boolean onSDKStats(SdkStatsList statsList);
}

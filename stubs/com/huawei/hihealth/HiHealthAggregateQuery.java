// Stand-in for the phone maker's health kit: an aggregate data query.
package com.huawei.hihealth;

public class HiHealthAggregateQuery {

    private final com.huawei.hihealthkit.HiHealthDataQuery mQuery;

    public HiHealthAggregateQuery(com.huawei.hihealthkit.HiHealthDataQuery query) {
        this.mQuery = query;
    }

    public com.huawei.hihealthkit.HiHealthDataQuery getQuery() {
        return mQuery;
    }
}

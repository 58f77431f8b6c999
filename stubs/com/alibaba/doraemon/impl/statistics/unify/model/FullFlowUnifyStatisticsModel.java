// Stand-in for the Doraemon unified full-flow statistics record: times a flow and its sub-steps and
// produces the success or failure record to commit.
package com.alibaba.doraemon.impl.statistics.unify.model;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

public class FullFlowUnifyStatisticsModel {

    public String bizType;
    public String subType;
    public String channelType;
    public String vipFlag;
    public String dimenRes1;
    public long startTime;
    public Object extra;
    private final Map<String, long[]> mSubFlows = new LinkedHashMap<>();
    private final Map<String, String> mSubResults = new LinkedHashMap<>();

    public void startStatistics(String bizType, Object extra) {
        this.bizType = bizType;
        this.extra = extra;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public void startSubFlow(String step, long timestamp) {
        mSubFlows.put(step, new long[]{timestamp, -1});
    }

    public void endSubFlow(String step, String result, long timestamp) {
        long[] t = mSubFlows.get(step);
        if (t == null) {
            t = new long[]{timestamp, timestamp};
            mSubFlows.put(step, t);
        }
        t[1] = timestamp;
        mSubResults.put(step, result);
    }

    public UnifyStatisticsModel generalSuccessModel() {
        return build("Y", null, null, null);
    }

    public UnifyStatisticsModel generalFailedModel(String failType, String errorCode, String reason) {
        return build("N", failType, errorCode, reason);
    }

    private UnifyStatisticsModel build(String result, String failType, String errorCode, String reason) {
        UnifyStatisticsModel m = new UnifyStatisticsModel();
        m.dimensions.put("bizType", bizType);
        m.dimensions.put("subType", subType);
        m.dimensions.put("channelType", channelType);
        m.dimensions.put("vipFlag", vipFlag);
        m.dimensions.put("dimenRes1", dimenRes1);
        m.dimensions.put("result", result);
        m.dimensions.put("failType", failType);
        m.dimensions.put("errorCode", errorCode);
        m.dimensions.put("reason", reason);
        for (Map.Entry<String, long[]> e : mSubFlows.entrySet()) {
            long[] t = e.getValue();
            if (t[1] >= 0) {
                m.measures.put(e.getKey(), (double) (t[1] - t[0]));
            }
        }
        return m;
    }
}

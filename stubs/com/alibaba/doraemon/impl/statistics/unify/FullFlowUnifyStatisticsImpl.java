// Stand-in for the Doraemon unified full-flow statistics helper: keeps one flow model per name, times its
// sub-steps, and commits success or failure records to the unified statistics (kept in memory).
package com.alibaba.doraemon.impl.statistics.unify;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;
import com.alibaba.doraemon.impl.statistics.unify.model.UnifyStatisticsModel;
import com.alibaba.doraemon.statistics.unify.UnifyStatistics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FullFlowUnifyStatisticsImpl {

    private static final UnifyStatistics STATISTICS = new UnifyStatistics();

    private final Map<String, FullFlowUnifyStatisticsModel> mFlows = new ConcurrentHashMap<>();
    private final Map<String, UnifyStatisticsModel> mModels = new ConcurrentHashMap<>();
    private volatile boolean mRegistered;

    protected FullFlowUnifyStatisticsImpl(Context context) {
    }

    public abstract String getMonitorModule();

    public abstract String getMonitorPoint();

    public void register() {
        mRegistered = true;
    }

    public static UnifyStatistics getStatistics() {
        return STATISTICS;
    }

    public void startStatistics(String name, String version) {
        FullFlowUnifyStatisticsModel flow = new FullFlowUnifyStatisticsModel();
        flow.startStatistics(name, version);
        mFlows.put(name, flow);
        UnifyStatisticsModel model = new UnifyStatisticsModel();
        model.dimensions.put("module", getMonitorModule());
        model.dimensions.put("point", getMonitorPoint());
        model.dimensions.put("version", version);
        mModels.put(name, model);
    }

    /** The record being built for the flow, or null before startStatistics. */
    public UnifyStatisticsModel getUnifyStatisticsModel(String name) {
        return name == null ? null : mModels.get(name);
    }

    public void startSubFlowStatistics(String name, String step) {
        FullFlowUnifyStatisticsModel flow = mFlows.get(name);
        if (flow != null) {
            flow.startSubFlow(step, SystemClock.elapsedRealtime());
        }
    }

    public void endSubFlowStatistics(String name, String step) {
        FullFlowUnifyStatisticsModel flow = mFlows.get(name);
        if (flow != null) {
            flow.endSubFlow(step, "Y", SystemClock.elapsedRealtime());
        }
    }

    public void commitSuccess(String name) {
        commit(name, "Y", null, null, null);
    }

    public void commitFailed(String name, String reason, String detail, String errorCode) {
        commit(name, "N", reason, detail, errorCode);
    }

    private void commit(String name, String result, String reason, String detail, String errorCode) {
        FullFlowUnifyStatisticsModel flow = mFlows.remove(name);
        UnifyStatisticsModel model = mModels.remove(name);
        if (flow == null || model == null) {
            return;
        }
        UnifyStatisticsModel built = "Y".equals(result) ? flow.generalSuccessModel() : flow.generalFailedModel(reason, errorCode, detail);
        built.dimensions.putAll(model.dimensions);
        built.measures.putAll(model.measures);
        STATISTICS.commit(built);
    }
}

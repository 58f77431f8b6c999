// Stand-in for the Doraemon unified statistics: keeps the committed records in memory (nothing is sent).
package com.alibaba.doraemon.statistics.unify;

import com.alibaba.doraemon.impl.statistics.unify.model.UnifyStatisticsModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnifyStatistics {

    private static final int MAX_KEPT = 100;
    private final List<UnifyStatisticsModel> mCommitted = new CopyOnWriteArrayList<>();

    public void commit(UnifyStatisticsModel model) {
        if (model == null) {
            return;
        }
        if (mCommitted.size() >= MAX_KEPT) {
            mCommitted.remove(0);
        }
        mCommitted.add(model);
    }

    public List<UnifyStatisticsModel> getCommitted() {
        return mCommitted;
    }
}

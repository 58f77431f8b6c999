package unnamed;

import com.alibaba.doraemon.impl.statistics.unify.FullFlowUnifyStatisticsImpl;
import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;
import com.alibaba.doraemon.statistics.unify.UnifyStatistics;

/** A DING request's full-flow statistics: started with the request, committed when it ends. */
abstract class BizOperation {
    FullFlowUnifyStatisticsModel statisticsModel;
    final UnifyStatistics statisticsReporter = FullFlowUnifyStatisticsImpl.getStatistics();

    /** The statistics' biz type; empty when the operation keeps none. */
    abstract String getBizType();

    abstract String getStatisticsExtra();

    abstract String getSubType();

    /** The request ended well: its statistics are committed as a success. */
    void finish() {
        if (statisticsModel != null) {
            statisticsReporter.commit(statisticsModel.generalSuccessModel());
        }
    }
}

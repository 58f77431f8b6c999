/*
 * Ties the full-flow statistics base to the "unify" module and the "flashminutes" point. Each
 * instance registers itself on construction, and when a run starts the model also gets the network
 * type and the background state.
 */
package unnamed

import com.alibaba.doraemon.impl.statistics.unify.FullFlowUnifyStatisticsImpl
import com.alibaba.doraemon.impl.statistics.unify.model.UnifyStatisticsModel

open class FlashMinutesStatistics : FullFlowUnifyStatisticsImpl(ResourceUtils.context) {
    var statisticsName = "offline_flash_minutes"
    private val monitorModule: String = "unify"
    private val monitorPoint: String = "flashminutes"
    init {
        register()
    }

    override fun startStatistics(bizType: String?, version: String?) {
        super.startStatistics(bizType, version)
        // The model is looked up by statisticsName, not by bizType; if none exists, the extra
        // dimensions are skipped.
        val model: UnifyStatisticsModel = getUnifyStatisticsModel(statisticsName) ?: return
        model.dimenRes1 = ActivityUtils.getNetworkType(ResourceUtils.context)
        model.dimenRes2 = if (OfflinePerformanceStatics.isAppInBackground()) "true" else "false"
    }

    override fun getMonitorModule(): String {
        return monitorModule
    }

    override fun getMonitorPoint(): String {
        return monitorPoint
    }
}

package unnamed

import com.alibaba.dingtalk.javaoom.monitor.BizTagProvider
import com.alibaba.dingtalk.javaoom.monitor.HprofUploader
import com.alibaba.dingtalk.javaoom.monitor.OOMReportUploader

/**
 * When the OOM monitor sees a risk: the Java heap's used rate, open fds, threads, and the heap's
 * growth between two checks (in percent of the max heap); and where its dumps go.
 */
class OomMonitorConfig private constructor(
    val version: String?,
    val hprofUploader: HprofUploader?,
    val reportUploader: OOMReportUploader?,
    val bizTagProvider: BizTagProvider?,
    val javaThreshold: Float,
    val fdThreshold: Int,
    val threadThreshold: Int,
    val javaIncrease: Int
) {
    class Builder {
        var version: String? = null
        var hprofUploader: HprofUploader? = null
        var reportUploader: OOMReportUploader? = null
        var bizTagProvider: BizTagProvider? = null
        var javaThreshold = 0.9f
        var fdThreshold = 800
        var threadThreshold = 600
        var javaIncrease = 10

        fun build() = OomMonitorConfig(version, hprofUploader, reportUploader, bizTagProvider,
            javaThreshold, fdThreshold, threadThreshold, javaIncrease)
    }
}

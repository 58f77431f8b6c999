/*
 * Each run returns at once when no config is set. Otherwise riskReason checks the thresholds in
 * order, and the first match names the reason. Only the first risky run in the process dumps the
 * heap under cacheDir/oom. The dump is tagged with the reason, the biz tag (empty if there is
 * none) and the top activity.
 */
package unnamed

import android.os.Debug
import com.alibaba.dingtalk.javaoom.monitor.HprofUploader
import com.alibaba.doraemon.impl.health.Statistics.traffic.statsmanager.OnActivityLifeCycleHelper
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One OOM-risk check: the first time the Java heap, its growth, the open fds or the threads pass
 * their thresholds, the heap is dumped once for this process and handed to the hprof uploader.
 */
object OomMonitorTask : Runnable {
    const val REASON_JAVA_HEAP = "java_heap"
    const val REASON_JAVA_INCREASE = "java_increase"
    const val REASON_FD = "fd"
    const val REASON_THREAD = "thread"

    private var config: OomMonitorConfig? = null
    private var lastJavaRate = -1.0
    private val dumped = AtomicBoolean(false)

    @JvmStatic
    fun setConfig(config: OomMonitorConfig) {
        this.config = config
    }

    override fun run() {
        val config = config ?: return
        val reason = riskReason(config) ?: return
        // compareAndSet allows at most one dump even when runs overlap. The flag stays set if the
        // dump then fails, so there is no retry.
        if (!dumped.compareAndSet(false, true)) {
            return
        }
        val extra = UploadExtra(reason, config.bizTagProvider?.getOOMBizTag() ?: "",
            OnActivityLifeCycleHelper.getInstance().topActivityName)
        val dir = File(AppContextHolder.getContext().cacheDir, "oom")
        dir.mkdirs()
        // With no version set, the name starts with "null-".
        val file = File(dir, "${config.version}-${System.currentTimeMillis()}.hprof")
        try {
            Debug.dumpHprofData(file.absolutePath)
        } catch (e: Throwable) {
            Logger.log("Memory", "OomMonitorTask", "dump failed: ${e.message}")
            // After a failed dump nothing is uploaded.
            return
        }
        config.hprofUploader?.upload(file, HprofUploader.HprofType.FULL, extra)
    }

    private fun riskReason(config: OomMonitorConfig): String? {
        val runtime = Runtime.getRuntime()
        val rate = (runtime.totalMemory() - runtime.freeMemory()).toDouble() / runtime.maxMemory()
        val last = lastJavaRate
        // The last rate is stored on every call before any check, so growth is always measured
        // between consecutive runs.
        lastJavaRate = rate
        return when {
            // The used rate is a fraction of the max heap; 0.92 meets the default of 0.9.
            rate >= config.javaThreshold -> REASON_JAVA_HEAP
            // The rate is a fraction and javaIncrease is a percent: 0.50 then 0.62 gives 12, which
            // meets the default of 10. On the first run last is −1, so this check is skipped.
            last >= 0 && (rate - last) * 100 >= config.javaIncrease -> REASON_JAVA_INCREASE
            (File("/proc/self/fd").list()?.size ?: 0) >= config.fdThreshold -> REASON_FD
            Thread.getAllStackTraces().size >= config.threadThreshold -> REASON_THREAD
            else -> null
        }
    }
}

/*
 * Each run refreshes the @Volatile snapshots that the getters read from any thread. It then
 * compares the combined level with the last one reported. Without MemMonitorRuntime.config, a run
 * stops after sampling, leaves the levels and status as they were, and calls no listener.
 * Listeners run on the thread that calls run.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import com.alibaba.dingtalk.memory.monitor.RuntimeMemLevel
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One memory check: samples the Java heap and the device memory, sets their levels from the
 * configured thresholds and tells the listeners when the worse of the two levels changes.
 */
object MemoryMonitorManager : Runnable {

    /** Sizes in bytes; rate is the used share of max (0..1). */
    class MemInfo(val max: Double, val available: Double, val rate: Double)

    abstract class MemStatusListener {
        abstract fun onMemStatusChange(fromLevel: RuntimeMemLevel, toLevel: RuntimeMemLevel)
    }

    private val listeners = CopyOnWriteArrayList<MemStatusListener>()

    @Volatile
    private var javaInfo = MemInfo(0.0, 0.0, 0.0)
    @Volatile
    private var physicInfo = MemInfo(0.0, 0.0, 0.0)
    @Volatile
    private var javaLevel = RuntimeMemLevel.NORMAL
    @Volatile
    private var physicLevel = RuntimeMemLevel.NORMAL
    /**
     * The last combined level reported to listeners. Only run reads and writes it, so it starts at
     * NORMAL and the first change is measured from there.
     */
    private var status = RuntimeMemLevel.NORMAL

    fun addListener(listener: MemStatusListener) {
        listeners.add(listener)
    }

    fun javaLevel() = javaLevel

    fun physicLevel() = physicLevel

    fun javaMemInfo() = javaInfo

    fun physicMemInfo() = physicInfo

    override fun run() {
        val runtime = Runtime.getRuntime()
        val max = runtime.maxMemory().toDouble()
        val used = (runtime.totalMemory() - runtime.freeMemory()).toDouble()
        // Example: a max of 512 MB with 384 MB used gives 128 MB available and a rate of 0.75.
        javaInfo = MemInfo(max, max - used, used / max)

        val info = ActivityManager.MemoryInfo()
        (AppContextHolder.getContext()?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(info)
        val total = info.totalMem.toDouble()
        // Without a context or an ActivityManager, info keeps zero fields, so total is 0 and the
        // guard gives a rate of 0.0 instead of dividing by zero.
        physicInfo = MemInfo(total, info.availMem.toDouble(), if (total > 0) (total - info.availMem) / total else 0.0)

        val config = MemMonitorRuntime.config ?: return
        javaLevel = config.javaHeapThreshold.levelOf(javaInfo.rate)
        physicLevel = config.physicMemThreshold.levelOf(physicInfo.rate)
        val newStatus = maxOf(javaLevel, physicLevel)
        if (newStatus != status) {
            val from = status
            status = newStatus
            config.logger?.trace("MemoryMonitorManager", "status $from -> $newStatus")
            listeners.forEach { it.onMemStatusChange(from, newStatus) }
        }
    }
}

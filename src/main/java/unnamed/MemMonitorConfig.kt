package unnamed

import com.alibaba.dingtalk.memory.monitor.base.ILogger

/** The memory monitor's settings: its trace logger, check interval (ms) and the level thresholds. */
class MemMonitorConfig private constructor(
    val logger: ILogger?,
    val looperInternal: Long,
    val javaHeapThreshold: MemThreshold,
    val physicMemThreshold: MemThreshold
) {
    class Builder {
        var logger: ILogger? = null
        var looperInternal: Long = 10_000L
        var javaHeapThreshold = MemThreshold(0.7f, 0.85f, 0.95f)
        var physicMemThreshold = MemThreshold(0.7f, 0.85f, 0.95f)

        fun build() = MemMonitorConfig(logger, looperInternal, javaHeapThreshold, physicMemThreshold)
    }
}

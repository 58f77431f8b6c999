package unnamed

/**
 * The media engine's share of one process: how many of its threads are WebRTC threads and the CPU
 * they used (jiffies per second). Both are 0 when threads were not read.
 */
data class WebrtcUsage(
    val threadCount: Int = 0,
    val jiffiesPerSecond: Double = 0.0
)

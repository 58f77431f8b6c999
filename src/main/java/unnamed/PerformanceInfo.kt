/*
 * A snapshot of one process's resource use, as shown by the performance readout.
 */
package unnamed

data class PerformanceInfo(
    val procPid: Int,
    val procName: String,
    val cpuUsage: CpuUsage,
    val memoryUsage: MemoryUsage,
    val threadCount: Int?,
    val fdCount: Int,
    val webrtcUsage: WebrtcUsage
)

/*
 * Holds one CPU reading as jiffies per second, zero when no value is given.
 */
package unnamed

data class CpuUsage(
    val jiffiesPerSecond: Double = 0.0
)

/*
 * Holds JVM and native memory use in megabytes, where null means not measured.
 */
package unnamed

data class MemoryUsage(
    val jvmMb: Double? = null,
    val nativeMb: Double? = null
)

/*
 * Holds process-wide flags and a counter used while reporting memory statistics. registerStats
 * describes the "mem_status_track" record with seven dimensions and six measures, registers it
 * once with the statistics service from SpmTracker, then raises registered so later calls return
 * at once. The other volatile flags record one-time leak-point registration, and eventCount
 * numbers status events.
 */
package unnamed

import com.alibaba.mtl.appmonitor.model.DimensionSet
import com.alibaba.mtl.appmonitor.model.MeasureSet

object MemTrackRegistrar {

    @Volatile
    var registered = false

    /**
     * Raised by MemStatusTracker once per LOW or CRITICAL transition; unlike the flags it is not
     * volatile.
     */
    var eventCount = 0

    fun registerStats() {
        if (registered) {
            return
        }
        val statistics = SpmTracker.getStatistics()
        val dimensionSet = DimensionSet.create()
        dimensionSet.addDimension("from_level")
        dimensionSet.addDimension("to_level")
        dimensionSet.addDimension("level_java")
        dimensionSet.addDimension("level_physic")
        dimensionSet.addDimension("device_level")
        dimensionSet.addDimension("activity")
        dimensionSet.addDimension("d_count")
        val measureSet = MeasureSet.create()
        measureSet.addMeasure("java_max")
        measureSet.addMeasure("java_available")
        measureSet.addMeasure("java_rate")
        measureSet.addMeasure("physic_max")
        measureSet.addMeasure("physic_available")
        measureSet.addMeasure("physic_rate")
        statistics.register("dingtalk_app", "mem_status_track", dimensionSet, measureSet)
        // Set only after register returns, so a throwing register leaves the flag false and the
        // next call tries again.
        registered = true
    }

    /** Whether HeapDumpReporter has registered each of its leak points in this process. */
    @Volatile
    var leaksRegistered = false
    @Volatile
    var threadLeaksRegistered = false
    @Volatile
    var fdLeaksRegistered = false
    @Volatile
    var unreachableArrayLeaksRegistered = false
}

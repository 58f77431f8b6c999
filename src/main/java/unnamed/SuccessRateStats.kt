/*
 * Sends one group-photo success-rate event to AppMonitor with the end, size and msg dimensions and
 * an empty measure set.
 */
package unnamed

import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet

import kotlin.jvm.JvmStatic

class SuccessRateStats {
    companion object {
        @JvmStatic
        fun reportRate(width: Int?, height: Int?, msg: String?) {
            AppMonitorReporter.report(
                    "mcs_android", "group_photo_success_rate",
                    DimensionValueSet.create().apply {
                        setValue("end", "0")
                        // Nulls are written as text, so width 720 and height null give 720xnull; a
                        // null msg also becomes null.
                        setValue("size", "$width" + "x" + height)
                        setValue("msg", msg ?: "null")
                    },
                    MeasureValueSet.create())
        }
    }
}

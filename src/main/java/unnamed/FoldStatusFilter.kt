/*
 * Decides from a sensor value array whether the state passes. The fold status in values[2] must
 * floor to 1, and values[0], when present, must floor into 45..135 inclusive.
 */
package unnamed

import com.alibaba.android.teleconf.mozi.manager.ILogger
import kotlin.math.floor

internal class FoldStatusFilter(logger: ILogger?) : BaseAngleChecker(logger) {
    private val mLogger: ILogger? get() = logger

    override fun isAngleInRange(values: FloatArray): Boolean {
        // values[2] 为折叠状态, values[0] 为角度
        val foldStatusFloat: Float? = values.getOrNull(2)

        if (foldStatusFloat == null) {
            mLogger?.log("onSensorChanged() called with: foldStatusFloat = [null]")
            return false
        }

        mLogger?.log("onSensorChanged() called with: foldStatusFloat = [$foldStatusFloat]")

        // The value is floored, so 1.7 gives 1 and -0.2 gives -1, which falls into the unknown
        // branch.
        val foldStatus = floor(foldStatusFloat.toDouble()).toFloat().toInt()
        mLogger?.log("onSensorChanged() called with: foldStatus = [$foldStatus]")

        val zValue: Float? = values.getOrNull(0)
        var inLimitAngle = true

        if (zValue != null) {
            val zValueInt = floor(zValue.toDouble()).toFloat().toInt()
            // Both bounds are inclusive after flooring: 44.9 becomes 44 and fails, while 135.9
            // becomes 135 and passes. A missing values[0] leaves the check true.
            inLimitAngle = !(45 > zValueInt || 135 < zValueInt)
        }

        mLogger?.log("onSensorChanged() called with: inLimitAngle = [$inLimitAngle]")

        // Status 0 always fails, whatever the angle.
        return when (foldStatus) {
            0 -> false
            1 -> inLimitAngle
            else -> {
                mLogger?.log("onSensorChanged() called with: unknown foldStatus")
                false
            }
        }
    }
}

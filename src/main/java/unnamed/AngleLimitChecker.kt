/*
 * Decides whether a reading's first value, floored to an integer, lies in 45..135 inclusive. For
 * example, 135.7 passes and 44.9 fails, and an empty array passes.
 */
package unnamed

import com.alibaba.android.teleconf.mozi.manager.ILogger
import kotlin.math.floor

class AngleLimitChecker(logger: ILogger?) : BaseAngleChecker(logger) {
    override fun isAngleInRange(values: FloatArray): Boolean {
        val angle = values.getOrNull(0)?.let {
            floor(it).toInt()
        }
        // 检测到的角度在45到135度之间;没有角度数据时视为在范围内
        val inLimitAngle: Boolean = angle?.let { it in 45..135 } ?: true
        logger?.log("onSensorChanged() called with: inLimitAngle = [${inLimitAngle}]")
        return inLimitAngle
    }

    companion object
}

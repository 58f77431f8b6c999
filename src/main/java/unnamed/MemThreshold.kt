package unnamed

import com.alibaba.dingtalk.memory.monitor.RuntimeMemLevel

/** Used rates (0..1) from which a memory counts as MODERATE, LOW and CRITICAL. */
class MemThreshold(val moderate: Float, val low: Float, val critical: Float) {

    fun levelOf(rate: Double): RuntimeMemLevel = when {
        rate >= critical -> RuntimeMemLevel.CRITICAL
        rate >= low -> RuntimeMemLevel.LOW
        rate >= moderate -> RuntimeMemLevel.MODERATE
        else -> RuntimeMemLevel.NORMAL
    }
}

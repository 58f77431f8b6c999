package unnamed

import com.lanlerex.pose.controller.DetectResult

/** Keypoint ids: 0 head, 1 neck, 2 right shoulder, 8 right hip, 9 right knee, 10 right ankle. */
object PoseKeypointChecker {
    const val NECK = 1
    const val SHOULDER = 2
    const val HIP = 8
    const val ANKLE = 10
    private const val MIN_SCORE = 0.5f

    /** Whether every keypoint of ids was found with enough confidence. */
    @JvmStatic
    fun check(result: DetectResult, ids: IntArray): Boolean {
        val points = result.keyPoints ?: return false
        return ids.all { it < points.size && points[it].size > 2 && points[it][2] >= MIN_SCORE }
    }
}

package unnamed

import com.lanlerex.pose.controller.DetectResult

/** Which way the user lies: left side when the neck is left of the ankle in the last ready frame. */
object SideDetector {
    @Volatile
    private var leftSide = false

    fun update(result: DetectResult) {
        val points = result.keyPoints ?: return
        leftSide = points[PoseKeypointChecker.NECK][0] < points[PoseKeypointChecker.ANKLE][0]
    }

    fun isLeftSide(): Boolean = leftSide
}

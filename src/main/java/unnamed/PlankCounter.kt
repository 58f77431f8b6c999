/*
 * Judges each plank frame. A missing detection or a failed keypoint check counts as a bad frame
 * and returns false; any other frame is scored by PlankScorer and returns true.
 */
package unnamed

import com.lanlerex.ai.common.log.TraceManager
import com.lanlerex.pose.controller.DetectResult

class PlankCounter(private val prepare: PreparedStateCounter) : BaseCounter() {

    private var badFrameCount = 0

    /**
     * 统计平板支撑组数和次数
     */
    override fun count(isShaking: Boolean, detectResult: DetectResult?, imageWidth: Int, imageHeight: Int): Boolean {
        if (detectResult == null || !PoseKeypointChecker.check(detectResult, keyPointIds)) {
            badFrameCount++
            TraceManager.getInst().trace("PlankCounter", "11动作不规范")
            return false
        }
        // A good frame clears badFrameCount unless it holds 201, which a score of -1 sets, as does
        // a score of 0 while PlankStateCheck.isFinished() is true.
        if (badFrameCount != 201) badFrameCount = 0

        // 1 when SideDetector reports the left side, else -1; passed to score as its first
        // argument.
        val shaking = if (SideDetector.isLeftSide()) 1 else -1
        val scorer = PlankScorer.getInstance().score(shaking, detectResult, imageWidth, imageHeight)
        if (scorer == -1) {
            badFrameCount = 201
            TraceManager.getInst().trace("PlankCounter", "首梅算法平板支撑结束")
        } else if (scorer == 0) {
            if (PlankStateCheck.isFinished()) {
                badFrameCount = 201
            }
        }
        return true
    }

    companion object {


        /**
         * Keypoint ids that each frame must pass in PoseKeypointChecker.check.
         */
        private val keyPointIds = intArrayOf(1, 2, 9, 8, 10)
    }

}

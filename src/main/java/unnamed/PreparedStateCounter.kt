/*
 * Counts consecutive frames that fail the base prepare check while a result exists and isShaking
 * is true, calling onCountPrepared on the tenth such frame.
 */
package unnamed

import com.lanlerex.pose.controller.DetectResult

class PreparedStateCounter : BasePrepareChecker() {
    private var requiredCount = 1
    private var consecutiveCount = 0
    /**
     * Returns true for each counted frame; any other frame resets the count and returns false.
     * After firing the count restarts, so frames 10, 20 and 30 of an unbroken run each call the
     * listener.
     */
    override fun checkPrepared(result: DetectResult?, imageWidth: Int, imageHeight: Int, isShaking: Boolean): Boolean {
        return if (super.checkPrepared(result, imageWidth, imageHeight, isShaking)) {
            consecutiveCount = 0
            false
        } else {
            if (result != null && isShaking) {
                consecutiveCount++
                if (consecutiveCount >= 10) {
                    consecutiveCount = 0
                    listener?.onCountPrepared()
                }
                true
            } else {
                consecutiveCount = 0
                false
            }
        }
    }

}

package unnamed

import com.lanlerex.pose.controller.DetectResult

/**
 * Whether the user is ready to start: the body line (neck, shoulder, hip, knee, ankle) is in the
 * frame and the phone holds still. A ready frame also tells SideDetector which way the user faces.
 */
open class BasePrepareChecker {

    interface OnPrepareListener {
        fun onCountPrepared()
    }

    var listener: OnPrepareListener? = null

    open fun checkPrepared(result: DetectResult?, imageWidth: Int, imageHeight: Int, isShaking: Boolean): Boolean {
        if (result == null || isShaking || !PoseKeypointChecker.check(result, BODY_LINE)) {
            return false
        }
        SideDetector.update(result)
        return true
    }

    companion object {
        private val BODY_LINE = intArrayOf(1, 2, 8, 9, 10)
    }
}

package unnamed

import com.lanlerex.pose.controller.DetectResult

/** Counts one sport from the detected frames: each frame in, whether it counted as a good one. */
abstract class BaseCounter {
    abstract fun count(isShaking: Boolean, detectResult: DetectResult?, imageWidth: Int, imageHeight: Int): Boolean
}

/*
 * Base for checkers that judge a sensor value array, with an optional logger.
 */
package unnamed

import com.alibaba.android.teleconf.mozi.manager.ILogger

abstract class BaseAngleChecker(val logger: ILogger? = null) {

    abstract fun isAngleInRange(values: FloatArray): Boolean
}

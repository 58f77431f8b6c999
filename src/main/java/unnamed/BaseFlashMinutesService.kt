/*
 * Holds the IFlashMinutes passed at construction and returns it from getFlashMinutes, with empty
 * onCreate and onDestroy hooks that subclasses may override.
 */
package unnamed

import com.alibaba.dingtalk.flashminutes.engine.IFlashMinutes
import com.alibaba.dingtalk.flashminutes.engine.IFlashMinutesService

abstract class BaseFlashMinutesService(
    private val mFlashMinutes: IFlashMinutes,
) : IFlashMinutesService {

    open fun onCreate() {
    }

    open fun onDestroy() {
    }

    override fun getFlashMinutes(): IFlashMinutes {
        return mFlashMinutes
    }
}

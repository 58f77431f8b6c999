/*
 * Keeps an optional permission nick alongside the base service's minutes. getPermissionNick
 * returns an empty string until a non-null nick is set, or after null is set again.
 */
package unnamed

import com.alibaba.dingtalk.flashminutes.engine.IFlashMinutes
import com.alibaba.dingtalk.flashminutes.engine.permission.IFlashMinutesPermissionService

class FlashMinutesPermissionService(flashMinutes: IFlashMinutes) : BaseFlashMinutesService(
    flashMinutes
), IFlashMinutesPermissionService {

    private var mPermissionNick: String? = null

    override fun getPermissionNick(): String {
        return mPermissionNick ?: ""
    }

    override fun setPermissionNick(permissionNick: String?) {
        mPermissionNick = permissionNick
    }
}

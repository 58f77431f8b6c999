/*
 * Fetches badge lists from the server through two services and turns each reply into a BadgeObject
 * list for an ApiEventListener. Both methods build a ResultConverter that maps
 * BadgeListVO.badgeList through BadgeObject.fromList. They then pass the request parameter and
 * that converter to the service's getBadges call. Errors go to the converter's base handling first
 * and are then logged under the BadgeRpc tag.
 */
package unnamed

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkim.badge.obj.BadgeObject
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.BadgeListVO
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.GetBadgeListParam
import com.alibaba.android.dingtalkim.badge.rpc.idl.service.CooperationService
import com.alibaba.android.dingtalkim.sticker.rpc.idl.IStickerService

object BadgeRpcClient {

    @JvmStatic
    fun getBadges2(
        param: GetBadgeListParam,
        listener: ApiEventListener<List<BadgeObject>>?
    ) {
        // getBadges2 goes through IStickerService while getCooperationBadges uses
        // CooperationService; the parameter and the conversion are otherwise the same.
        val iStickerService = ServiceFactory.get(IStickerService::class.java)
        val convert = object : ResultConverter<BadgeListVO, List<BadgeObject>>(listener) {
            override fun convert(badgeListVO: BadgeListVO?): List<BadgeObject>? {
                return BadgeObject.fromList(badgeListVO?.badgeList)
            }

            override fun onException(code: String?, reason: String?, cause: Throwable?) {
                // The base handling runs before the log line, which records the code, the reason
                // and the cause.
                super.onException(code, reason, cause)
                ImLogger.logInfo(
                    "BadgeRpc",
                    "getBadges failed code=$code, reason=$reason, cause=$cause"
                )
            }
        }
        iStickerService.getBadges(param, convert)
    }

    @JvmStatic
    fun getCooperationBadges(
        param: GetBadgeListParam,
        listener: ApiEventListener<List<BadgeObject>>?
    ) {
        val iCooperationService = ServiceFactory.get(CooperationService::class.java)
        val convert = object : ResultConverter<BadgeListVO, List<BadgeObject>>(listener) {
            override fun convert(badgeListVO: BadgeListVO?): List<BadgeObject>? {
                return BadgeObject.fromList(badgeListVO?.badgeList)
            }

            override fun onException(code: String?, reason: String?, cause: Throwable?) {
                super.onException(code, reason, cause)
                ImLogger.logInfo(
                    "BadgeRpc",
                    "getCooperationStreamBadges failed code=$code, reason=$reason, cause=$cause"
                )
            }
        }
        iCooperationService.getBadges(param, convert)
    }
}

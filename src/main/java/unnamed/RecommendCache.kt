/*
 * Process-wide cache for the recommended-contacts list. loadRecommendList answers from the
 * companion's cached list when one is set. Otherwise it asks RecommendIService and caches the
 * converted result only if it is non-empty. setCachedList can replace or clear the cache at any
 * time.
 */
package unnamed

import com.alibaba.android.dingtalk.userbase.idl.RecommendRequestModel
import com.alibaba.android.dingtalk.userbase.idl.RecommendResponseModelList
import com.alibaba.android.dingtalk.userbase.model.RecommendResponseObjectList
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.teleconf.sdk.idl.service.RecommendIService

class RecommendCache {

	companion object {

		/**
		 * Shared by every caller in the process, because it lives in the companion.
		 */
		private var cachedList: RecommendResponseObjectList? = null

		@JvmStatic
		fun setCachedList(list: RecommendResponseObjectList?) {
            cachedList = list
        }

		@JvmStatic
		fun loadRecommendList(listener: ApiEventListener<RecommendResponseObjectList?>) {
            // A local copy, so the null check and the delivery see the same value.
            val cachedList = cachedList
            if (cachedList != null) {
				// A cache hit is delivered at once, and no request is sent.
				listener.onDataReceived(cachedList)
				return
            }
            val loadCallback = object : ResultConverter<RecommendResponseModelList?, RecommendResponseObjectList?>(listener) {
				override fun convert(t: RecommendResponseModelList?): RecommendResponseObjectList? {
                    val fromIdl = RecommendResponseObjectList.fromIdl(t as RecommendResponseModelList?)
                    // A null or empty result still reaches the listener but is not cached, so the
                    // next call requests again.
                    if (fromIdl != null && fromIdl.recommendResponseObjectList != null && !fromIdl.recommendResponseObjectList!!.isEmpty()) {
                        setCachedList(fromIdl)
                    }
                    return fromIdl
                }
            }
            // The request uses fixed bizType, scene and recommendType values. The listener
            // receives whatever convert returns.
            val recommendService = IdlServiceFactory.getService(RecommendIService::class.java)
            val requestModel = RecommendRequestModel()
            requestModel.bizType = "contact.generalContacts"
            requestModel.scene = "conf.tel.generalContacts"
            requestModel.recommendType = "recommend"
            recommendService.getRecommendModelList(requestModel, loadCallback)
        }
	}
}

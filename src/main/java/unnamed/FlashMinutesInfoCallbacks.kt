/*
 * Adapts minutes server results to the minutes interface types that other modules use. Each
 * callback class wraps a LoadCallback of interface types, converts the server model in
 * onLoadSuccess, and passes exceptions through unchanged. Video results become
 * FlashMinutesVideoInfo objects, and document results become FlashMinutesConfDocInfo objects
 * holding only the document's url.
 */
package unnamed

import com.alibaba.dingtalk.flashminiutesinterface.IFlashMinutesConfDocInfo
import com.alibaba.dingtalk.flashminiutesinterface.IFlashMinutesVideoInfo
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesDocModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesTaskDetailModelV2
import com.alibaba.dingtalk.flashminutes.idl.model.PortalTaskModel

/** A meeting's minutes as other modules see it. */
class FlashMinutesVideoInfo(val minutes: PortalTaskModel) : IFlashMinutesVideoInfo

/**
 * Keeps only the url, which may be null.
 */
class FlashMinutesConfDocInfo(private val url: String?) : IFlashMinutesConfDocInfo {
    override fun getUrl(): String? = url
}

/** The minutes of a meeting room: one, or none when the room has none readable. */
class MinutesDetailV2Callback(private val callback: LoadCallback<List<IFlashMinutesVideoInfo>>) :
    LoadCallback<MinutesTaskDetailModelV2>() {
    override fun onLoadSuccess(result: MinutesTaskDetailModelV2?) {
        // A null result, or one without data, gives an empty list; otherwise the list holds
        // exactly one item.
        callback.onLoadSuccess(listOfNotNull(result?.data?.let { FlashMinutesVideoInfo(it) }))
    }

    override fun onException(code: String?, reason: String?, cause: Throwable?) {
        callback.onException(code, reason, cause)
    }
}

/** The same answer from the room's short-info call. */
class LightInfoByRoomIdCallback(private val callback: LoadCallback<List<IFlashMinutesVideoInfo>>) :
    LoadCallback<List<PortalTaskModel>>() {
    override fun onLoadSuccess(result: List<PortalTaskModel>?) {
        // A null list becomes empty, and each PortalTaskModel maps to one item in the same order.
        callback.onLoadSuccess(result.orEmpty().map { FlashMinutesVideoInfo(it) })
    }

    override fun onException(code: String?, reason: String?, cause: Throwable?) {
        callback.onException(code, reason, cause)
    }
}

class CreateMinutesDocCallback(private val callback: LoadCallback<IFlashMinutesConfDocInfo>) :
    LoadCallback<MinutesDocModel>() {
    override fun onLoadSuccess(result: MinutesDocModel?) {
        // Always reports success, even for a null result, with the url then null.
        callback.onLoadSuccess(FlashMinutesConfDocInfo(result?.url))
    }

    override fun onException(code: String?, reason: String?, cause: Throwable?) {
        callback.onException(code, reason, cause)
    }
}

class GetMinutesDocCallback(private val callback: LoadCallback<IFlashMinutesConfDocInfo>) :
    LoadCallback<MinutesDocModel>() {
    override fun onLoadSuccess(result: MinutesDocModel?) {
        // Reads the result the same way as CreateMinutesDocCallback.
        callback.onLoadSuccess(FlashMinutesConfDocInfo(result?.url))
    }

    override fun onException(code: String?, reason: String?, cause: Throwable?) {
        callback.onException(code, reason, cause)
    }
}

/*
 * Implements IConfDocumentUrl by passing the doc URL and callback straight to the
 * FlashMinutesInterface singleton, which reports the conference document info through the
 * LoadCallback.
 */
package unnamed

import com.alibaba.android.teleconf.mozi.biz.cloudrecord.IConfDocumentUrl
import com.alibaba.dingtalk.flashminiutesinterface.FlashMinutesInterface
import com.alibaba.dingtalk.flashminiutesinterface.IFlashMinutesConfDocInfo

class FlashMinutesDocUrlProvider :
    IConfDocumentUrl {

    override fun getConfDocUrl(
        docUrl: String?,
        callback: LoadCallback<
            IFlashMinutesConfDocInfo
            >
    ) {
        FlashMinutesInterface.getInstance().getConfDocInfo(
            docUrl,
            callback
        )
    }
}

package unnamed

import com.alibaba.android.mozisdk.utils.DDCallback

/**
 * Takes the live chat switch into the local layout once the server has taken the new settings.
 */
class LiveSettingCallback(private val liveManager: ConfLiveManager, private val enableChat: Boolean) :
    DDCallback<Any?> {

    override fun onSuccess(result: Any?) {
        liveManager.liveInfo?.layout?.enableChat = enableChat
    }
}

/*
 * Wraps two asynchronous mail actions behind ApiEventListener callbacks: creating a reply-all
 * draft for a message, and turning space files into file messages. Bad input is reported through
 * onException with code 4 and a missing mail API with code 6. SDK failures pass on the SDK's RPC
 * result code and error message.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.alimei.framework.SDKListener
import com.alibaba.alimei.framework.exception.AlimeiSdkException
import com.alibaba.alimei.sdk.model.ReplyMailModel
import com.alibaba.android.dingtalkbase.models.dos.space.AliFileMsgDo
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface

object MailActionUtils {

    @JvmStatic
    fun replyAllMail(accountName: String, serverId: String, listener: ApiEventListener<ReplyMailModel>) {
        if (TextUtils.isEmpty(accountName)) {
            listener.onException("4", "accountName null")
            return
        }
        if (TextUtils.isEmpty(serverId)) {
            listener.onException("4", "serverId null")
            return
        }
        // With no API, the listener gets code 6 and no request is made.
        val api = MailAccountManager.getMailApi(accountName)
        if (api == null) {
            listener.onException("6", "mailApi null")
        }
        if (api != null) {
            api.createReplyAllMail(serverId, object : SDKListener<ReplyMailModel> {
                override fun onSuccess(result: ReplyMailModel?) {
                    listener.onDataReceived(result)
                }

                override fun onException(e: AlimeiSdkException?) {
                    AppLog.logError("MailActionUtils", e)
                    // Code and message are both null when the exception itself is null.
                    listener.onException(e?.rpcResultCode?.toString(), e?.errorMsg)
                }
            })
        }
    }

    @JvmStatic
    fun collectAliDocMsgs(spaceDos: List<SpaceDo>?, callback: ApiEventListener<List<AliFileMsgDo>>) {
        if (CollectionUtils.isEmpty(spaceDos)) {
            callback.onException("4", "spaceDos is empty")
            return
        }
        // A request goes out for every item at once, and responses, whether successful or failed,
        // are counted against the total fixed here.
        var gotCount = 0
        val total = spaceDos?.size ?: 0
        var errorCode: String? = null
        var errorReason: String? = null
        val aliDocMsgDos = ArrayList<AliFileMsgDo>()
        val listener = object : ApiEventListener<AliFileMsgDo> {
            override fun onException(code: String?, reason: String?) {
                AppLog.log("MailActionUtils", "generateAliDocMsgDos fail code: $code, reason: $reason")
                gotCount++
                errorCode = code
                // Only the most recent failure is kept.
                errorReason = reason

                checkIfFinished()
            }

            override fun onProgress(result: AliFileMsgDo?, progress: Int) {

            }

            override fun onDataReceived(result: AliFileMsgDo?) {
                gotCount++
                if (result != null) {
                    aliDocMsgDos.add(result)
                }

                checkIfFinished()
            }

            // Fires the callback once the response count reaches the total. A failure is reported
            // only when no file came back, so partial results win. Example: if two of three files
            // succeed and one fails, the callback receives two items; if all three fail, it gets
            // the last error; a success with a null result adds nothing.
            private fun checkIfFinished() {
                if (gotCount < total) {
                    return
                }
                if (aliDocMsgDos.isEmpty() && (errorCode != null || errorReason != null)) {
                    callback.onException(errorCode, errorReason)
                    return
                }
                callback.onDataReceived(aliDocMsgDos)
            }
        }
        if (spaceDos != null) {
            spaceDos.forEach {
                SpaceInterface.getInstance().generateAliFileMsg(it.spaceId, it.fileId, it.fileName, listener)
            }
            return
        }
        callback.onException("4", "spaceDos null")
    }
}

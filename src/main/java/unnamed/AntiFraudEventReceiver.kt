/*
 * Keeps the latest anti-fraud reminder text in the session's local extension. It registers with
 * the session's MessageService when the session is set and unregisters in terminate(). Type-5
 * system messages have their JSON content parsed, and the result is stored under
 * "k_anti_fraud_msg".
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.service.MessageService
import com.alibaba.android.mozisdk.conf.service.MessageService.MessageListener.SystemMessage
import org.json.JSONException
import org.json.JSONObject

class AntiFraudEventReceiver : ConfBehavior(), MessageService.MessageListener {
    override fun setSession(confSession: IConfSession) {
        super.setSession(confSession)

        val msgService = confSession.getAPI(MessageService::class.java)
        msgService?.addMessageListener(this)
    }

    override fun terminate() {
        super.terminate()

        val msgService = session.getAPI(MessageService::class.java)
        msgService?.removeMessageListener(this)
    }

    override fun onSystemMessage(data: SystemMessage?) {
        // The ?. check lets a null message fall through, and within the branch data is known to be
        // non-null.
        if (data?.type == 5) {
            try {
                ConfLogger.i(TAG, "get anti fraud msg")
                // A missing remindContent field stores an empty string. Malformed content is only
                // logged and stores nothing.
                val remindContent = JSONObject(data.content).optString("remindContent", "")
                session.localExtension.put("k_anti_fraud_msg", remindContent)
            } catch (e: JSONException) {
                ConfLogger.i(TAG, "onSystemMessage: " + e.message)
            }
        }
    }

    companion object {
        private const val TAG = "TeleConfAntiFraudEventReceiver"
    }
}

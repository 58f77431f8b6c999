/*
 * Holds the current conference session for a dial pad, plus a callback for sending DTMF tones. The
 * callback only logs the outcome: on success it logs the result code, and on failure it logs the
 * failure code and reason.
 */
package unnamed

import com.alibaba.android.dingtalkbase.mvp.core.BaseAppView
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfCommonResult
import com.alibaba.android.mozisdk.utils.RequestCallback

class CloudCallDialPadPresenter : BasePresenter2<BaseAppView>() {

    val confSessionLazy = lazyU { ConfEngine.getInstance().currentSession }

    class DtmfCallback : RequestCallback<Any>() {

        override fun onLoadSuccess(data: Any?) {
            // A null result is accepted and logs null as the code.
            val result = data as MoziConfCommonResult?
            Logger.log("tele_conf", "TeleClouCallDialPadPresenter", "[TeleClouCallDialPadPresenter] send dtmf success: ${result?.code}")
        }

        override fun onException(code: String?, reason: String?, exception: Throwable?) {
            Logger.log("tele_conf", "TeleClouCallDialPadPresenter", "sendDtmf failed, code: $code, reason: $reason")
        }
    }

}

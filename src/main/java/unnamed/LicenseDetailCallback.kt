/*
 * Adapts the response of a license-detail request to a DDCallback of PrivilegeDetails. Failures go
 * straight to onFail. A non-null result is converted by PrivilegeLicenseHelper.buildLicenseResult
 * inside a runnable passed to ThreadUtils.post, which then calls onSuccess.
 */
package unnamed

import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziListLicenseDetailResultModel
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.mozisdk.utils.RequestCallback

/**
 * 列举权益目录详情的回调。
 */
class LicenseDetailCallback(
        private val tag: String,
        private val callback: DDCallback<PrivilegeDetails>
) : RequestCallback<Any>() {
    override fun onLoadSuccess(o: Any?) {
        val model = o as MoziListLicenseDetailResultModel?
        PrivilegeLogger.log(tag, "listLicenseDetail success")
        // A null result is only logged, so the callback gets neither success nor failure.
        if (model == null) {
            PrivilegeLogger.log(tag, "listLicenseDetail success model is null")
            return
        }

        // The conversion and onSuccess run in the posted runnable, not directly on the thread that
        // delivered the response.
        ThreadUtils.post(LicenseDetailRunnable(model))
    }

    override fun onException(code: String?, reason: String?, cause: Throwable?) {
        PrivilegeLogger.log(tag, "listLicenseDetail failure code=$code reason=$reason")
        callback.onFail(ErrorInfo.create(code, reason))
    }

    private inner class LicenseDetailRunnable(private val model: MoziListLicenseDetailResultModel) : Runnable {
        override fun run() {
            callback.onSuccess(PrivilegeLicenseHelper.buildLicenseResult(ConfBizUtils.toPrivilegeGuide(model.purchaseGuide),
                    ConfBizUtils.toPrivilegeAction(model.actionInfo),
                    model.baseFunctions, model.advancedFunctions))
        }
    }
}

/*
 * Requests and converts a conference's license details. requestLicenseDetail sends a list request
 * through MoziConfFunctionService with a LicenseDetailCallback. That callback later calls
 * buildLicenseResult to turn the service models into PrivilegeDetails for the caller's DDCallback.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziLicenseFunctionModel
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziListLicenseDetailModel
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfFunctionService
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.mozi.biz.PrivilegeAction
import com.alibaba.android.teleconf.mozi.biz.guide.PrivilegeGuide
import java.util.UUID

/**
 * 权益目录的辅助工具方法。
 */
object PrivilegeLicenseHelper {
    @JvmStatic
    fun requestLicenseDetail(session: IConfSession?, callback: DDCallback<PrivilegeDetails>, tag: String) {
        val service = ServiceLocator.getService(MoziConfFunctionService::class.java)
        // A missing service or session is only logged, and the callback is never called.
        if (service == null || session == null) {
            PrivilegeLogger.log(tag, "handleAction service or session is null")
            return
        }
        val request = MoziListLicenseDetailModel().apply {
            conferenceId = session.confId
            // Each call gets a new random UUID as its request ID.
            requestId = UUID.randomUUID().toString()
        }
        service.listLicenseDetail(request, LicenseDetailCallback(tag, callback))
    }

    @JvmStatic
    fun hasLicenseDetails(session: IConfSession?): Boolean {
        // Details count as present only when the biz function config flag is on and the business
        // service reports them. A null session gives false.
        return SessionGrayFlags.isBizFunctionConfigEnabled(session)
                && session?.confBusinessService?.hasFunctionDetails() == true
    }

    @JvmStatic
    fun buildLicenseResult(guide: PrivilegeGuide?, action: PrivilegeAction?, baseItems: List<*>?, advancedItems: List<*>?): PrivilegeDetails {
        val convertedBase = ArrayList<PrivilegeItem>()
        val convertedAdvanced = ArrayList<PrivilegeItem>()
        // Each element is cast to MoziLicenseFunctionModel, so any other element type throws
        // ClassCastException. A null list gives an empty list, and the item order is kept.
        baseItems?.forEach {
            it as MoziLicenseFunctionModel
            convertedBase.add(PrivilegeItem(it.functionName, it.explainText))
        }
        advancedItems?.forEach {
            it as MoziLicenseFunctionModel
            convertedAdvanced.add(PrivilegeItem(it.functionName, it.explainText))
        }
        return PrivilegeDetails(guide, action, convertedBase, convertedAdvanced)
    }
}

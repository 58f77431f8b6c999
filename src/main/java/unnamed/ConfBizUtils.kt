/*
 * Reads per-function business state from a conference session's ConfBusinessService, keyed by
 * ConfBizFunction.getKey(), and turns the SDK's alert, action and purchase-guide models into the
 * app's privilege types. An alert can come from two places: a remote queryAlertInfo request, or a
 * privilege action the session already holds. Either way it is shown through PrivilegeAlertHelper
 * with the function's channel. A link gets "&channel=" appended before it opens as a light app
 * page. Two helpers only send tracking events.
 */
package unnamed

import android.content.Context
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.service.ConfBusinessService
import com.alibaba.android.mozisdk.mozi.idl.models.MoziBizFunctionModel
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziActionInfoModel
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziFunctionAlertButtonModel
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziFunctionAlertInfoModel
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziFunctionDetailModel
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziPurchaseGuideModel
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziQueryAlertInfoModel
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziQueryAlertInfoResultModel
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfFunctionService
import com.alibaba.android.mozisdk.utils.RequestCallback
import com.alibaba.android.teleconf.mozi.biz.PrivilegeAction
import com.alibaba.android.teleconf.mozi.biz.guide.PrivilegeActionAlert
import com.alibaba.android.teleconf.mozi.biz.guide.PrivilegeActionAlertButton
import com.alibaba.android.teleconf.mozi.biz.guide.PrivilegeGuide
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT
import java.util.UUID

object ConfBizUtils {

	/**
	 * The detail model decides first: only status 0 or 1 counts as available, so a status of 2
	 * gives false even if the function model is enabled. With no detail model, the function
	 * model's enable flag decides. With neither model, the function counts as available. A missing
	 * session or service gives false.
	 */
	@JvmStatic
	fun isFunctionAvailable(session: IConfSession?, bizFunction: ConfBizFunction): Boolean {
		if (session != null && session.confBusinessService != null) {
			val service: ConfBusinessService = session.confBusinessService!!
			val functionDetailModel: MoziFunctionDetailModel? = service.getFunctionDetailModel(bizFunction.getKey())
			if (functionDetailModel != null) {
				return isStatusAvailable(functionDetailModel.status.toInt())
			}
			val functionModel: MoziBizFunctionModel? = service.getFunctionModel(bizFunction.getKey())
			return if (functionModel != null) functionModel.enable else true
		}
		return false
	}

	/**
	 * True only when the service positively reports enabled. A null session or service gives false
	 * here, and also gives false in isFunctionDisabled.
	 */
	@JvmStatic
	fun isFunctionEnabled(session: IConfSession?, bizFunction: ConfBizFunction): Boolean {
		return session?.confBusinessService?.isFunctionEnabled(bizFunction.getKey()) == true
	}

	@JvmStatic
	fun getFunctionLimit(session: IConfSession?, bizFunction: ConfBizFunction): Int {
		// A null at any step leaves limitStr null, and 0 is passed as the fallback for
		// NumberUtils.parseInt.
		val limitStr: String? = session?.confBusinessService?.getFunctionDetailModel(bizFunction.getKey())?.limit
		return NumberUtils.parseInt(limitStr, 0)
	}

	@JvmStatic
	fun showFunctionAlert(session: IConfSession?, context: Context?, bizFunction: ConfBizFunction) {
		// Silently does nothing when the session, the context or the function service is missing.
		if (session == null || context == null) return
		val functionService: MoziConfFunctionService? = IdlServiceFactory.getService(MoziConfFunctionService::class.java)
		if (functionService == null) {
			return
		}
		val model = MoziQueryAlertInfoModel()
		model.conferenceId = session.getConfId()
		model.functionId = bizFunction.getKey()
		// Each call sends a fresh random request id.
		model.requestId = UUID.randomUUID().toString()
		functionService.queryAlertInfo(model, object : RequestCallback<Any>() {
			override fun onLoadSuccess(data: Any?) {
				// A null payload is only logged, and no alert appears.
				val resultModel: MoziQueryAlertInfoResultModel? = data as MoziQueryAlertInfoResultModel?
				if (resultModel == null) {
					Logger3.log("ConfBizUtils", "result model is null")
					return
				}
				// The alert info goes through toPrivilegeActionAlert, so a null alertInfo reaches
				// show as null.
				PrivilegeAlertHelper.show(context, ConfBizUtils.toPrivilegeActionAlert(resultModel.alertInfo), bizFunction.getChannel())
			}

			// Failures are only logged with their code and reason; the user sees nothing.
			override fun onException(code: String?, reason: String?, exception: Throwable?) {
				Logger3.log("ConfBizUtils", "functionKey=" + bizFunction.getKey() + " code=" + code + " reason=" + reason)
			}

		})
	}

	@JvmStatic
	fun getPrivilegeAction(session: IConfSession?): PrivilegeAction? {
		if (session == null) return null
		// Null when the session has no business service or no privilege-guide action model.
		return ConfBizUtils.toPrivilegeAction(session.confBusinessService?.getPrivilegeGuideActionModel())
	}

	@JvmStatic
	fun handlePrivilegeAction(context: Context?, action: PrivilegeAction?, channel: String) {
		if (context == null) {
			return
		}
		if (action == null) return
		// The alert check comes before the link check. An action that is neither does nothing.
		if (action.isAlert()) {
			PrivilegeAlertHelper.show(context, action.getGuideAlert(), channel)
		} else if (action.isLink()) {
			ConfBizUtils.openLinkWithChannel(context, action.getSchema(), channel)
		}
	}

	fun openLinkWithChannel(context: Context, link: String?, channel: String) {
		ConfUtils2.openLightAppPage(context, ConfBizUtils.appendChannel(link, channel))
	}

	private fun appendChannel(link: String?, channel: String): String? {
		if (link == null) return null
		return "$link&channel=$channel"
	}

	/**
	 * Returns the detail model's purchase guide, converted. It is null when the session, the
	 * service, the detail model or the guide is missing.
	 */
	fun getPrivilegeGuide(session: IConfSession?, bizFunction: ConfBizFunction): PrivilegeGuide? {
		if (session != null) {
			val service: ConfBusinessService? = session.confBusinessService
			if (service != null) {
				val model: MoziFunctionDetailModel? = service.getFunctionDetailModel(bizFunction.getKey())
				if (model != null) {
					return ConfBizUtils.toPrivilegeGuide(model.purchaseGuideModel)
				}
			}
		}
		return null
	}

	@JvmStatic
	fun toPrivilegeGuide(model: MoziPurchaseGuideModel?): PrivilegeGuide? {
		if (model == null) return null
		return PrivilegeGuide(model.content, model.buttonName)
	}

	@JvmStatic
	fun toPrivilegeAction(model: MoziActionInfoModel?): PrivilegeAction? {
		if (model == null) return null
		return PrivilegeAction(model.actionType, model.schema, ConfBizUtils.toPrivilegeActionAlert(model.alertInfo))
	}

	@JvmStatic
	fun toPrivilegeActionAlert(model: MoziFunctionAlertInfoModel?): PrivilegeActionAlert? {
		// The buttons are converted too; a null button list stays null.
		if (model == null) return null
		return PrivilegeActionAlert(model.title, model.msg, ConfBizUtils.toAlertButtons(model.buttons))
	}

	/**
	 * Makes one button per model, in order: an empty list gives an empty list, and null gives
	 * null.
	 */
	private fun toAlertButtons(models: List<MoziFunctionAlertButtonModel>?): List<PrivilegeActionAlertButton?>? {
		if (models == null) return null
		val result: MutableList<PrivilegeActionAlertButton?> = ArrayList<PrivilegeActionAlertButton?>()
		for (model in models) {
			result.add(PrivilegeActionAlertButton(model.name, model.schema, model.style))
		}
		return result
	}

	@JvmStatic
	fun getDecoratorText(session: IConfSession?, bizFunction: ConfBizFunction): String? {
		return ConfBizUtils.getDecoratorTextFromService(session?.confBusinessService, bizFunction)
	}

	@JvmStatic
	fun getDecoratorTextFromService(service: ConfBusinessService?, bizFunction: ConfBizFunction): String? {
		if (service == null) return null
		val model: MoziFunctionDetailModel? = service.getFunctionDetailModel(bizFunction.getKey())
		if (model != null) {
			return model.decoratorText
		}
		return null
	}

	/**
	 * True only when the service positively reports not enabled. A missing session or service is
	 * neither enabled nor disabled.
	 */
	fun isFunctionDisabled(session: IConfSession?, bizFunction: ConfBizFunction): Boolean {
		return session?.confBusinessService?.isFunctionEnabled(bizFunction.getKey()) == false
	}

	/**
	 * Only the values 0 and 1 pass, so 2 or -1 gives false.
	 */
	fun isStatusAvailable(status: Int): Boolean {
		// 功能可用
		return status == 1 || status == 0
	}

	/**
	 * Sends a manual exposure event to DoraemonUT; it has no effect on conference state.
	 */
	fun exposureUpgradeButton() {
		DoraemonUT.exposureManual("Page_Privilege_Purchase", "upgradeBtnShow", null, null, null);
	}

	fun clickUpgrade() {
		EventTracker2.click("a21hs.b72280998", "clickUpgrade", null);
	}
}

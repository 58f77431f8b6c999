/*
 * Provides a navigation setting row that starts or stops cloud recording for the current
 * conference. update() fetches the RecordService from the session, resume() and pause() attach and
 * detach the status listener, and each status callback or update redraws the title and icon. A tap
 * first checks the business-function gate, then clears the new-feature red dot. It then either
 * starts recording or, when already recording, asks for confirmation before stopping. Starting and
 * stopping also notify the hosting fragment when that fragment implements
 * OnSettingItemClickListener.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.record.RecordService
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction
import com.alibaba.android.teleconf.mozi.setting.OnSettingItemClickListener
import com.alibaba.android.teleconf.mozi.setting.SettingItemId
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

@RegisterPlugin("dt_tele_conf_cloud_record")
open class CloudRecordSettingItemView: AbstractNavSettingView(), RecordService.OnCloudRecordStatusChangeListener, ISuspendable {
    /**
     * Assigned in initView before the superclass initView runs. getLayoutRes reads it, so a call
     * made while it is still null falls back to the superclass layout.
     */
    var initContext: AbstractTeleConfView.InitContext? = null
    /**
     * Null until update() obtains it from the session, unless it is set from outside. A resume
     * before the first update therefore registers no listener.
     */
    var recordService: RecordService? = null
    private var cloudRecordHelper : CloudRecordHelper? = null

    final override fun getLayoutRes(): Int {
        return if (SessionGrayFlags.isBizFunctionConfigEnabled(this.initContext?.confSession)) {
            LayoutResources.teleconf_layout_mozi_video_conf_privilege_setting
        } else {
            super.getLayoutRes()
        }
    }

    final override fun initView(initContext: AbstractTeleConfView.InitContext) {
        this.initContext = initContext
        super.initView(initContext)

        iconView.text = StringResources.resolve(StringIds.XDS_Recording)
        titleView.text = StringResources.resolve(StringIds.dt_conf_start_cloud_record)
        hintView.text = StringResources.resolve(StringIds.dt_conf_cloud_record_desciption)
        hintView.visibility = View.VISIBLE
        // Points at the CloudRecordHelper object, so after initView the null checks in startRecord
        // and endRecord always pass.
        cloudRecordHelper = CloudRecordHelper
        if (ConfFeatureHelper.isCloudRecordSuppressed()) {
            redDotView.visibility = View.GONE
        } else {
            redDotView.visibility = View.VISIBLE
        }
        rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val confSession = this@CloudRecordSettingItemView.initContext?.confSession
                // The gate flag is read from the view's session, while the function check uses
                // initContext's confSession. A missing confSession or business service counts as
                // disabled, because the comparison is != true.
                if (SessionGrayFlags.isBizFunctionConfigEnabled(session) && confSession?.confBusinessService?.isFunctionEnabled("enable_conf_to_cloudrecording") != true) {
                    ConfBizUtils.showFunctionAlert(confSession, this@CloudRecordSettingItemView.initContext?.context, ConfBizFunction.CloudRecord)
                    return
                }

                ConfFeatureHelper.markCloudRecordUsed()
                redDotView.visibility = View.GONE
                // Any state other than Recording, including Starting or Stopping, leads to
                // startRecord.
                if (recordService?.cloudRecordStatus?.state == RecordService.CloudRecordState.Recording) {
                    endRecord()
                } else {
                    startRecord()
                }
            }
        })

        // decorator text
        if (SessionGrayFlags.isBizFunctionConfigEnabled(initContext.confSession)) {
            val decoratorText = ConfBizUtils.getDecoratorText(initContext.confSession, ConfBizFunction.CloudRecord)
            // The decor label appears only when the gate is on and the text is non-empty;
            // otherwise its visibility is left as the layout sets it.
            if (!decoratorText.isNullOrEmpty()) {
                val decoratorView = rootView.findViewById<TextView>(IdResources.decor_text)
                decoratorView.visibility = View.VISIBLE
                decoratorView.text = decoratorText
            }
        }
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)
        recordService?.registerOnCloudRecordStatusChangeListener(this)
        updateRecordButton()
    }

    override fun pause(pauseContext: IPauseContext?) {
        super.pause(pauseContext)
        recordService?.unregisterOnCloudRecordStatusChangeListener(this)
    }

    override fun update(updateParam: IUpdateParam?) {
        super.update(updateParam)
        recordService = session?.getAPI(RecordService::class.java)
        updateRecordButton()
    }

    /**
     * Returns true when the self member of the engine's current session passes isHost(true), or
     * when the recording's ownerUid equals this view's session self uid. A null status or owner
     * leaves only the host check.
     */
    private fun canStopRecord(): Boolean {
        val mozi = ConfEngine.getInstance()
        val confSession = mozi.getCurrentSession()
        val status = recordService?.cloudRecordStatus
        val cloudRecordOpenId = status?.ownerUid

        if (confSession != null) {
            val self = confSession.self
            if (self != null && self.isHost(true)) {
                return true
            }
        }
        if (cloudRecordOpenId != null && cloudRecordOpenId == session?.self?.uid) {
            return true
        }
        return false
    }

    private fun updateRecordButton() {
        val status = recordService?.cloudRecordStatus?.state
        // The stop label and red icon appear only when the state is Recording and canStopRecord
        // holds. In every other case, including a recording that this member cannot stop, the row
        // shows the start label and themed icon.
        if (status === RecordService.CloudRecordState.Recording && canStopRecord()) {
            titleView.text = StringResources.resolve(StringIds.dt_conf_stop_cloud_record)
            iconView.text = StringResources.resolve(StringIds.XDS_End)
            iconView.setTextColor(ResourceUtils.getColor(ColorIds.ui_common_red1_color))
        } else {
            titleView.text = StringResources.resolve(StringIds.dt_conf_start_cloud_record)
            iconView.text = StringResources.resolve(StringIds.XDS_Recording)
            iconView.setTextColor(ThemeColors.getThemeColor(iconView.context, AttrIds.tele_ui_attr_action_icon_color, ColorIds.white))
        }
    }

    override fun onCloudRecordStatusChange(oldStatus: RecordService.CloudRecordStatus, newStatus: RecordService.CloudRecordStatus) {
        // Example: Starting to Stopped counts as a failed start, and Stopping to Recording counts
        // as a failed stop. Both show the same network-error notice, while Starting to Recording
        // shows nothing.
        val isStartFailed = oldStatus.state === RecordService.CloudRecordState.Starting && newStatus.state !== RecordService.CloudRecordState.Recording
        val isStopFailed = oldStatus.state === RecordService.CloudRecordState.Stopping && newStatus.state !== RecordService.CloudRecordState.Stopped
        if (isStartFailed) {
            NotifyManager.getInstance().commonNotify(StringIds.conf_txt_timeout_warn_network_error)
        } else if (isStopFailed) {
            NotifyManager.getInstance().commonNotify(StringIds.conf_txt_timeout_warn_network_error)
        }
        updateRecordButton()
    }

    private fun startRecord() {
        // Returns without starting when checkRecordPermission returns true. Otherwise it tracks,
        // notifies the fragment and asks the service to start.
        if (cloudRecordHelper != null &&
            CloudRecordHelper.checkRecordPermission(recordService, session)) return
        EventTracker.track("openCloudRecord")
        (initContext?.fragment as? OnSettingItemClickListener)?.onSettingItemClick(SettingItemId.CloudRecord)
        recordService?.startCloudRecord()
    }


    private fun stopCloudRecord(recordService: RecordService?) {
        recordService?.stopCloudRecord()
    }

    private fun endRecord() {
        if (cloudRecordHelper != null &&
            CloudRecordHelper.checkRecordPermission(recordService, session)) return
        EventTracker.track("endRecord")
        // The dialog message is null whenever the helper field is unset.
        var message = if (cloudRecordHelper != null) {
            CloudRecordHelper.getCloudRecordControlMessage(recordService, session)
        } else {
            null
        }
        // Stopping happens only in the dialog's success callback. The fail path only tracks the
        // choice to continue and leaves the recording running.
        ConfUtils.showCloudRecordControlDialog(
                activity,
                message,
                object : DDCallback<Any?> {
                    override fun onSuccess(value: Any?) {
                        EventTracker.track("endCloudRecordConfirm")
                        (initContext?.fragment as? OnSettingItemClickListener)?.onSettingItemClick(SettingItemId.CloudRecord)
                        stopCloudRecord(recordService)
                    }

                    override fun onFail(error: ErrorInfo) {
                        EventTracker.track("continueCloudRecordConfirm")
                    }
                }
        )
    }

}

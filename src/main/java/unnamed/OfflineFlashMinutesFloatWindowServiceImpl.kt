package unnamed

import com.alibaba.dingtalk.flashminutes.offline.activity.OfflineFlashMinutesRecordActivity
import com.alibaba.dingtalk.flashminutes.offline.floatwindow.manager.IFlashMinutesFloatWindowService

/**
 * The float window of a running recording. No window is put over other apps here (that needs the
 * overlay permission), so a tap or a resume brings the recording screen back.
 */
class OfflineFlashMinutesFloatWindowServiceImpl : IFlashMinutesFloatWindowService {
    override fun isAttachWindow(): Boolean = false

    override fun performClick(params: Map<String, String>?) {
        resumeOfflineFlashMinutesRecordActivity(params)
    }

    override fun resumeOfflineFlashMinutesRecordActivity(params: Map<String, String>?) {
        val extras: MutableMap<String, String?> = params?.toMutableMap() ?: mutableMapOf()
        extras["resume"] = "true"
        OfflineFlashMinutesRecordActivity.start(ResourceUtils.getContext(), extras)
    }

    override fun onDestroy() {
    }
}

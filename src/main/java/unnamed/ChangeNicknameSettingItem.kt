/*
 * Keeps a host's switch in step with the meeting's nickname lock. A tap sends the new status to
 * the lock service at once. The switch is redrawn from the service on resume, on each lock change
 * the service reports, and after a failed request. Listening lasts from resume to pause.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfInfo
import com.alibaba.android.mozisdk.conf.service.ConfNickLockService
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 允许参会人改名: the host's switch over the meeting's nickname lock. On means unlocked.
 */
class ChangeNicknameSettingItem : SwitchSettingItemView(), ConfNickLockService.NickLockStatusChangeListener {

    /**
     * Looked up through the current session on every read, so it is null whenever there is no
     * session, and each caller must cope with that.
     */
    private val nickLockService: ConfNickLockService?
        get() = session?.getAPI(ConfNickLockService::class.java)

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        titleView.setText(R.string.dt_conf_allow_change_nickname)
        switchView.setOnClickListener {
            val service = nickLockService ?: return@setOnClickListener
            // The switch flips at once; a failed request rebuilds it from the service.
            val allow = !switchView.isChecked
            switchView.isChecked = allow
            val status = if (allow) ConfInfo.NickLockStatus.UNLOCK else ConfInfo.NickLockStatus.LOCK
            service.updateNickLockStatus(status, object : DDCallback<Any?> {
                override fun onSuccess(result: Any?) {}

                override fun onFail(error: ErrorInfo) {
                    // Rebuilding is posted to the main thread because it touches the switch view.
                    MainThreadHandler.post { refresh() }
                }
            })
        }
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)
        nickLockService?.registerNickLockStatusChange(this)
        refresh()
    }

    override fun pause(pauseContext: IPauseContext?) {
        super.pause(pauseContext)
        nickLockService?.unRegisterNickLockStatusChange(this)
    }

    override fun onNickLockStatusChange(newStatus: ConfInfo.NickLockStatus) {
        refresh()
    }

    private fun refresh() {
        // Anything but LOCK shows as checked, meaning changes are allowed; this includes having no
        // service.
        switchView.isChecked = nickLockService?.nickLockStatus != ConfInfo.NickLockStatus.LOCK
    }
}

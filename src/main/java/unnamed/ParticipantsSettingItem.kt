/*
 * A host-only switch that keeps the screen-share restriction in step with the meeting's remote
 * extension. A click asks the control service to flip the extension value. updateState redraws the
 * switch's checked state and the row's visibility from the session. The item listens to extension
 * changes only between resume and pause, so changes made while paused show when resume redraws.
 */
package unnamed

import android.view.View
import com.alibaba.android.mozisdk.conf.service.ControlService
import com.alibaba.android.mozisdk.framework.extension.ValueExtension
import com.alibaba.android.teleconf.mozi.fragment.UpdateConfCallback
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 参与人权限: the host allows screen sharing to the host only. The switch sets the meeting's
 * "screen_share_forbidden" extension, which the share entries read, and follows its changes.
 * Shown only to the host.
 */
class ParticipantsSettingItem : SwitchSettingItemView(), ValueExtension.ValueChangeListener {

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        titleView.setText(R.string.dt_mozi_screen_share_forbidden_tips)
        footnoteView.visibility = View.GONE
        // The value written is the opposite of the current restriction: "1" when sharing is
        // unrestricted now, "0" when it is restricted.
        switchView.setOnClickListener {
            // The switch is not set here; it follows the extension's change.
            session?.getAPI(ControlService::class.java)?.updateConfExtensionNoAuth(
                KEY_SCREEN_SHARE_FORBIDDEN, if (ConfFeatureUtils.isScreenShareRestricted(session)) "0" else "1",
                UpdateConfCallback()
            )
        }
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)
        // Adding the listener and redrawing at once catches any change made while the item was
        // paused.
        session?.remoteExtension?.addValueChangeListener(this)
        updateState()
    }

    override fun update(updateParam: IUpdateParam?) {
        super.update(updateParam)
        updateState()
    }

    override fun pause(pauseContext: IPauseContext?) {
        super.pause(pauseContext)
        session?.remoteExtension?.removeValueChangeListener(this)
    }

    override fun onValueChange(key: String?, oldValue: String?, newValue: String?) {
        // Changes to any other extension key are ignored.
        if (KEY_SCREEN_SHARE_FORBIDDEN == key) {
            updateState()
        }
    }

    private fun updateState() {
        rootView.visibility = if (ConfUtils.isSelfHost(session, true)) View.VISIBLE else View.GONE
        switchView.setChecked(ConfFeatureUtils.isScreenShareRestricted(session))
    }

    companion object {
        private const val KEY_SCREEN_SHARE_FORBIDDEN = "screen_share_forbidden"
    }
}

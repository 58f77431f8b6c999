/*
 * Shows a switch whose checked state is derived from the session's confInfo.isRecording. A tap
 * flips the switch at once and calls ConfViewActionHelper.setSelfUnmuteEnabled, and the state is
 * reread from the session if that call fails. The row listens for media-flag changes between
 * resume and pause, and it also rereads the state on every update.
 */
package unnamed

import android.view.View
import com.alibaba.android.mozisdk.conf.AudioType
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 允许解除自己静音
 */
class UnmuteAudioSettingItemView: SwitchSettingItemView(), IConfSession.MediaStateListener {

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        titleView.setText(StringIds.dt_conf_unmute_audio)
        switchView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The tracked event name is chosen from confInfo.isRecording, which is read before
                // the switch is flipped.
                if (session?.confInfo?.isRecording == true) {
                    EventTracker.track(updateExtra, "allowUnmuteSelf", null)
                } else {
                    EventTracker.track(updateExtra, "preventUnmuteSelf", null)
                }

                // Flipped locally before the request completes; only onFail restores it from the
                // session.
                switchView.setChecked(!switchView.isChecked())
                ConfViewActionHelper.setSelfUnmuteEnabled(session, object : DDCallback<Any?> {
                    override fun onFail(error: ErrorInfo) {
                        // 更新失败，UI需要回退
                        updateSwitchState(session)
                    }
                    override fun onSuccess(value: Any?) {}
                })
            }
        })
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)
        session?.addMediaStateListener(this)
        updateSwitchState(session)
    }

    override fun update(updateParam: IUpdateParam?) {
        super.update(updateParam)
        updateSwitchState(session)
    }

    override fun pause(pauseContext: IPauseContext?) {
        super.pause(pauseContext)
        session?.removeMediaStateListener(this)
    }

    private fun updateSwitchState(session: IConfSession?) {
        val confInfo = session?.confInfo
        // Example: a null session or confInfo gives unchecked, and isRecording true also gives
        // unchecked. Only a present confInfo with isRecording false checks the switch.
        val isChecked = session!=null && confInfo!=null && !confInfo.isRecording

        switchView.setChecked(isChecked)
    }

    override fun onConfMediaFlagChange(oldFlag: Int, newFlag: Int) {
        // Rereads only when ConfFlags.getMediaFlagState differs between the old and new flags;
        // other flag changes leave the switch alone.
        if (ConfFlags.getMediaFlagState(oldFlag) != ConfFlags.getMediaFlagState(newFlag)) {
            updateSwitchState(session)
        }
    }

    override fun onAudioTypeChange(audioType: AudioType?, cause: ConfMember.StateCause?) {}
}

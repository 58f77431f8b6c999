/*
 * Title-bar button that shows the current audio output as an icon and switches the output when
 * clicked. While resumed it is registered with the AudioDeviceManager singleton, so device changes
 * redraw the icon; pause unregisters it. The click handler reads the active type before switching,
 * records whether the speaker is being turned off or on, and then hands the actual switch to
 * ConfViewActionHelper.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.alibaba.android.mozisdk.audio.AbstractAudioDevice
import com.alibaba.android.mozisdk.audio.AudioDeviceListener
import com.alibaba.android.mozisdk.conf.AudioType
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import com.alibaba.android.teleconf.widget.AbstractTeleConfView.InitContext

class AudioSwitchView : AbstractTeleConfView(), AudioDeviceListener, ISuspendable {
    private lateinit var iconTextView: TextView

    override fun initView(initContext: InitContext) {
        super.initView(initContext)
        // This must run before resume or any device callback, because updateIcon writes to this
        // lateinit field.
        iconTextView = rootView.findViewById(R.id.tv_icon)
        rootView.setOnClickListener(SpeakerToggleListener)
    }

    override fun getLayoutRes(): Int {
        return R.layout.teleconf_layout_mozi_video_conf_title_icon_btn
    }

    override fun resume(resumeContext: IResumeContext?) {
        AudioDeviceManager.getInstance().addListener(this)
        // The icon is refreshed right away because device changes made while paused were never
        // delivered to this listener.
        updateIcon()
    }

    override fun pause(pauseContext: IPauseContext?) {
        AudioDeviceManager.getInstance().removeListener(this)
    }

    override fun onAudioDeviceChange(current: AbstractAudioDevice?) {
        updateIcon()
    }

    override fun onAudioDeviceAvailable(device: AbstractAudioDevice?) {}

    override fun onAudioDeviceUnavailable(device: AbstractAudioDevice?) {}

    private fun updateIcon() {
        val manager: AudioDeviceManager = AudioDeviceManager.getInstance()
        val type: AudioType = manager.activeType
        // The icon is set as text from a string resource chosen by the active AudioType, not as a
        // drawable.
        iconTextView.text = ResUtils.getString(AudioIconUtils.getIconResId(type, true))
    }

    private object SpeakerToggleListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val manager: AudioDeviceManager = AudioDeviceManager.getInstance()
            // The event names the action this click performs: if Speaker is active now, the click
            // turns it off.
            if (manager.activeType === AudioType.Speaker) {
                EventTracker2.trackClick("a21hs.b61281006", "turnOffSpeaker", null)
            } else {
                EventTracker2.trackClick("a21hs.b61281006", "turnOnSpeaker", null)
            }
            ConfViewActionHelper.switchAudioOutput()
        }
    }
}

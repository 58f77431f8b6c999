/*
 * Turns the voice activity service's current speaker and audio source into an acting node, gated
 * by the speaker-mode VAD setting. Service callbacks and resume() feed setActiveMember() and
 * setActiveSource(), which only mark a change; notifyIfChanged() then tells the listener once per
 * batch and clears the mark. Setting changes reach the listener directly through setEnabled().
 * resume() registers both listeners and pulls the current values, and pause() unregisters them.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.service.VoiceActiveDetectService
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.AbstractVadActingNodeSelector
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.VadModeNodeType
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey

/**
 * 根据语音激活检测（VAD）的发言成员和音源选择 Node
 */
class VadStreamNodeSelector : AbstractVadActingNodeSelector(),
    VoiceActiveDetectService.OnActiveChangeListener,
    ISuspendable,
    OnSettingChangedListener {

    /**
     * Set by the two setters and cleared only in notifyIfChanged(), so a member update and a
     * source update arriving together cause one notification.
     */
    private var changed = false

    private var activeMember: ConfMember? = null
    private var activeSource: String? = null
    private var enabled = true

    private fun getSpeakerVadSetting(): SpeakerModeVadSetting? {
        return SettingFactory.getSetting(session, TeleSettingKey.SpeakerModeVad) as? SpeakerModeVadSetting
    }

    private fun setActiveMember(member: ConfMember?) {
        // Null is accepted only while nothing is stored: once speaker A is set, a null speaker
        // leaves A in place, while a different speaker B replaces it and marks a change.
        if (activeMember == null || member != null) {
            if (activeMember != member) {
                activeMember = member
                changed = true
            }
        }
    }

    private fun setActiveSource(source: String?) {
        // Follows the same rule as the member setter: a null source never replaces a stored one.
        if (activeSource == null || source != null) {
            if (activeSource != source) {
                activeSource = source
                changed = true
            }
        }
    }

    private fun setEnabled(isEnabled: Boolean) {
        if (enabled != isEnabled) {
            enabled = isEnabled
            Logger3.log(TAG, "onVadActingMemberChanged: SpeakerModeSetting = [$isEnabled]")
            this.actingNodeChangeListener?.onVadActingMemberChanged()
        }
    }

    override fun getNodeType(): VadModeNodeType {
        return VadModeNodeType.VadStream
    }

    override fun getActingNode(): MemberNode? {
        // Returns null when there is no speaker, no session, the setting is off, the VAD service
        // is missing or unavailable, or the speaker is the local user.
        val aMember = this.activeMember ?: return null
        val aSession = this.session ?: return null
        if (!enabled) return null
        val vadService = aSession.getAPI(VoiceActiveDetectService::class.java)
        if (vadService == null || !vadService.isServiceAvailable) return null
        if (aMember.isSelf) return null
        return VadMemberNode(aSession, aMember, this.activeSource)
    }

    override fun resume(resumeContext: IResumeContext?) {
        session?.apply {
            getAPI(VoiceActiveDetectService::class.java)?.apply { addListener(this@VadStreamNodeSelector) }
        }
        getSpeakerVadSetting()?.addListener(this)
        setActiveMember(
            session?.getAPI(VoiceActiveDetectService::class.java)?.activeMember
        )
        setActiveSource(
            session?.getAPI(VoiceActiveDetectService::class.java)?.activeSource
        )
        // Member and source are both applied before notifying, so resume() causes at most one
        // speaker notification.
        notifyIfChanged()
        // A missing setting counts as off; because enabled starts true, the first resume() without
        // a setting disables the selector and notifies.
        setEnabled(
            getSpeakerVadSetting()?.getSpeakerModeVad() ?: false
        )
    }

    override fun pause(pauseContext: IPauseContext?) {
        session?.apply {
            getAPI(VoiceActiveDetectService::class.java)?.apply { removeListener(this@VadStreamNodeSelector) }
        }
        getSpeakerVadSetting()?.removeListener(this)
    }

    override fun onActiveMemberChange(oldSpeaker: ConfMember?, member: ConfMember?, source: String?) {
        setActiveMember(member)
        setActiveSource(source)
        notifyIfChanged()
    }

    override fun onSettingChanged(key: TeleSettingKey, value: Any?) {
        // Ignores other keys and any value that is not a Boolean.
        if (key == TeleSettingKey.SpeakerModeVad && value is Boolean) {
            setEnabled(value)
        }
    }

    private fun notifyIfChanged() {
        if (changed) {
            Logger3.log(
                TAG,
                "onVadActingMemberChanged: Selected member = [${activeMember?.uid}], Selected source = [${activeSource}]"
            )
            this.actingNodeChangeListener?.onVadActingMemberChanged()
        }
        changed = false
    }

    companion object VadStreamCompanion {
        private const val TAG = "VadNodeSelector"
    }
}

/*
 * Drives the speaker-mode VAD view from the node chosen by VadLargeNodeSelectorProxy.
 * onActivityCreated takes the engine's current session and hands it to the proxy and to each
 * selector. It also sets this presenter as the proxy's listener. onResume and onPause attach and
 * detach, in mirrored steps, the conf-state, value-change, per-selector and member-state
 * listeners. onResume then forces a selection and a view refresh. Each reported node has its
 * member state listener moved to it and gets one of three views. Voice detection is switched by
 * speed mode and the VAD setting.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.SubscribeOption
import com.alibaba.android.mozisdk.conf.service.VoiceActiveDetectService
import com.alibaba.android.mozisdk.framework.extension.ValueExtension
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.SpeakerModeContract
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.OnVadActingMemberChangeListener
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.VadModeNodeType
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import unnamed.ConfUtils.isSpeedModeOn

class SpeakerModeVadPresenter(private val view: SpeakerModeContract.VadView) : ConfMember.StateChangeListener, IConfSession.ConfStateListener, ValueExtension.ValueChangeListener, SpeakerModeContract.VadPresenter, OnVadActingMemberChangeListener {
    /**
     * Last node reported by the proxy; its layoutRes carries this presenter's member state
     * listener while resumed.
     */
    private var memberNode: MemberNode? = null
    private var nodeType: VadModeNodeType = VadModeNodeType.Default
    private val selectorProxy = VadLargeNodeSelectorProxy()

    private var session: IConfSession? = null

    override fun onViewCreated() {
    }

    override fun onActivityCreated() {
        session = ConfEngine.getInstance().currentSession
        selectorProxy.session = session
        // Missing session or property leaves joining mode off.
        selectorProxy.joiningConfUi = session?.sessionConfig?.getProperty(SessionConfig.GrayKey.OPT_JOINING_CONF_UI) ?: false
        selectorProxy.getSelectors().forEach {
            it.bindSession(session)
        }
        // Set after the selectors are bound, so no callback arrives while sessions are still being
        // assigned.
        selectorProxy.listener = this

        session?.getAPI(VoiceActiveDetectService::class.java)?.also {
            it.setDetectSubscribeOption(SubscribeOption(false, true).apply {
                keyPath = KeyPath.KeyPathBuilder().setFirst(KeyPath.CAMERA).setSecond(KeyPath.LECTURE).setThird(KeyPath.MAIN_WINDOW).build()
            })
        }
    }

    override fun onResume() {
        // Re-attaches to the node kept from before the pause, since onPause removed this listener.
        memberNode?.layoutRes?.addStateChangeListener(this)
        // Detection is switched off while speed mode is on.
        setDetectEnabled(!isSpeedModeOn(session))
        session?.addConfStateListener(this)
        session?.localExtension?.addValueChangeListener(this)
        // The proxy listens on the same extension so that a speed-mode change re-runs its
        // selection.
        selectorProxy.session?.localExtension?.addValueChangeListener(selectorProxy)
        selectorProxy.getSelectors().forEach {
            // The change listener is set before resume because a selector's resume can already
            // report a change, as ActiveOneToOneNodeSelector does.
            it.onActingNodeChangeListener = selectorProxy
            it.resume(null)
        }

        // One forced pass after every selector has resumed, so the view shows a node even if no
        // selector reported a change.
        selectorProxy.selectActingNode()
        refreshView()
        updateVadService()
    }

    override fun onPause() {
        // Detection goes off on pause whatever the speed mode.
        setDetectEnabled(false)
        session?.removeConfStateListener(this)
        session?.localExtension?.removeValueChangeListener(this)
        selectorProxy.session?.localExtension?.removeValueChangeListener(selectorProxy)
        selectorProxy.getSelectors().forEach {
            it.onActingNodeChangeListener = null
            it.pause(null)
        }
        memberNode?.layoutRes?.removeStateChangeListener(this)
    }

    override fun onDestroy() {
        selectorProxy.listener = null
    }

    override fun onVadActingNodeChanged(nodeType: VadModeNodeType?, member: MemberNode?) {
        // A null member is only logged: the previous node, type and listener stay in place.
        member ?: run {
            ConfLog.log("SpeakerModeVadPresenter", "onVadActingMemberChange: member = [null]")
            return
        }
        // A null type keeps the previous type while the node still updates.
        nodeType?.let { this.nodeType = it }
        if (memberNode != member) {
            // The state listener moves to the new member so Attend and Camera changes of the old
            // one no longer refresh the view.
            memberNode?.layoutRes?.removeStateChangeListener(this)
            memberNode = member
            memberNode?.layoutRes?.addStateChangeListener(this)
        }

        refreshView()
        view.onVadMemberChanged(member)
    }

    override fun onStateChange(event: ConfMember.StateChangeEvent?) {
        // Only attend and camera changes can alter which view refreshView picks.
        if (event?.type == ConfMember.StateType.Attend || event?.type == ConfMember.StateType.Camera) {
            refreshView()
        }
    }

    private fun refreshView() {
        val node = memberNode ?: return
        // A CollaborativeNode gets the collaborative view. Another member's plain node, of type
        // VadStream and with a video stream, gets the VAD video view. Anything else, including
        // self, gets the member info view.
        when {
            node is CollaborativeNode -> view.showCollaborativeView()
            node !is VadMemberNode && !node.layoutRes.isSelf && nodeType == VadModeNodeType.VadStream && node.layoutRes.hasVideoStream() -> view.showVadVideoView()
            else -> view.showMemberInfoView(node, true)
        }
    }

    private fun setDetectEnabled(enabled: Boolean) {
        (SettingFactory.getSetting(session, TeleSettingKey.SpeakerModeVad) as? SpeakerModeVadSetting)?.also {
            if (it.getSpeakerModeVad()) {
                // Nothing happens unless the SpeakerModeVad setting reports the feature on; the
                // service is otherwise left as it is.
                session?.getAPI(VoiceActiveDetectService::class.java)?.setDetectEnable(enabled)
            }
        }
    }

    private fun updateVadService() {
        // Outside the Running state this returns early; onStateChange repeats the call once the
        // session reaches Running.
        if (session?.state != IConfSession.ConfState.Running) {
            return
        }
        // Without a session or service, the feature counts as unavailable.
        val abilityEnable = session?.getAPI(VoiceActiveDetectService::class.java)?.isServiceAvailable ?: false
        (SettingFactory.getSetting(session, TeleSettingKey.SpeakerModeVad) as? SpeakerModeVadSetting)?.apply {
            set(abilityEnable)
        }
        if (!abilityEnable) {
            // The alert follows writing the availability into the setting.
            view.alertVadServiceUnavailable()
        }
    }

    override fun onStateChange(oldState: IConfSession.ConfState?, newState: IConfSession.ConfState?) {
        if (newState == IConfSession.ConfState.Running) {
            // Reaching Running re-runs selection, since member nodes can appear only then.
            selectorProxy.selectActingNode()
            updateVadService()
        }
    }

    override fun onValueChange(key: String?, oldValue: String?, newValue: String?) {
        // Only the speed-mode key matters; other value changes are ignored.
        if (TextUtils.equals(key, "video_conf_speed_mode")) {
            setDetectEnabled(!isSpeedModeOn(session))
        }
    }
}

package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.mozisdk.conf.service.VoiceActiveDetectService
import com.alibaba.android.teleconf.mozi.node.AbstractNodeProvider

class SpeakerNodeProvider : AbstractNodeProvider(),
    IConfSession.ConfStateListener,
    VoiceActiveDetectService.OnActiveChangeListener {
    private var vadActive = false
    /**
     * Resolved on first access, which needs the session, so only after onInit; a null result is
     * cached too.
     */
    private val vadService: VoiceActiveDetectService? by lazy { getConfSession().getAPI(VoiceActiveDetectService::class.java) }
    /**
     * Toggles only on a real change, so the listener is not added twice or removed when it was
     * never added.
     */
    private fun updateVadState(active: Boolean) {
        if (vadActive != active) {
            vadActive = active
            toggleVadService(vadActive)
        }
    }

    fun toggleVadService(enabled: Boolean) {
        if (enabled) {
            // Outside Running nothing starts but vadActive stays true; onStateChange retries once
            // the session reaches Running.
            if (getConfSession().getState() == IConfSession.ConfState.Running) {
                val vadService = vadService
                if (vadService == null) return
                if (!vadService.isServiceAvailable()) return
                info(getName(), "active vad service")
                vadService.setDetectEnable(true)
                vadService.addListener(this)
            }
        } else {
            info(getName(), "inactive vad service")
            vadService?.let {
                it.setDetectEnable(false)
                it.removeListener(this)
            }
        }
    }

    override fun onInit(confSession: IConfSession) {
        super.onInit(confSession)
        confSession.addConfStateListener(this)
    }

    override fun release() {
        super.release()
        getConfSession().removeConfStateListener(this)
    }

    override fun onActive() {
        updateVadState(true)
    }

    override fun onInactive() {
        updateVadState(false)
    }

    override fun onEnableChange(enabled: Boolean) {
        super.onEnableChange(enabled)
        updateVadState(enabled)
    }

    override fun onActiveMemberChange(old: ConfMember?, now: ConfMember?, source: String?) {
        if (now != null) {
            info(getName(), "[onActiveMemberChange] " + now.uid + ", source: " + source)
            if (now.isSelf) return
            // Same member from the same source keeps the node and skips the notification.
            if (now == currentNode?.member && source == (currentNode as? VadMemberNode)?.source) return
            // Only the "vad" source gets a VadMemberNode; other sources use the member's master
            // node, which may be null.
            currentNode = if ("vad" == source) {
                VadMemberNode(getConfSession(), now, source)
            } else {
                MemberNodeManager.fromSession(getConfSession())?.getMasterNode(now)
            }
            notifyNodeChanged(this)
            info(getName(), "[onActiveMemberChange] create new vad node")
        } else {
            // Cleared without notifyNodeChanged; the provider is marked unavailable instead.
            currentNode = null
            setNodeAvailable(false)
            info(getName(), "[onActiveMemberChange] speaker is null")
        }
    }

    override fun onMemberChange(member: ConfMember) {
        super.onMemberChange(member)
        val sessionMembers = getConfSession().sessionMembers
        // With two or fewer session members the speaker node is dropped on every member change.
        if (sessionMembers.size <= 2) {
            currentNode = null
            notifyNodeChanged(this)
        }
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent) {
        super.onMemberStateChange(event)
        if (event.type === ConfMember.StateType.Attend &&
            event.member.attendState !== ConfMember.AttendState.Active &&
            currentNode != null &&
            currentNode!!.member == event.member
        ) {
            currentNode = null
            notifyNodeChanged(this)
        }
    }

    override fun onStateChange(oldStatus: IConfSession.ConfState?, newStatus: IConfSession.ConfState?) {
        if (newStatus === IConfSession.ConfState.Running && vadActive) {
            toggleVadService(true)
        }
    }

    override fun getName(): String {
        return "SpeakerNodeProvider"
    }

    override fun getPriority(): Int {
        return 7
    }

    companion object
}

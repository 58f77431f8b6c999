/*
 * Supplies the node of the member that the voice activity service reports as the active speaker.
 * It turns that service on or off as the provider is selected, skipped or enabled. vadActive
 * records the wanted state, but the service only starts while the session is Running, and the conf
 * state listener starts it later if it was wanted earlier. A speaker change replaces the node with
 * a new VadMemberNode for the vad source or with the master node otherwise. The node is cleared
 * when the speaker is gone, leaves, or few members remain.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.mozisdk.conf.service.VoiceActiveDetectService
import com.alibaba.android.teleconf.mozi.node.AbstractNodeProvider
import unnamed.TeleLog.info

class SpeakerNodeProvider : AbstractNodeProvider(),
    IConfSession.ConfStateListener,
    VoiceActiveDetectService.OnActiveChangeListener {
    private var currentNode: MemberNode? by this::node
    private var vadActive = false
    /**
     * Fetched from the session on first use and cached, including a null result.
     */
    private val vadService: VoiceActiveDetectService? by lazy { confSession.getAPI(VoiceActiveDetectService::class.java) }
    /**
     * Only a change of the wanted state reaches the service, so repeated selects do not call it
     * again.
     */
    private fun updateVadState(active: Boolean) {
        if (vadActive != active) {
            vadActive = active
            toggleVadService(vadActive)
        }
    }

    fun toggleVadService(enabled: Boolean) {
        // Enabling is dropped when the session is not Running or the service is missing or
        // unavailable. Disabling always stops detection and removes the listener.
        if (enabled) {
            if (confSession.getState() == IConfSession.ConfState.Running) {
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

    override fun attach(confSession: IConfSession) {
        super.attach(confSession)
        confSession.addConfStateListener(this)
    }

    override fun onRelease() {
        super.onRelease()
        confSession.removeConfStateListener(this)
    }

    override fun onBeforeSelect() {
        updateVadState(true)
    }

    override fun onSkipSelect() {
        updateVadState(false)
    }

    /**
     * Setting enabled also sets the wanted voice activity state to match.
     */
    override var enabled: Boolean
        get() = super.enabled
        set(enabled) {
            super.enabled = enabled
            updateVadState(enabled)
        }

    override fun onActiveMemberChange(old: ConfMember?, now: ConfMember?, source: String?) {
        if (now != null) {
            info(getName(), "[onActiveMemberChange] " + now.uid + ", source: " + source)
            if (now.isSelf) return
            // Same member from the same source, or again from a non-vad source while its master node
            // is current, keeps the node and skips the notification.
            if (now == currentNode?.member && (source == (currentNode as? VadMemberNode)?.source ||
                    ("vad" != source && currentNode !is VadMemberNode))) return
            // Example: if A's master node is current and vad reports A, A gets a new
            // VadMemberNode. A second vad report for A is then ignored.
            currentNode = if ("vad" == source) {
                VadMemberNode(confSession, now, source)
            } else {
                MemberNodeManager.fromSession(confSession)?.getMasterNode(now)
            }
            notifyNodeChanged(this)
            info(getName(), "[onActiveMemberChange] create new vad node")
        } else {
            // No speaker clears the node and calls notifyUpdate(false) instead of
            // notifyNodeChanged.
            currentNode = null
            notifyUpdate(false)
            info(getName(), "[onActiveMemberChange] speaker is null")
        }
    }

    override fun onMemberRemove(member: ConfMember) {
        super.onMemberRemove(member)
        val sessionMembers = confSession.sessionMembers
        // With two or fewer session members left, such as the local user and one other, the
        // speaker node is dropped.
        if (sessionMembers.size <= 2) {
            currentNode = null
            notifyNodeChanged(this)
        }
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent) {
        super.onMemberStateChange(event)
        // Clears only when the member who stopped being Active is the current speaker.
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
        // Starts the service on reaching Running only if it was wanted earlier; other states stop
        // nothing here.
        if (newStatus === IConfSession.ConfState.Running && vadActive) {
            toggleVadService(true)
        }
    }

    override val providerName: String
        get() = getName()

    fun getName(): String {
        return "SpeakerNodeProvider"
    }

    override val priority: Int get() {
        return 7
    }

    companion object
}

/*
 * Picks the speaker-mode acting node from the focus managers: the local focus first when the
 * large-screen check passed at resume, falling back to the remote focus, with a CollaborativeNode
 * result turned into no node. resume() registers for focus changes and refreshes the choice, and
 * each focus callback refreshes it again. updateNode() notifies the acting-node listener only when
 * the chosen node differs. pause() mirrors resume() and removes the local listener only if the
 * flag set there is true.
 */
package unnamed

import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeLocalFocusManager
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeRemoteFocusManager
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.AbstractVadActingNodeSelector
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.VadModeNodeType

/**
 * 焦点 Node 选择器
 * 按本地/远端焦点选择 Node，忽略 CollaborativeNode
 */
class FocusNodeSelector : AbstractVadActingNodeSelector(),
    SpeakerModeLocalFocusManager.OnLocalFocusChangedListener,
    SpeakerModeRemoteFocusManager.OnRemoteFocusChangedListener {

    /**
     * Set on each resume() and read by pause() and refreshFocusNode(); it stays false until the
     * first resume().
     */
    private var localFocusEnabled: Boolean = false
    private var focusNode: MemberNode? = null

    private fun updateNode(node: MemberNode?) {
        // Compares by equality, so repeated refreshes that find the same node do not notify.
        if (focusNode != node) {
            focusNode = node
            Logger3.log(TAG, "onVadActingMemberChanged: Selected node = [${node?.member?.uid}]")
            this.actingNodeChangeListener?.onVadActingMemberChanged()
        }
    }

    override fun getNodeType(): VadModeNodeType {
        return VadModeNodeType.Focus
    }

    override fun getActingNode(): MemberNode? {
        return focusNode
    }

    override fun resume(resumeContext: IResumeContext?) {
        localFocusEnabled = ConfGrayUtils.isLargeScreenUnified(session)
        if (localFocusEnabled) {
            SpeakerModeLocalFocusManager.getInstance(session)?.addListener(this)
        }
        SpeakerModeRemoteFocusManager.getInstance(session)?.addListener(this)
        refreshFocusNode()
    }

    override fun pause(pauseContext: IPauseContext?) {
        SpeakerModeRemoteFocusManager.getInstance(session)?.removeListener(this)
        if (localFocusEnabled) {
            SpeakerModeLocalFocusManager.getInstance(session)?.removeListener(this)
        }
    }

    override fun onLocalFocusChanged() {
        refreshFocusNode()
    }

    override fun onRemoteFocusChanged() {
        refreshFocusNode()
    }

    private fun refreshFocusNode() {
        if (localFocusEnabled) {
            // 本地焦点优先，没有时使用远端焦点
            val node = SpeakerModeLocalFocusManager.getInstance(session)?.focusedNode
                ?: SpeakerModeRemoteFocusManager.getInstance(session)?.focusedNode
            // The filter runs after the fallback, so a local CollaborativeNode gives null even
            // when a remote focus exists.
            updateNode(node?.takeIf { it !is CollaborativeNode })
        } else {
            updateNode(SpeakerModeRemoteFocusManager.getInstance(session)?.focusedNode?.takeIf {
                it !is CollaborativeNode
            })
        }
    }

    companion object FocusNodeCompanion {
        private const val TAG = "FocusNodeSelector"
    }
}

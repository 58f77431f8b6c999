/*
 * Arbitrates between six selectors in fixed priority order: focus, collaborative, one-to-one, VAD
 * stream, default, fail-over. Every selector change callback and every speed-mode value change
 * re-runs selectActingNode. That pass takes the first selector offering a usable node. The
 * listener is told only when that node or its type differs from the last one reported.
 * SpeakerModeVadPresenter sets the session, joiningConfUi and listener, and wires each selector's
 * change listener to this proxy.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.framework.extension.ValueExtension
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.AbstractVadActingNodeSelector
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.OnVadActingMemberChangeListener
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector.VadModeNodeType

class VadLargeNodeSelectorProxy : ValueExtension.ValueChangeListener, AbstractVadActingNodeSelector.OnActingNodeChangeListener {
    /**
     * Node last reported to the listener, with its type in nodeType.
     */
    private var activeNode: MemberNode? = null
    private var nodeType: VadModeNodeType = VadModeNodeType.Default
    var listener: OnVadActingMemberChangeListener? = null
    var session: IConfSession? = null
    private val collaborativeSelector: AbstractVadActingNodeSelector = CollaborativeNodeSelector()
    private val speakerSelector: AbstractVadActingNodeSelector = FocusNodeSelector()
    private val activeOneToOneSelector: AbstractVadActingNodeSelector = ActiveOneToOneNodeSelector()
    private val speakingSelector: AbstractVadActingNodeSelector = VadStreamNodeSelector()
    private val defaultSelector: AbstractVadActingNodeSelector = DefaultNodeSelector()
    private val videoSelector: AbstractVadActingNodeSelector = VadFailOverNodeSelector()
    /**
     * List order is priority; selectActingNode stops at the first entry that yields a usable node.
     */
    private val selectors: Lazy<MutableList<AbstractVadActingNodeSelector>> = LazyUtils.createLazy {
        mutableListOf<AbstractVadActingNodeSelector>().apply {
            add(speakerSelector)
            add(collaborativeSelector)
            add(activeOneToOneSelector)
            add(speakingSelector)
            add(defaultSelector)
            add(videoSelector)
        }
    }
    var joiningConfUi = false

    companion object {
        private val TAG = "SpeakerModeVadLargeNodeSelectorProxy"
    }

    fun getSelectors() = selectors.value

    override fun onVadActingMemberChanged() {
        selectActingNode()
    }

    fun selectActingNode() {
        // True only when the winning node or type differs from what was last reported.
        var selected = false
        for (selector in getSelectors()) {
            val newNode = selector.getActingNode()
            // While joining, a fail-over node is taken even if its member is not active
            val actingNode = (if (joiningConfUi && selector.getNodeType() == VadModeNodeType.FailOver) {
                newNode
            } else {
                // A node whose member is not Active is skipped, so the next selector down is
                // asked.
                newNode?.takeIf { it.layoutRes?.attendState == ConfMember.AttendState.Active }
            }) ?: continue
            // If the same selector offers the same node again, nothing is reported.
            if (nodeType != selector.getNodeType() || activeNode != actingNode) {
                // A null type from the selector is stored as Default.
                nodeType = selector.getNodeType() ?: VadModeNodeType.Default
                activeNode = actingNode
                selected = true
            }
            // The loop stops at the first usable node, changed or not, so lower selectors are not
            // consulted.
            break
        }

        // If no selector yields a usable node, the previous node stays stored and nothing is
        // reported.
        if (selected) {
            Logger3.log(TAG, "onVadActingMemberChanged: Selected node = [${activeNode?.layoutRes?.uid}], type = [${nodeType.name}], impl = [$activeNode]")
            listener?.onVadActingNodeChanged(nodeType, activeNode)
        }
    }

    override fun onValueChange(key: String?, oldValue: String?, newValue: String?) {
        // Selection re-runs only for the speed-mode key.
        if (TextUtils.equals(key, "video_conf_speed_mode")) {
            selectActingNode()
        }
    }
}

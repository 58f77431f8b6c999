/*
 * Keeps the one-to-one small window in step with the node that the large-screen selector assigns
 * to the small screen. Display-mode and node-change callbacks both end in refresh. Refresh shows
 * either the member view or the collaborative view, hiding the other, or hides both, and then
 * pushes the layout and members to the display layout manager. The session and view fields must be
 * set before any lazy property is first read, because each lazy value reads the session only once.
 * A click on either small view turns the node provider back on and stores the clicked node in the
 * member node manager.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

import androidx.transition.TransitionManager

import com.alibaba.android.moziapp.display.DisplayLayoutProvider
import com.alibaba.android.moziapp.extra.DisplayLayoutManager
import com.alibaba.android.moziapp.extra.DisplayModeManager
import com.alibaba.android.moziapp.ui.MoziMemberItemView
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import com.alibaba.android.teleconf.mozi.node.AbstractNodeProvider
import com.alibaba.android.teleconf.mozi.node.LargeScreenNodeSelector
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.CollaborativeItemView

class P2pSmallWindowManager(): DisplayLayoutProvider, DisplayModeManager.DisplayModeListener, MoziMemberItemView.OnRenderOrientationChangeListener, LargeScreenNodeSelector.OnLargeNodeChangeListener {
    @JvmField
    var memberItemView: MoziMemberItemView? = null
    @JvmField
    var collaborativeItemView: CollaborativeItemView? = null
    @JvmField
    var session: IConfSession? = null
    @JvmField
    var foldAware: Boolean = false
    @JvmField
    var pendingRefresh: Boolean = false

    private val memberNodeManager: Lazy<MemberNodeManager?> = lazy {
        MemberNodeManager.fromSession(session)
    }

    val largeScreenNodeSelector: LargeScreenNodeSelector? by lazy {
        LargeScreenNodeSelector.getInstance(session)
    }

    private val nodeProvider: Lazy<AbstractNodeProvider?> = lazy {
        // Null when the session has no selector, so every use of the provider goes through a
        // null-safe call.
        largeScreenNodeSelector?.getProvider(P2pNodeProvider::class.java)
    }

    val displayModeManager: DisplayModeManager by lazy {
        DisplayModeManager.getInstance(session)
    }
    private val displayLayoutManager: Lazy<DisplayLayoutManager> = lazy {
        DisplayLayoutManager.getInstance(session)
    }
    private val displayFlagEnabled: Lazy<Boolean> = lazy {
        SessionGrayFlags.isAutoRotateRenderEnabled(session)
    }
    private val smallWindowSupported: Lazy<Boolean> = lazy {
        SessionGrayFlags.isVideoConfLiveEnabled()
    }

    fun refresh() {
        // Copied into a local so the null check below still holds for the rest of the method,
        // since the field is a mutable var.
        val session = this.session
        // The small window is hidden while the device is half folded
        if (session != null && isOneToOne() &&
            !(foldAware && FoldStatusManager.get(session)?.isHalfFolding == true)
        ) {
            // Three outcomes: no node hides both views, a plain member node goes to the member
            // view, and a collaborative node goes to the collaborative view.
            val node = largeScreenNodeSelector?.getScreenNode(ViewDimens.P2P_SMALL_SCREEN)
            if (node == null) {
                collaborativeItemView?.setVisibility(View.GONE)
                memberItemView?.setVisibility(View.GONE)
                memberItemView?.deactivate()
            } else if (node !is CollaborativeNode) {
                // Deactivates only when a different node is about to be bound, so a repeated
                // refresh with the same node goes straight to bind and activate.
                if (memberItemView?.getNode() != node) {
                    memberItemView?.deactivate()
                }
                // The self member is bound without subscribe options; any other member gets
                // options keyed to the unique grid path.
                memberItemView?.bindNode(node, if (node.member.isSelf()) null else SubscribeOptionProvider(KeyPath.UNIQUE_GRID))
                memberItemView?.activate()
                memberItemView?.bindDecorMember()
                memberItemView?.setVisibility(View.VISIBLE)

                collaborativeItemView?.setVisibility(View.GONE)
            } else {
                collaborativeItemView?.setCollaborativeNode(node)
                collaborativeItemView?.setVisibility(View.VISIBLE)

                memberItemView?.setVisibility(View.GONE)
                memberItemView?.deactivate()
            }
            // Layout and members are pushed only while the layout manager is enabled, but this
            // object is registered as layout provider whenever the small window is supported.
            if (isSmallWindowSupported() && getDisplayLayoutManager().isEnabled()) {
                getDisplayLayoutManager().let {
                    it.setLayoutAndMembers(getLayout(), getMembers())
                }
            }
            if (isSmallWindowSupported()) {
                getDisplayLayoutManager().let {
                    it.setLayoutProvider(this)
                }
            }
        } else {
            // Reached with no session, outside one-to-one mode, or while fold-aware and half
            // folded; the node provider stays off until a small item is clicked.
            memberItemView?.setVisibility(View.GONE)
            memberItemView?.deactivate()
            collaborativeItemView?.setVisibility(View.GONE)
            getNodeProvider()?.enabled = false
        }
    }

    fun isOneToOne(): Boolean {
        return displayModeManager.getCurrentMode() == DisplayModeManager.DisplayMode.OneToOne
    }

    override fun onDisplayModeChange(displayMode: DisplayModeManager.DisplayMode?) {
        largeScreenNodeSelector?.let {
            // The selector learns whether the small screen exists before refresh runs, so
            // refresh's screen-node lookup reflects the new mode.
            it.setHasScreen(ViewDimens.P2P_SMALL_SCREEN, isOneToOne())
        }
        refresh()
    }

    override fun onNodeChange(screen: LargeScreenNodeSelector.Screen, oldNode: MemberNode?, newNode: MemberNode?) {
        // Node changes on other screens are ignored, because only the small screen feeds these
        // views.
        if (screen == ViewDimens.P2P_SMALL_SCREEN) {
            refresh()
        }
    }

    override fun getMembers(): MutableList<DisplayMember> {
        val members = mutableListOf<DisplayMember>()
        // The list holds at most one entry and is empty when the small screen has no node or the
        // conversion gives null.
        val displayMember =
            DisplayMemberUtils.toDisplayMember(
                session, largeScreenNodeSelector?.getScreenNode(ViewDimens.P2P_SMALL_SCREEN)
            )
        displayMember?.let {
            members.add(displayMember)
        }
        return members
    }

    override fun getLayout(): DisplayLayoutManager.Layout {
        return DisplayLayoutManager.Layout.P2P;
    }

    override fun onRenderOrientationChange(orientation: Int) {
        val itemView = memberItemView
        if (itemView == null) {
            return
        }
        val layoutParams = itemView.getLayoutParams()
        if (layoutParams == null) {
            return
        }
        val w = layoutParams.width
        val h = layoutParams.height
        // Example: params of 300x200 become 200x300 when orientation is 1, and any other value
        // gives 300x200; the sizes are only swapped, never rescaled.
        if (orientation == 1) {
            layoutParams.width = Math.min(w, h)
            layoutParams.height = Math.max(w, h)
        } else {
            layoutParams.width = Math.max(w, h)
            layoutParams.height = Math.min(w, h)
        }
        val group = itemView as ViewGroup
        // Any running transition is ended first, then a delayed transition animates the pending
        // layout to the swapped size.
        TransitionManager.endTransitions(group)
        itemView.requestLayout()
        TransitionManager.beginDelayedTransition(group)
    }

    fun onSmallItemClicked(node: MemberNode?) {
        Logger3.log("P2pModeSmallWindowManager", "small item view clicked, node=" + ConfUtils2.describeStream(node))
        // Re-enables the provider that refresh switches off outside the small-window state; the
        // node, possibly null, is then stored under the p2p key.
        getNodeProvider()?.let {
            it.enabled = true
        }
        memberNodeManager.value?.setNodeByKey("memebr_node_biz_p2p", node)
    }

    private fun getNodeProvider(): AbstractNodeProvider? {
        return nodeProvider.value
    }

    private fun getDisplayLayoutManager(): DisplayLayoutManager {
        return displayLayoutManager.value
    }

    private fun isSmallWindowSupported(): Boolean {
        return smallWindowSupported.value
    }

    fun isDisplayFlagEnabled(): Boolean {
        return displayFlagEnabled.value
    }

    companion object {
    }
}

/*
 * Shows one member tile in the speaker-mode gallery and keeps its video subscription matched to
 * whether that member is the current large node. setMemberNode and resume register listeners with
 * a large-node source and, optionally, the member's state changes; pause and node replacement
 * unregister them. Every callback funnels into notifyUidChanged, which reruns getVideoType only
 * for this tile's member. getVideoType rebinds the node at high resolution on the main window when
 * it is the large node, and low resolution on the slide window otherwise. initView must run before
 * the lazy flags are first read, since they depend on the captured session.
 */
package unnamed

import android.widget.FrameLayout
import com.alibaba.android.moziapp.ui.MoziMemberItemView
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.SubscribeOption
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.mozi.fragment.speaker.gallery.GalleryDecorView
import com.alibaba.android.teleconf.mozi.fragment.speaker.gallery.MoziVideoConfRunningSpeakerModeGalleryContentFragment
import com.alibaba.android.teleconf.mozi.manager.MoziRunningLargeNodeManager
import com.alibaba.android.teleconf.mozi.node.LargeScreenNodeSelector
import com.alibaba.android.teleconf.mozi.v3.view.MoziMemberDecorView
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

class SpeakerGalleryMemberView :
    AbstractTeleConfView(),
    MoziRunningLargeNodeManager.OnLargeNodeChangedListener,
    LargeScreenNodeSelector.OnLargeNodeChangeListener,
    ConfMember.StateChangeListener,
    ISuspendable {
    private var session: IConfSession? = null
    private var currentNode: MemberNode? = null

    private var memberItemView: MoziMemberItemView? = null

    private val memberStateListenerEnabled =
        lazy {
            // Evaluated on first access and cached. If read before initView sets the session,
            // false is cached for the life of the view. A null config or a property that is not
            // exactly true also yields false.
            session?.sessionConfig?.let {
                return@lazy true == it.getProperty(SessionConfig.GrayKey.OPT_MEMBER_STATE_LISTENER)
            }
            return@lazy false
        }

    private val itemRadius = ResourceUtils.getDimension(R.dimen.conf_running_video_item_radius) +
        Dimens.radiusOffset

    // Init it when using.
    private val largeNodeSelectionEnabled: Lazy<Boolean> =
        lazy {
            // Cached after first access, so registerListeners, unregisterListeners and
            // getVideoType always agree on which large-node source they use.
            ConfGrayUtils.isLargeScreenUnified(session)
        }

    /**
     * Only Screen1 changes are acted on, and Screen1 is also the node compared against in
     * getVideoType.
     */
    private val screen = LargeScreenNodeSelector.Screen.Screen1

    @JvmField
    var scrollStateObserver: StreamOptions? = null

    /**
     * Read once at construction. Later configuration changes do not update it unless a caller
     * reassigns it.
     */
    var isCompactLayout = ActivityUtils.isCompactLayout()

    private val autoOrientationEnabled: Lazy<Boolean> =
        lazy {
            ConferenceFeatureFlags.isAutoOrientationV2Enabled()
        }

    override fun getLayoutRes(): Int {
        return R.layout.layout_speaker_mode_gallery_member_item
    }

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        session = initContext.confSession
        memberItemView = rootView.findViewById(R.id.member_item_view)
        memberItemView?.apply {
            setMemberDecorView(GalleryDecorView(initContext.context))
            setDecorViewStyle(0)
            setRoundCorner(true)
            setRadiusSize(itemRadius.toInt())
        }

        val moziMemberDecorView = memberItemView?.decorView as MoziMemberDecorView
        if (!ThemeColors.hasStatusBarBackground()) {
            moziMemberDecorView.setStatusBarBackgroundVisible(false)
        }
        moziMemberDecorView.setRoundCorner(true)
    }

    fun setMemberNode(memberNode: MemberNode?) {
        if (autoOrientationEnabled.value) {
            rootView.layoutParams =
                if (isCompactLayout || ContextUtils.isLargeDisplay(rootView.context)) {
                    FrameLayout.LayoutParams(
                        MoziVideoConfRunningSpeakerModeGalleryContentFragment.largeItemWidth + Dimens.widthOffset,
                        MoziVideoConfRunningSpeakerModeGalleryContentFragment.smallItemWidth
                    )
                } else {
                    FrameLayout.LayoutParams(
                        MoziVideoConfRunningSpeakerModeGalleryContentFragment.smallItemWidth + Dimens.widthOffset,
                        MoziVideoConfRunningSpeakerModeGalleryContentFragment.smallItemWidth
                    )
                }

            rootView.setPadding(Dimens.horizontalPadding, 0, Dimens.horizontalPadding, 0)
        }
        // Layout params above are reapplied even when the node is unchanged. An equal node returns
        // here, so listeners are not registered twice.
        if (currentNode == memberNode) {
            return
        }
        // The old node's member listener must be removed before currentNode is replaced, or it
        // would keep calling back into this view.
        unregisterListeners(session, currentNode)
        currentNode = memberNode

        registerListeners(session, currentNode)
        // Returns without binding if memberNode is null, leaving the previous view contents as
        // they are.
        getVideoType()
    }

    override fun resume(resumeContext: IResumeContext?) {
        memberItemView?.activate()
        // Pairs with pause: each pause unregisters and each resume registers the same listeners
        // for the current node.
        registerListeners(session, currentNode)
        getVideoType()
    }

    override fun pause(pauseContext: IPauseContext?) {
        memberItemView?.deactivate()
        unregisterListeners(session, currentNode)
    }

    private fun registerListeners(
        session: IConfSession?,
        memberNode: MemberNode?
    ) {
        // When unified large-screen selection is enabled, LargeScreenNodeSelector is used;
        // otherwise MoziRunningLargeNodeManager is used. Only one of the two is ever registered.
        if (!streamTag) {
            MoziRunningLargeNodeManager.get(session)?.addOnLargeNodeChangedListener(this)
        } else {
            LargeScreenNodeSelector.getInstance(session)?.addListener(this)
        }
        // Member state callbacks are registered only when the config property enables them.
        if (!selectedVideoType) {
            memberNode?.member?.addStateChangeListener(this)
        }
    }

    private fun unregisterListeners(
        session: IConfSession?,
        memberNode: MemberNode?
    ) {
        if (!streamTag) {
            MoziRunningLargeNodeManager.get(session)?.removeOnLargeNodeChangedListener(this)
        } else {
            LargeScreenNodeSelector.getInstance(session)?.removeListener(this)
        }
        if (!selectedVideoType) {
            memberNode?.member?.removeStateChangeListener(this)
        }
    }

    override fun onStateChange(event: ConfMember.StateChangeEvent?) {
        if (!selectedVideoType) {
            notifyUidChanged(event?.member?.uid)
        }
    }

    /**
     * Both uids are checked. The tile that lost the large slot drops to low resolution, and the
     * tile that gained it is raised to high.
     */
    override fun onLargeNodeChanged(old: MemberNode?, new: MemberNode?) {
        notifyUidChanged(old?.member?.uid)
        notifyUidChanged(new?.member?.uid)
    }

    override fun onNodeChange(
        screen: LargeScreenNodeSelector.Screen,
        old: MemberNode?,
        new: MemberNode?
    ) {
        if (screen == this.screen) {
            notifyUidChanged(old?.member?.uid)
            notifyUidChanged(new?.member?.uid)
        }
    }

    private fun notifyUidChanged(uid: String?) {
        // Events about other members are ignored. A null uid matches only when the current node
        // has no member uid either.
        if (uid == currentNode?.member?.uid) {
            getVideoType()
        }
    }

    /**
     * Binds the current member node to the item view, subscribing in high resolution
     * when it is the large-screen node and in low resolution otherwise.
     */
    private fun getVideoType() {
        // Both a session and a node are required; otherwise nothing is bound.
        val session = this.session ?: return
        val memberNode = this.currentNode ?: return

        memberItemView?.initSession(session)
        memberItemView?.setScrollStateObserver(scrollStateObserver)
        // Uses the same source as registerListeners, so the node compared here is the one whose
        // changes trigger this call.
        val node = if (streamTag) {
            LargeScreenNodeSelector.getInstance(session)?.getScreenNode(screen)
        } else {
            MoziRunningLargeNodeManager.get(session)?.largeNode
        }

        // If the large node is null, isCurrent is false for any non-null memberNode, giving a
        // low-resolution slide-window subscription. The switch-camera button is then shown,
        // because the decor hides it only on the large-node tile.
        val isCurrent = memberNode == node
        val provider = SubscribeOptionProvider(
            KeyPath.LECTURE,
            if (isCurrent) KeyPath.MAIN_WINDOW else KeyPath.SLIDE_WINDOW
        )
        provider.setResolutionLevel(
            if (isCurrent) {
                SubscribeOption.ResolutionLevel.High
            } else {
                SubscribeOption.ResolutionLevel.Low
            }
        )

        provider.prepare()

        (memberItemView?.decorView as MoziMemberDecorView).setSwitchCameraButtonVisible(!isCurrent)

        memberItemView?.setRenderEnabled(true)
        // The provider is prepared with its window and resolution before bindNode receives it.
        memberItemView?.bindNode(memberNode, provider)
    }

    private val selectedVideoType: Boolean
        get() = memberStateListenerEnabled.value

    private val streamTag: Boolean
        get() = largeNodeSelectionEnabled.value
}

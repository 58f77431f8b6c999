/*
 * Abstract camera-switch button. It is visible only when the large node shows the local user's own
 * camera feed while the session camera is open, and a click switches camera on the session. It
 * learns of camera changes through one of two routes: a state listener on the self member, or a
 * session-wide member listener. A config flag read once in initView chooses between them.
 * Large-node changes come from LargeScreenNodeSelector or from MoziRunningLargeNodeManager, chosen
 * by the unified large-screen check. resume and pause add and remove these listeners, update moves
 * them to a newly supplied session, and callbacks and update both lead to refreshVisibility.
 */
package unnamed

import android.view.View
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.mozi.manager.MoziRunningLargeNodeManager
import com.alibaba.android.teleconf.mozi.node.LargeScreenNodeSelector
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import com.alibaba.android.teleconf.widget.AbstractTeleConfView.InitContext

/**
 * 用以表示切换摄像头的抽象类
 */
abstract class CameraSwitchView : AbstractTeleConfView() ,
        IConfSession.MemberListener,
        ISuspendable,
        ConfMember.StateChangeListener,
        IUpdatable,
        MoziRunningLargeNodeManager.OnLargeNodeChangedListener,
        LargeScreenNodeSelector.OnLargeNodeChangeListener {

    private var session: IConfSession? = null
    /**
     * This is the node whose video decides visibility. While it is null, refreshVisibility returns
     * early and the view keeps its current visibility.
     */
    private var largeNode: MemberNode? = null
    /**
     * Read once in initView. Every add and remove call checks this same flag, so adds and removes
     * always use the same listener kind.
     */
    private var memberStateListenerEnabled = false
    private var largeNodeMode = false //是否为焦点互动模式
    /**
     * True in the unified large-screen mode. It selects LargeScreenNodeSelector over
     * MoziRunningLargeNodeManager as the source of large-node changes.
     */
    private var useScreenSelector = false

    override fun initView(initContext: InitContext) {
        super.initView(initContext)
        session = initContext.confSession
        useScreenSelector = ConfUtils.isLargeScreenUnified(session)
        largeNodeMode = ConfUtils.isFocusInteractionEnabled(session)
        // A missing session or config yields false, which falls back to the session-wide member
        // listener.
        memberStateListenerEnabled = session?.sessionConfig?.getProperty(SessionConfig.GrayKey.OPT_MEMBER_STATE_LISTENER) ?: false
        rootView.setOnClickListener {
            EventTracker2.trackClick("a21hs.b61281006", "switchCamera", null)
            session?.switchCamera()
        }
    }

    override fun update(updateParam: IUpdateParam?) {
        (updateParam as? DisplayUpdateParam)?.let {
            // Listeners move only when a different, non-null session arrives. The old session is
            // unregistered before the field is replaced, because afterwards it can no longer be
            // reached.
            if (it.confSession != null && it.confSession != session) {
                if (memberStateListenerEnabled) {
                    session?.self?.removeStateChangeListener(this)
                } else {
                    session?.removeMemberListener(this)
                }
                if (useScreenSelector) {
                    LargeScreenNodeSelector.getInstance(session)?.removeListener(this)
                } else {
                    MoziRunningLargeNodeManager.get(session)?.removeOnLargeNodeChangedListener(this)
                }
                session = it.confSession
                if (memberStateListenerEnabled) {
                    session?.self?.addStateChangeListener(this)
                } else {
                    session?.addMemberListener(this)
                }
                if (largeNodeMode) {
                    if (useScreenSelector) {
                        LargeScreenNodeSelector.getInstance(session)?.addListener(this)
                    } else {
                        MoziRunningLargeNodeManager.get(session)?.addOnLargeNodeChangedListener(this)
                    }
                }
            }
            // The node is taken from the param even when the session is unchanged, so update can
            // retarget the view on its own.
            largeNode = it.memberNode
        }
        refreshVisibility()
    }

    override fun resume(resumeContext: IResumeContext?) {
        if (memberStateListenerEnabled) {
            session?.self?.addStateChangeListener(this)
        } else {
            session?.addMemberListener(this)
        }
        if (largeNodeMode) {
            if (useScreenSelector) {
                // If there is no selector, resume returns here and skips refreshVisibility,
                // leaving visibility as it was.
                val selector: LargeScreenNodeSelector = LargeScreenNodeSelector.getInstance(session) ?: return
                selector.addListener(this)
                // The node is seeded from the current first-screen state, because changes made
                // before registration were not delivered.
                largeNode = selector.getScreenNode(LargeScreenNodeSelector.Screen.Screen1)
            } else {
                val manager: MoziRunningLargeNodeManager = MoziRunningLargeNodeManager.get(session) ?: return
                manager.addOnLargeNodeChangedListener(this)
                largeNode = manager.largeNode
            }
        }
        refreshVisibility()
    }

    override fun pause(pauseContext: IPauseContext?) {
        if (memberStateListenerEnabled) {
            session?.self?.removeStateChangeListener(this)
        } else {
            session?.removeMemberListener(this)
        }
        if (useScreenSelector) {
            // These early returns only skip removing the node listener; the member listener has
            // already been removed above.
            val selector: LargeScreenNodeSelector = LargeScreenNodeSelector.getInstance(session) ?: return
            selector.removeListener(this)
        } else {
            val manager: MoziRunningLargeNodeManager = MoziRunningLargeNodeManager.get(session) ?: return
            manager.removeOnLargeNodeChangedListener(this)
        }
    }

    override fun onStateChange(evt: ConfMember.StateChangeEvent?) {
        // This listener is attached to the self member, so only its camera state changes need to
        // be checked.
        if (evt?.type === ConfMember.StateType.Camera) {
            refreshVisibility()
        }
    }

    override fun onMemberStateChange(evt: ConfMember.StateChangeEvent?) {
        // The member listener covers the whole session, so camera events from other members are
        // filtered out by the isSelf check.
        if (evt?.type === ConfMember.StateType.Camera) {
            val member: ConfMember? = evt.member
            if (member != null && member.isSelf) {
                refreshVisibility()
            }
        }
    }

    private fun refreshVisibility() {
        val session: IConfSession = session ?: return
        val largeNode: MemberNode = largeNode ?: return
        // Example: the large node is self and the camera is open, but the node's selected video
        // type is not "camera". Then isCameraActive is false and the button hides.
        val isSelfCameraOn: Boolean = largeNode.member?.isSelf == true && session.isCameraOpen
        val isCameraActive: Boolean = largeNode.selectedVideoType == "camera"
        rootView.visibility = if (isSelfCameraOn && isCameraActive) View.VISIBLE else View.GONE
    }

    override fun onMemberAdd(member: ConfMember?) {}

    override fun onMemberRemove(member: ConfMember?) {}

    override fun onNodeChange(screen: LargeScreenNodeSelector.Screen, previous: MemberNode?, current: MemberNode?) {
        // Only the first screen drives this view, which matches the node that resume reads from
        // the selector.
        if (screen != LargeScreenNodeSelector.Screen.Screen1) return
        largeNode = current
        refreshVisibility()
    }

    override fun onLargeNodeChanged(previous: MemberNode?, current: MemberNode?) {
        // A null current node makes refreshVisibility return early, so the view keeps whatever
        // visibility it last had.
        largeNode = current
        refreshVisibility()
    }
}

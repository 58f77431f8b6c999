/*
 * Hosts the in-conference control panel. It builds a root layout and stacks a toolbar from
 * ConfToolbarController onto it. Depending on the session, it also adds bars for collaborative
 * sharing, screencast sharing and door-guard guest control. Bars not needed at creation can be
 * added later from the listener callbacks registered in onViewCreated. While collaboration is
 * active, a global-layout listener on the activity content view hides the bars when the soft
 * keyboard appears and restores them when it goes away. Lifecycle and hidden-state changes pause
 * and resume the toolbar, and onDestroyView unregisters listeners and releases the panels.
 */
package com.alibaba.android.teleconf.mozi.panel.control

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.Filter
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager.ICollaborativeManager.CollaborativeChangedListener
import com.alibaba.android.teleconf.widget.AbstractTeleConfView.InitContext
import com.alibaba.android.teleconf.widget.AbstractTeleConfView.InitContextProvider
import unnamed.ActivityResult
import unnamed.ActivityUtils
import unnamed.CollaborativeManager
import unnamed.CollaborativeNode
import unnamed.CollaborativeShareInfoBar
import unnamed.ConferenceFeatureFlags
import unnamed.ConfToolbarController
import unnamed.ConfUtils
import unnamed.DoorGuardUtil
import unnamed.GuestControlBar
import unnamed.ResourceIds3
import unnamed.ScreencastShareInfoBar
import unnamed.StatusBarUtils
import unnamed.ThemeColors

open class MoziVideoConfRunningControlFragment : DingtalkBaseFragment(), IConfSession.MemberListener,
    CollaborativeChangedListener, InitContextProvider {
    private lateinit var rootView: ViewGroup
    private var shareMoreView: GuestControlBar? = null
    private var colPanel: CollaborativeShareInfoBar? = null
    private var memberPanel: ScreencastShareInfoBar? = null
    /**
     * Holds the last keyboard state seen by keyboardListener, so bars are hidden or shown only on
     * a transition and not on every layout pass.
     */
    private var keyboardShowing = false
    private var collaborativeManager: CollaborativeManager? = null
    private val controlPanel: ConfToolbarController = ConfToolbarController()
    /**
     * When true, the toolbar is also paused while the keyboard is up and resumed when it hides;
     * the flag is read once, when the fragment is constructed.
     */
    private val suspendOnKeyboard: Boolean =
        ConferenceFeatureFlags.isNewUserGuideHiddenWhenViewGone()
    /**
     * Captured when the fragment is constructed; several calls below read ConfEngine's current
     * session again instead, so the two can differ if the current session changes.
     */
    private var session: IConfSession? = ConfEngine.getInstance().currentSession
    /**
     * Updated only on pad layouts; onConfigurationChanged treats null as a change, though the
     * field starts at 0.
     */
    private var lastOrientation: Int? = 0
    final override fun getLayoutId(): Int {
        return ResourceIds3.LayoutResources.teleconf_fragment_mozi_video_conf_running_control
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base fragment inflates getLayoutId(); the cast requires its root to be a ViewGroup,
        // since every panel is added to it as a child.
        val parent = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        rootView = parent
        // On pad layouts the starting orientation is recorded, so the first configuration change
        // can be compared against it.
        val isLandscapeOrder = isConfPadLayout()
        if (isLandscapeOrder) {
            val configuration = resources.configuration
            lastOrientation = configuration?.orientation ?: 0
        }
        collaborativeManager = CollaborativeManager.get(session)
        // If collaboration is already running when the view is built, the bar and the keyboard
        // listener are set up now; otherwise onColChanged does this when a node first appears.
        if (collaborativeManager?.isCollaborating == true) {
            colPanel = CollaborativeShareInfoBar()
            addColPanel(parent)
            activity?.window?.decorView?.findViewById<View>(android.R.id.content)?.viewTreeObserver?.addOnGlobalLayoutListener(
                keyboardListener
            )
        }
        // The screencast bar is added here only if the session yields a member passing
        // ConfMemberFilter and it is a tele-conf session; otherwise onMemberStateChange can add it
        // later.
        session?.getMember(ConfMemberFilter)?.let {
            if (ConfUtils.isTeleConfSession(ConfEngine.getInstance().currentSession)) {
                memberPanel = ScreencastShareInfoBar()
                memberPanel?.init(activity)
                memberPanel?.setSession(ConfEngine.getInstance().currentSession)
                parent.addView(memberPanel?.shareInfoBar)
            }
        }
        // Access control is checked on the field and again on a local copy, which smart-casts the
        // session to non-null for InitContext.
        if (ConferenceFeatureFlags.isDoorGuardEnabled() && DoorGuardUtil.isDeviceAccessControl(session)) {
            val context = context
            if (context != null) {
                val doorGuardSession = session
                if (doorGuardSession != null && DoorGuardUtil.isDeviceAccessControl(doorGuardSession)) {
                    shareMoreView = GuestControlBar()
                    shareMoreView?.initialize(
                        InitContext(
                            context, this,
                            parent, fragmentManager, doorGuardSession
                        )
                    )
                    shareMoreView?.view?.let {
                        parent.addView(it)
                    }
                }
            }
        }
        // The flag picks whether the toolbar's dialogs go through this fragment's child manager or
        // through the manager it is attached to.
        val suitableFragmentManager =
            if (ConferenceFeatureFlags.isShareDialogFullyShownFixEnabled()) {
                childFragmentManager
            } else {
                fragmentManager
            }
        context?.let {
            controlPanel.attach(it, this, suitableFragmentManager, ConfEngine.getInstance().currentSession)
        }
        // Appended last, so the toolbar draws above the bars added before it; the collaborative
        // bar is inserted at index 0 and lies beneath everything.
        controlPanel.toolbarLayout?.let {
            parent.addView(it)
        }
        return parent
    }

    /**
     * Returns null while no context is attached; rootView is lateinit, so a read before
     * onCreateView has run throws instead.
     */
    override val initContext: InitContext?
        get() {
        val context = context ?: return null
        return InitContext(context, this, rootView, childFragmentManager, session)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered only once the view exists, because both callbacks add bars to the fragment's
        // view.
        collaborativeManager?.addChangedListener(this)
        session?.addMemberListener(this)
    }

    private fun addColPanel(parent: ViewGroup) {
        colPanel?.let {
            it.bind(activity)
            it.bindSession(ConfEngine.getInstance().currentSession)
            // Index 0 puts the collaborative bar under all other children, whether it is added at
            // creation or later from onColChanged.
            parent.addView(it.view, 0)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isConfPadLayout()) {
            // Tabs are refreshed only when the orientation value really changes, e.g. from 1
            // (portrait) to 2 (landscape); repeated callbacks with the same orientation do
            // nothing.
            val order =
                lastOrientation == null || lastOrientation != newConfig.orientation
            if (order) {
                lastOrientation = newConfig.orientation
                controlPanel.refreshTabs()
            }
        }
    }

    override fun onColChanged(oldCol: CollaborativeNode?, newCol: CollaborativeNode?) {
        val view = view
        // Creates the bar lazily the first time a node appears, provided the view is already
        // built.
        if (colPanel == null && newCol != null && view is ViewGroup) {
            colPanel = CollaborativeShareInfoBar()
            addColPanel(view)
        }
        colPanel?.onColChanged(oldCol, newCol)
        // The keyboard listener is added when collaboration starts (null to non-null) and removed
        // when it ends; a switch between two non-null nodes leaves it as it is.
        if (oldCol == null && newCol != null) {
            if (activity != null) {
                activity!!.window.decorView.findViewById<View>(android.R.id.content).viewTreeObserver.addOnGlobalLayoutListener(
                    keyboardListener
                )
            }
        } else if (oldCol != null && newCol == null) {
            removeKeyboardListener()
        }
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        if (event == null || event.member == null) {
            return
        }
        val view = view
        // A late-created bar is inserted at index 0 rather than appended, so it stays beneath the
        // toolbar.
        if (memberPanel == null && view is ViewGroup && ConfUtils.isTeleConfSession(session) && ConfUtils.isInteractiveMember(
                event.member
            )
        ) {
            memberPanel = ScreencastShareInfoBar()
            memberPanel?.init(activity)
            memberPanel?.setSession(ConfEngine.getInstance().currentSession)
            view.addView(memberPanel?.shareInfoBar, 0)
        }
        // Every non-null event is forwarded, including the one that just caused the bar to be
        // created.
        memberPanel?.onMemberStateChange(event)
    }

    override fun onMemberAdd(member: ConfMember?) {}

    override fun onMemberRemove(member: ConfMember?) {}
    /**
     * Called from onDestroyView whether or not collaboration ever registered the listener.
     */
    private fun removeKeyboardListener() {
        if (activity == null) {
            return
        }
        activity!!.window.decorView.findViewById<View>(android.R.id.content).viewTreeObserver.removeOnGlobalLayoutListener(
            keyboardListener
        )
    }

    /**
     * The lazy delegate keeps one listener instance, so the object passed to
     * removeOnGlobalLayoutListener is the same one that was added.
     */
    private val keyboardListener: ViewTreeObserver.OnGlobalLayoutListener by lazy {
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 判断窗口可见区域大小
                if (activity == null) {
                    return
                }
                val window = activity!!.window
                val decorView = window.decorView
                val screenHeight = decorView.height
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                // Example: a decor height of 2400 and a visible-frame bottom of 1500 give 900,
                // which is over 300, so the keyboard counts as shown.
                val heightDifference = screenHeight - rect.bottom

                // 如果屏幕高度和Window可见区域高度差 > 300px，就说明软键盘显示了出来
                if (heightDifference > 300) {
                    // Bars are hidden only on the change from hidden to shown; later layout passes
                    // with the keyboard still up just return.
                    if (!keyboardShowing) {
                        colPanel?.setBarVisible(false)
                        controlPanel.toolbarLayout?.visibility = View.GONE
                        if (suspendOnKeyboard) {
                            controlPanel.pause(null)
                        }
                    }
                    keyboardShowing = true
                    return
                }
                // 软键盘隐藏了
                if (keyboardShowing) {
                    colPanel?.setBarVisible(true)
                    controlPanel.toolbarLayout?.visibility = View.VISIBLE
                    if (suspendOnKeyboard) {
                        controlPanel.resume(null)
                    }
                    keyboardShowing = false
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Status bar colour comes from the theme attribute, with conf_control_bg_color as the
        // fallback resource.
        if (activity != null) {
            StatusBarUtils.setStatusBarColor(
                activity!!,
                ThemeColors.resolveColor(
                    context,
                    ResourceIds3.AttrIds.tele_ui_attr_bg_tabbar_color,
                    ResourceIds3.ColorIds.conf_control_bg_color
                )
            )
        }
    }

    /**
     * A hidden fragment pauses the toolbar the same way onPause does, and showing it again resumes
     * it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            pauseControls()
        } else {
            resumeControls()
        }
    }

    override fun onResume() {
        super.onResume()
        resumeControls()
    }

    private fun resumeControls() {
        controlPanel.resume(null)
        // Resuming also refreshes the screencast bar if one exists.
        memberPanel?.refresh()
    }

    override fun onPause() {
        super.onPause()
        pauseControls()
    }

    private fun pauseControls() {
        controlPanel.pause(null)
    }

    /**
     * The three arguments are repackaged into an ActivityResult and handed to the toolbar
     * controller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = ActivityResult()
        result.requestCode = requestCode
        result.resultCode = resultCode
        result.data = data
        controlPanel.onActivityResult(result)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The toolbar is removed as a state listener of the self member only when its layout is
        // enabled.
        if (controlPanel.isLayoutEnabled()) {
            controlPanel.confSession?.self?.removeStateChangeListener(controlPanel)
        }
        colPanel?.release()
        // Cleared so a recreated view gets a fresh collaborative bar from onCreateView or
        // onColChanged.
        colPanel = null
        // Observers are unregistered, but the reference stays unless the flag below is on; a kept
        // memberPanel stops onMemberStateChange from adding a bar to a recreated view.
        memberPanel?.unregisterObservers()
        collaborativeManager?.removeChangedListener(this)
        session?.removeMemberListener(this)
        removeKeyboardListener()
        // The member panel reference is dropped only under this flag.
        if (fixMemoryLeak.value) {
            memberPanel = null
        }
    }

    /**
     * The flag is read on first access and then cached for the fragment's lifetime.
     */
    private val fixMemoryLeak: Lazy<Boolean> = lazy {
        ConferenceFeatureFlags.isMemoryLeakFixEnabled()
    }
    /**
     * Pad layout needs both the feature flag and a pad device; the result is computed once and
     * cached.
     */
    private val isConfPadLayoutOpt: Lazy<Boolean> = lazy {
        ConferenceFeatureFlags.isPadConfLayoutOptimizeEnabled() && ActivityUtils.isPadDevice()
    }

    private fun isConfPadLayout(): Boolean {
        return isConfPadLayoutOpt.value
    }

    private object ConfMemberFilter : Filter<ConfMember> {
        override fun filter(o: ConfMember?): Boolean {
            // The cast means a null member throws instead of being filtered out.
            return ConfUtils.isInteractiveMember(o as ConfMember)
        }
    }
}

/*
 * Builds and drives the title bar of a running video conference: a row of left buttons, a centre
 * title view and a row of right buttons, each an AbstractTeleConfView placed into the fragment's
 * layout. onCreateView chooses the button lists from feature flags, device type and session state,
 * initialises every view with one shared InitContext, adds their views with padding and hands both
 * button areas to a ContainerLayoutAdjuster. While the session is not yet Running or Calling, a
 * joining view with animated dots replaces the centre view. Conference-state and network-status
 * callbacks later hide that view, or show it again with a disconnection message. Fragment
 * lifecycle and hidden-state changes reach every child view through forEachView as start, resume,
 * pause and stop calls.
 */
package com.alibaba.android.teleconf.mozi.panel.title

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.dingtalkui.activity.BaseUIActivity
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IStoppable
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.mozi.confnotice.CallingNoticeView
import com.alibaba.android.teleconf.mozi.manager.ConfNetworkManager
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu
import com.alibaba.android.teleconf.mozi.v3.conf.running.IFullScreenConsumer
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import com.alibaba.android.teleconf.widget.DotsProgressBar

import unnamed.ActivityUtils
import unnamed.AudioSwitchView
import unnamed.CollectLogView
import unnamed.ConferenceFeatureFlags
import unnamed.ConfRunningTitleView
import unnamed.ContainerLayoutAdjuster
import unnamed.Dimens
import unnamed.ExitButtonView
import unnamed.FullScreenBackView
import unnamed.LayoutSwitchButtonView
import unnamed.Logger
import unnamed.MinimizeButtonView
import unnamed.R
import unnamed.ResourceUtils
import unnamed.SessionGrayFlags
import unnamed.ThemeColors
import unnamed.ViewDimens

/**
 * desc   : 视频会议标题栏 Fragment
 */
class MoziVideoConfRunningTitleFragment :
    DingtalkBaseFragment(), IConfSession.ConfStateListener, IUpdatable,
    ConfNetworkManager.NetworkStatusListener, IFullScreenConsumer {

    /**
     * Set once in onCreateView from the OPT_JOINING_CONF_UI session gray key; onDestroyView also
     * uses it to decide whether to remove the state listener.
     */
    private var joiningConfUi: Boolean = false
    /**
     * When true, the audio button is made invisible while joining, and hideJoiningView makes it
     * visible again.
     */
    private var hideAudioButton: Boolean = false
    /**
     * True from the moment the joining view appears until onStateChange clears it, which only
     * happens when networkManagerEnabled; while true, network callbacks are ignored and resume
     * skips the connectivity sync.
     */
    private var joining: Boolean = false
    private var titleContainer: FrameLayout? = null
    /**
     * Null until showJoiningView inflates it; showJoiningTitle inflates it on demand if it is
     * still null.
     */
    private var joiningView: View? = null
    /**
     * Only looked up when networkManagerEnabled, so otherwise setting the title text does nothing.
     */
    private var joiningTitleView: TextView? = null
    private var dotsProgressBar: DotsProgressBar? = null

    private var confSession: IConfSession? = null

    private var switchLayoutEnabled: Boolean = false

    /**
     * Taken from a session gray flag in onCreateView; it selects the right-hand layout with the
     * calling notice and the reconnect wording of network messages.
     */
    private var inCalling = false

    /**
     * Held as a field so the same instance sits in both the default and the pad left list, and its
     * visibility can be toggled while joining.
     */
    private val mAudioButton = AudioSwitchView()
    /**
     * A var because onCreateView may replace it before any view is initialised.
     */
    private var mLeftViews: List<AbstractTeleConfView> = listOf(
        MinimizeButtonView(),
        FullScreenBackView(),
        mAudioButton
    )
    private val mCenterView = ConfRunningTitleView()
    /**
     * Chosen at construction from the lighting-capture flag; onCreateView replaces it whenever
     * inCalling is true.
     */
    private var mRightViews: List<AbstractTeleConfView> =
        if (ConferenceFeatureFlags.isConfLightingCaptureEnabled()) {
        listOf(
            CollectLogView(),
            ExitButtonView()
        )
    } else {
        listOf(
            ExitButtonView()
        )
    }

    /**
     * Receives both button areas in onCreateView and every configuration change afterwards.
     */
    private val mControlHelper = ContainerLayoutAdjuster()

    private val fixMemoryLeak = lazy { ConferenceFeatureFlags.isMemoryLeakFixEnabled() }

    /**
     * Read eagerly at construction, unlike the lazy flags around it, which are read on first use.
     */
    private val networkManagerEnabled = ConferenceFeatureFlags.isConfConnectErrorPromptOptEnabled()

    private val enablePadFeaturePrimarySwitch = lazy {
        ConferenceFeatureFlags.isPadFeatureV2Enabled()
    }

    private val fixLegacyOrientationBug = lazy {
        ConferenceFeatureFlags.isLegacyOrientationFixEnabled()
    }

    final override fun getLayoutId(): Int {
        return R.layout.teleconf_fragment_mozi_video_conf_running_title
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Cast to ViewGroup because the button areas and the title container are looked up and
        // filled beneath it.
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
            as ViewGroup
        val engine = ConfEngine.getInstance()
        confSession = engine.getConfSession()

        // The layout switch button needs both the flag and a pad device, plus the menu being
        // available for this session.
        switchLayoutEnabled = ConferenceFeatureFlags.isPadConfLayoutOptimizeEnabled()
                && ActivityUtils.isPadDevice()

        // Replaced before initView runs, so only the final list is initialised; the audio button
        // instance is reused.
        if (switchLayoutEnabled && ConfMenu.isMenuAvailable(ConfMenu.Menu.SwitchLayout, confSession)) {
            mLeftViews = listOf(
                MinimizeButtonView(),
                FullScreenBackView(),
                mAudioButton,
                LayoutSwitchButtonView()
            )
        }

        inCalling = SessionGrayFlags.isCallingMembersNoticeOptEnabled(confSession)

        // This overrides the lighting-capture choice: pads get only an exit button, other devices
        // get a calling notice followed by an exit button.
        if (inCalling) {
            val rightViews = ArrayList<AbstractTeleConfView>()
            if (!ActivityUtils.isPadDevice()) {
                rightViews.add(CallingNoticeView.create(CallingNoticeView.OnCallingShowType.NORMAL))
            }
            rightViews.add(ExitButtonView())
            mRightViews = rightViews
        }

        // With no context, no child view is initialised, although their views are still requested
        // below.
        context?.let {
            val initContext = AbstractTeleConfView.InitContext(
                it,
                this,
                contentView,
                fragmentManager,
                confSession
            )
            mLeftViews.forEach { view ->
                view.initView(initContext)
            }
            mCenterView.initView(initContext)
            mRightViews.forEach { view ->
                view.initView(initContext)
            }
        }

        if (enablePadFeaturePrimarySwitch.value) {
            contentView.layoutParams?.height = ViewDimens.titleBarHeight
        }


        // 左侧按钮区域
        val leftButtonArea = contentView.findViewById<LinearLayout>(
            R.id.ll_left_button_area
        )
        // Each left view gets buttonPadding on all four sides; views whose getView returns null
        // are skipped.
        mLeftViews.forEach {
            it.getView()?.let { view ->
                val marginLeft = Dimens.buttonPadding
                val marginRight = Dimens.buttonPadding
                view.setPadding(marginLeft, marginLeft, marginRight, marginRight)
                leftButtonArea.addView(view)
            }
        }

        // 右侧按钮区域
        val rightButtonArea = contentView.findViewById<LinearLayout>(
            R.id.ll_right_button_area
        )
        mRightViews.forEach {
            val view = it.getView()
            view?.let { v ->
                val marginLeft = Dimens.buttonPadding

                // A CallingNoticeView gets only end padding of noticeEndPadding; every other view
                // gets uniform buttonPadding.
                if (inCalling) {
                    if (it is CallingNoticeView) {
                        v.setPadding(0, 0, Dimens.noticeEndPadding, 0)
                    } else {
                        val marginRight = Dimens.buttonPadding
                        v.setPadding(marginLeft, marginLeft, marginRight, marginRight)
                    }
                } else {
                    val marginRight = Dimens.buttonPadding
                    v.setPadding(marginLeft, marginLeft, marginRight, marginRight)
                }
                rightButtonArea.addView(v)
            }
        }


        titleContainer = contentView.findViewById(R.id.ll_conf_title)
        // With the legacy orientation fix, the container fills its parent's height and the centre
        // view is later added as MATCH_PARENT in both directions.
        if (isLegacyOrientationFixEnabled()) {
            titleContainer?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        val sessionConfig = confSession?.sessionConfig
        // False whenever the session or its config is null.
        joiningConfUi = sessionConfig != null &&
                sessionConfig.getProperty(SessionConfig.GrayKey.OPT_JOINING_CONF_UI)
        if (joiningConfUi) {
            val state = confSession?.getState()
            // Only a session that is not yet Running or Calling gets the listener and the joining
            // view; otherwise the share guide shows at once.
            if (state != IConfSession.ConfState.Running && state != IConfSession.ConfState.Calling) {
                confSession?.addConfStateListener(this)
                showJoiningView(inflater)
                // Comparing with true treats a missing session config as false.
                hideAudioButton =
                    confSession?.sessionConfig
                        ?.getProperty(SessionConfig.GrayKey.OPT_JOINING_CONF_UI_HIDE_AUDIO_BTN) == true

                if (hideAudioButton) {
                    // INVISIBLE keeps the button's space, so the left row does not shift while
                    // joining.
                    mAudioButton.getView()?.visibility = View.INVISIBLE
                }

                joining = true
            } else {
                mCenterView.showShareGuide()
            }
        } else {
            mCenterView.showShareGuide()
        }

        // The centre view is added after any joining view, so it comes later in the FrameLayout's
        // drawing order.
        if (isLegacyOrientationFixEnabled()) {
            // The centre view fills the title container in both directions.
            val centerLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            titleContainer?.addView(mCenterView.getView(), centerLayoutParams)
        } else {
            titleContainer?.addView(mCenterView.getView())
        }


        // Attached only after both areas are filled; the first configuration is dispatched later,
        // in onActivityCreated.
        mControlHelper.attachContainers(leftButtonArea, rightButtonArea, confSession)

        return contentView
    }

    private fun showJoiningView(inflater: LayoutInflater?) {
        // Inflated with attachToRoot false and added explicitly afterwards; with a null inflater,
        // joiningView stays null and the calls below do nothing.
        joiningView = inflater?.inflate(
            R.layout.teleconf_video_conf_joining_title,
            titleContainer,
            false
        )
        if (networkManagerEnabled) {
            joiningTitleView = joiningView?.findViewById(R.id.conf_joining_title)
        }
        dotsProgressBar = joiningView?.findViewById(R.id.dots_progress_bar)
        // Three dots, all shown.
        dotsProgressBar?.setDotsCount(3)
        dotsProgressBar?.setShowDotsCount(3)
        titleContainer?.addView(joiningView)
        dotsProgressBar?.startProgress()
        mCenterView.hideView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? BaseUIActivity)?.let {
            it.setImmersiveStatusBarBackgroundColor(
                ThemeColors.resolveColor(
                    context,
                    R.attr.tele_ui_attr_bg_tabbar_color,
                    R.color.conf_control_bg_color
                )
            )
        }

        // onConfigurationChanged fires only on later changes, so the current configuration is sent
        // once here.
        context?.resources?.configuration?.let {
            dispatchConfiguration(it)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dispatchConfiguration(newConfig)
    }

    private fun dispatchConfiguration(config: Configuration) {
        mControlHelper.onConfigurationChanged(config)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding runs pause before stop and showing runs start before resume, the same order as
        // the fragment lifecycle.
        if (hidden) {
            pause()
            stop()
        } else {
            start()
            resume()
        }
    }

    override fun onStart() {
        super.onStart()
        start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (ConferenceFeatureFlags.isMemLeakFix0728Enabled()) {
            mCenterView.statusTagBinder.unregisterStateListener()
            mCenterView.statusTagPresenter.stop()
        }

        // The listener is only registered under joiningConfUi; removing it covers the case where
        // registration happened.
        if (joiningConfUi) {
            confSession?.removeConfStateListener(this)
        }

        if (fixMemoryLeak.value) {
            dotsProgressBar = null
        }
    }

    private fun start() {
        forEachView { view ->
            (view as? IStoppable)?.start(null)
        }
    }

    override fun onResume() {
        super.onResume()
        resume()
    }

    private fun resume() {
        // The listener is added on every resume and removed in pause, so it is only active while
        // resumed.
        if (networkManagerEnabled) {
            val manager = ConfNetworkManager.get(confSession)
            if (manager != null) {
                manager.addNetworkStatusListener(this)
                // Syncs the title with current connectivity at once, except while joining, when
                // onStateChange reconciles instead.
                if (!joining) {
                    updateNetworkState(manager.isConnected())
                }
            }
        }

        forEachView { view ->
            (view as? ISuspendable)?.resume(null)
        }
    }

    private fun updateNetworkState(connected: Boolean) {
        if (connected) {
            hideJoiningView()
        } else {
            val text = if (inCalling) {
                ResourceUtils.getString(R.string.dt_conf_network_reconnect)
            } else {
                ResourceUtils.getString(R.string.dt_conf_network_broken_tip)
            }
            showJoiningTitle(text)
        }
    }

    override fun onPause() {
        super.onPause()
        pause()
    }

    private fun pause() {
        if (networkManagerEnabled) {
            val manager = ConfNetworkManager.get(confSession)
            if (manager != null) {
                manager.removeNetworkStatusListener(this)
            }
        }

        forEachView { view ->
            (view as? ISuspendable)?.pause(null)
        }
    }

    override fun onStop() {
        super.onStop()
        stop()
    }

    private fun stop() {
        forEachView { view ->
            (view as? IStoppable)?.stop(null)
        }
    }

    /**
     * Visits left views, then the centre view, then right views.
     */
    private fun forEachView(block: (AbstractTeleConfView) -> Unit) {
        mLeftViews.forEach(block)
        block(mCenterView)
        mRightViews.forEach(block)
    }

    override fun update(updateParam: IUpdateParam?) {
        // Children receive null rather than updateParam.
        forEachView { view ->
            (view as? IUpdatable)?.update(null)
        }
    }

    override fun onStateChange(
        oldStatus: IConfSession.ConfState?,
        newStatus: IConfSession.ConfState?
    ) {
        if (newStatus == IConfSession.ConfState.Running
            || newStatus == IConfSession.ConfState.Calling) {
            // With the network manager, the first Running or Calling state ends joining and syncs
            // the title; a missing manager counts as connected, which hides the joining view.
            if (networkManagerEnabled) {
                if (joining) {
                    joining = false
                    val manager = ConfNetworkManager.get(confSession)
                    updateNetworkState(manager?.isConnected() ?: true)
                }
            } else {
                // Without the network manager, the joining view is hidden once and the reference
                // dropped, so later transitions do nothing.
                if (joiningView != null) {
                    hideJoiningView()
                    joiningView = null
                }
            }
        }
    }

    private fun showJoiningTitle(text: String) {
        // While the joining view is already visible, the title text is left unchanged.
        if (joiningView?.visibility == View.VISIBLE) {
            return
        }
        // Inflated on demand, for example when the joining UI key was off and the network drops
        // later.
        if (joiningView == null) {
            showJoiningView(LayoutInflater.from(context))
        }
        joiningView?.visibility = View.VISIBLE
        joiningTitleView?.text = text
        dotsProgressBar?.startProgress()
        // The audio button is made visible whenever a disconnection title shows.
        mAudioButton.getView()?.visibility = View.VISIBLE
        mCenterView.hideView()
    }

    private fun hideJoiningView() {
        joiningView?.visibility = View.GONE
        dotsProgressBar?.stopProgress()
        if (hideAudioButton) {
            mAudioButton.getView()?.visibility = View.VISIBLE
        }
        mCenterView.showShareGuide()
    }

    override fun onNetworkStatusChanged(connected: Boolean, source: ConfNetworkManager.Source) {
        if (joining) {
            Logger.log("MoziVideoConfRunningTitleFragment", "onNetworkStatusChanged is joining")
            return
        }
        Logger.log("MoziVideoConfRunningTitleFragment", "onNetworkStatusChanged enabled=$connected")
        if (connected) {
            hideJoiningView()
        } else {
            // Message choice: inCalling gives reconnect; otherwise an Lwp or System source gives
            // the broken-network tip and any other source gives the connecting tip, whereas
            // updateNetworkState uses the broken tip regardless of source.
            val text = if (inCalling) {
                ResourceUtils.getString(R.string.dt_conf_network_reconnect)
            } else if (source == ConfNetworkManager.Source.Lwp ||
                source == ConfNetworkManager.Source.System) {
                ResourceUtils.getString(R.string.dt_conf_network_broken_tip)
            } else {
                ResourceUtils.getString(R.string.dt_conf_network_connecting_tip)
            }
            showJoiningTitle(text)
        }
    }

    /**
     * Forwards to the parent fragment only if it implements IFullScreenConsumer; otherwise the
     * call is dropped.
     */
    override fun toggleFullScreen(fullScreen: Boolean?) {
        (parentFragment as? IFullScreenConsumer)?.toggleFullScreen(fullScreen)
    }

    private fun isLegacyOrientationFixEnabled(): Boolean {
        return fixLegacyOrientationBug.value
    }

    companion object
}

/*
 * Drives the share-screen button in a conference control bar. It binds the icon and label, routes
 * taps either to a share dialog or to restarting an ongoing screen cast, and keeps the label in
 * step with publishing and collaboration state. initView must run first, because it fills the
 * lateinit views and stores the session that resume, pause and the callbacks use. resume registers
 * this view as screencast observer and collaboration listener and refreshes the button, while
 * pause removes both. A screen-capture result with request code 1 either starts the cast or
 * reports it stopped.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.service.ScreencastService
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.moban.interfaces.IListenActivityResultView
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.mozi.guide.TeleNewerGuidePresenter
import com.alibaba.android.teleconf.mozi.panel.control.IMoziControlFragmentClick
import com.alibaba.android.teleconf.mozi.panel.control.MoziVideoConfShareTabContainerFragment
import com.alibaba.android.teleconf.mozi.panel.control.ShareTabBottomDialogFragment
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager.ICollaborativeManager
import com.alibaba.android.teleconf.mozi.v3.widget.RedDotLinearLayout
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 分享屏幕
 */
class ShareTabView : AbstractTeleConfView(), ScreencastService.ScreencastObserver,
    IListenActivityResultView, ISuspendable, ICollaborativeManager.CollaborativeChangedListener {
    /**
     * Filled in initView; reading these views earlier throws because they are lateinit.
     */
    private lateinit var iconTextView: TextView
    private lateinit var redDotLayout: RedDotLinearLayout
    private lateinit var descTextView: TextView

    /**
     * A single handler is reused for every restart, and its plugin context is replaced on each
     * shareScreen call.
     */
    private val shareScreenHandler = ScreenShareClickListener()

    /**
     * Stays null until initView, and every later use goes through safe calls.
     */
    private var conferenceSession: IConfSession? = null
    /**
     * Whether the current collaboration node belongs to self; it is set in resume and onColChanged
     * and read by refreshShareButton.
     */
    private var isSelfSharing = false

    /**
     * The guide is only created while deprecated action tips are still present; a null presenter
     * turns every guide call into a no-op.
     */
    private var guidePresenter: TeleNewerGuidePresenter? = if (!ConferenceFeatureFlags.isDeprecatedActionTipsRemoved()) {
        GuidePresenterImpl()
    } else {
        null
    }

    /**
     * The flag is read once, lazily, on first access, and that value is kept afterwards.
     */
    private val isFeatureEnabled by lazy {
        ConferenceFeatureFlags.isControlTabsFastClickFixEnabled()
    }

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)

        iconTextView = rootView.findViewById(R.id.tv_icon)
        redDotLayout = rootView.findViewById(R.id.red_dot_layout)
        descTextView = rootView.findViewById(R.id.tv_label)

        iconTextView.setText(ResourceUtils.getString(R.string.TL_share_screen_start_24))
        descTextView.setText(ResourceUtils.getString(R.string.dt_conf_device_share))

        // cater for v2 layout
        descTextView.layoutParams = descTextView.layoutParams.also { it.width = ViewGroup.LayoutParams.MATCH_PARENT }

        // The red dot appears only when action tips are not removed and feature hints are allowed.
        if (!ConferenceFeatureFlags.isDeprecatedActionTipsRemoved() && !ConfFeatureHelper.isFeatureHintDisabled()) {
            redDotLayout.show()
        }

        // This flag is read once, when the listener is built, not on every click.
        val isShareFromMemberFixEnabled = ConferenceFeatureFlags.isShareFromNotHostMemberFixEnabled()
        rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clicks are ignored unless the view sits in a live FragmentActivity, which the
                // dialogs need.
                val fragmentActivity = rootView.context as? FragmentActivity ?: return
                if (!ActivityUtils.isActivityValid(fragmentActivity)) {
                    return
                }

                // With the fix flag on, rapid repeat taps are dropped before tracking, so they are
                // not counted.
                if (isFeatureEnabled && ViewUtils.isFastClick()) {
                    return
                }
                EventTracker2.track("a21hs.b61281006", "share", null)

                // When sharing is restricted, only a host may continue; a missing session or self,
                // or a non-host, gets the forbidden tip and stops here.
                if (isShareFromMemberFixEnabled && ConfFeatureUtils.isScreenShareRestricted(initContext.confSession)) {
                    val session = initContext.confSession
                    if (session == null) {
                        NotifyManager.getInstance().commonNotify(R.string.dt_mozi_share_forbidden_tips)
                        return
                    }
                    val self = session.self
                    if (self == null || !self.isHost(true)) {
                        NotifyManager.getInstance().commonNotify(R.string.dt_mozi_share_forbidden_tips)
                        return
                    }
                }

                // Any tap that passes the checks clears hints, the red dot and the guide before
                // opening a share path.
                ConfFeatureHelper.hideHints()
                redDotLayout.hide()
                guidePresenter?.dismiss(true)

                // Tele conference sessions always go to the dialog and never take the restart
                // path.
                if (ConfUtils.isTeleConfSession(initContext.confSession)) {
                    showShareDialog(initContext, fragmentActivity)
                    return
                }

                // 由开始屏幕分享变为重新屏幕分享
                val selfState = conferenceSession?.self?.publishState
                // Example: if self is already ScreenPublished, the tap restarts the cast through
                // shareScreen; any other state opens the dialog.
                if (selfState == ConfMember.PublishState.ScreenPublished) {
                    shareScreen(initContext)
                } else {
                    showShareDialog(initContext, fragmentActivity)
                }
            }
        })

        // The click listener reads this field when a tap happens, so it sees the value stored
        // here.
        conferenceSession = initContext.confSession

        guidePresenter?.create(conferenceSession, rootView)

        // 添加分享屏幕菜单
        if (ConfMenu.isCompactMenuEnabled()) {
            // Registers the Share entry with the session's menu registry when the compact menu is
            // enabled.
            val menuRegistry = MenuRegistry.getInstance(conferenceSession)
            menuRegistry?.addMenu(ConfMenu.Menu.Share)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.teleconf_layout_mozi_video_conf_bottom_control_tab_v2
    }

    private fun shareScreen(initContext: AbstractTeleConfView.InitContext) {
        EventTracker2.track("a21hs.b61281006", "shareScreen", null)
        // A fresh click context carries the host context, fragment, fragment manager and session
        // to the handler, and onClick(null) then runs its share flow.
        shareScreenHandler.setPluginContext(IMoziControlFragmentClick.ClickContext().apply {
            context = initContext.context
            fragment = initContext.fragment
            fragmentManager = initContext.fragmentManager
            session = conferenceSession
        })
        shareScreenHandler.onClick(null)
    }

    private fun showShareDialog(initContext: AbstractTeleConfView.InitContext, activity: FragmentActivity) {
        if (!ActivityUtils.isActivityValid(activity)) {
            return
        }
        // There are three presentations: a popup on pads with the optimisation flag, the container
        // fragment when the fully-shown fix flag is on, and otherwise the bottom sheet.
        if (ActivityUtils.isPad() && ConferenceFeatureFlags.isPadActionSheetOptimizeEnabled()) {
            SharePopup(activity, rootView, initContext).show()
        } else if (ConferenceFeatureFlags.isShareDialogFullyShownFixEnabled()) {
            // With a null fragmentManager nothing is shown.
            initContext.fragmentManager?.also {
                MoziVideoConfShareTabContainerFragment().show(it, "fragment_tag_share")
            }
        } else {
            val shareTabBottomDialogFragment = ShareTabBottomDialogFragment()
            shareTabBottomDialogFragment.initContext = initContext
            // Showing a dialog fragment can throw, for example after state is saved; the failure
            // is logged and the tap has no effect.
            try {
                initContext.fragmentManager?.also {
                    shareTabBottomDialogFragment.show(it, "ShareTabBottomDialogFragment")
                }
            } catch (e: Exception) {
                DDLog.a("ShareTab", "showShareDialog fail", e)
            }
        }
    }

    override fun resume(resumeContext: IResumeContext?) {
        // Observers added here are removed in pause, so resume and pause must stay paired to avoid
        // duplicate registration.
        conferenceSession?.screencastService?.addScreencastObserver(this)
        CollaborativeManager.getInstance(conferenceSession)?.also {
            it.addChangedListener(this)
            // Recomputed on resume, since this view is not registered for collaboration changes
            // while paused.
            isSelfSharing = isSelfNode(it.currentNode)
        }
        refreshShareButton()
        guidePresenter?.show()
    }

    override fun pause(pauseContext: IPauseContext?) {
        conferenceSession?.screencastService?.removeScreencastObserver(this)
        CollaborativeManager.getInstance(conferenceSession)?.removeChangedListener(this)
        guidePresenter?.destroy()
    }

    /**
     * On every screencast change the button is refreshed, and a stop also notifies
     * ScreencastHelper with the hosting Activity.
     */
    override fun onScreencastChange(screencasting: Boolean) {
        refreshShareButton()
        if (!screencasting) {
            ScreencastHelper.onScreencastStopped(ActivityCasts.findActivity(view?.context, Activity::class.java), conferenceSession)
        }
    }

    private fun refreshShareButton() {
        val session = conferenceSession
        // True only when the session's self member is currently publishing its screen.
        val publishedState = session?.self?.publishState == ConfMember.PublishState.ScreenPublished

        // Example: outside a tele conference while publishing, the label becomes stop sharing in
        // red; publishing inside a tele conference, or self collaboration, shows restart;
        // otherwise the default share label appears.
        if (!ConfUtils.isTeleConfSession(conferenceSession) && publishedState) {
            descTextView.setText(ResourceUtils.getString(R.string.dt_conf_video_collaborative_stop_share))
            iconTextView.setTextColor(rootView.context.resources.getColor(R.color.ui_common_red1_color))
        } else if (isSelfSharing || publishedState) {
            descTextView.setText(ResourceUtils.getString(R.string.dt_conf_restart_screencast))
            iconTextView.setTextColor(
                ThemeColors.getThemeColor(
                    rootView.context,
                    R.attr.tele_ui_attr_action_icon_color,
                    R.color.ui_common_white1_color
                )
            )
        } else {
            descTextView.setText(ResourceUtils.getString(R.string.dt_conf_device_share))
            iconTextView.setTextColor(
                ThemeColors.getThemeColor(
                    rootView.context,
                    R.attr.tele_ui_attr_action_icon_color,
                    R.color.ui_common_white1_color
                )
            )
        }
    }

    override fun onActivityResult(activityResult: ActivityResult?) {
        if (activityResult == null) {
            return
        }

        // A result with a null request code is ignored.
        val requestCode = activityResult.requestCode ?: return
        // Request code 1 is the only code handled; any other result passes through untouched.
        if (requestCode == 1) {
            if (activityResult.resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the returned data starts the cast; a failure to start and a non-OK
                // result both end in the stopped path.
                ConfUtils.startScreenCast(conferenceSession, activityResult.data, object : DDCallback<Any> {
                    override fun onSuccess(value: Any?) {
                    }

                    override fun onFail(errorDetail: ErrorInfo2?) {
                        ScreencastHelper.onScreencastStopped(
                            ActivityCasts.findActivity(view?.context, Activity::class.java),
                            conferenceSession
                        )
                    }

                })
            } else {
                ScreencastHelper.onScreencastStopped(ActivityCasts.findActivity(view?.context, Activity::class.java), conferenceSession)
            }
        }
    }

    /**
     * Keeps isSelfSharing in step with the new collaboration node, then refreshes the labels.
     */
    override fun onColChanged(previousNode: CollaborativeNode?, currentNode: CollaborativeNode?) {
        isSelfSharing = isSelfNode(currentNode)
        refreshShareButton()
    }

    private fun isSelfNode(node: CollaborativeNode?): Boolean {
        // Returns false for a null node or member; only an explicit isSelf of true counts.
        return node?.member?.isSelf == true
    }
}

/*
 * Shows a blinking recording indicator while any conference member or the cloud recorder is
 * recording, and removes or hides it otherwise. attachTo builds the view and binds a session,
 * resume registers member and cloud-record listeners, and refresh then decides visibility,
 * placement and animation from the session's current state. With a container the view is inserted
 * into and removed from that container. Without one it only toggles its own visibility and also
 * handles clicks and a host tip popup. The selfIsHost flag, set by status callbacks and cleared by
 * hideTip, gates whether that tip may appear.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.record.RecordService
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.mozi.manager.MCSViewState
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup.OnCloseListener
import unnamed.TeleconfR.AttrResources
import unnamed.TeleconfR.ColorResources
import unnamed.TeleconfR.DrawableResources
import unnamed.TeleconfR.IdResources
import unnamed.TeleconfR.LayoutResources
import unnamed.TeleconfR.StringIds

/**
 * Receives member-role changes and cloud-record status changes from the session, and pauses or
 * resumes its listeners through ISuspendable.
 */
class RecordingViewManager : IConfSession.MemberListener, RecordService.OnCloudRecordStatusChangeListener, ISuspendable {

    private lateinit var context: Context

    private lateinit var containerView: ViewGroup

    /**
     * Only attachTo sets this, and nothing in this class resets it. When true, refresh moves the
     * view in and out of containerView, and the tip popup and click handling stay off.
     */
    private var hasContainer = false

    lateinit var recordingView: View

    private lateinit var recordingAnimatorView: View

    private var animator: ObjectAnimator? = null

    private var tipTextView: TextView? = null

    private var tipTitleView: TextView? = null

    private var tipPopup: TeleToolTipPopup? = null

    private var closeListener: OnCloseListener? = null

    /**
     * Permission flag for showTip. It is set to true on a Recording status or when the self member
     * becomes host, and set back to false by every hideTip call that gets past the container
     * check.
     */
    private var selfIsHost = false

    private var session: IConfSession? = null

    private var recordService: RecordService? = null

    /**
     * Holds the CloudRecordHelper object itself. It is only checked for null before the helper's
     * static-style calls.
     */
    private var recordTextHelper: CloudRecordHelper? = null

    // 是否为紧凑模式
    private var compactMode = false

    /**
     * The context must be assigned before createView, which uses it. hasContainer is set before
     * bindSession, so the click listener is never bound on this path.
     */
    fun attachTo(
        containerView: ViewGroup,
        session: IConfSession?,
        compactMode: Boolean = false,
    ) {
        this.context = containerView.context
        this.compactMode = compactMode
        this.containerView = containerView
        this.hasContainer = true
        createView()
        bindSession(session)

    }

    /**
     * Builds a horizontal row with an icon-sized dot that the animator pulses. Outside compact
     * mode the row also gets a small host-recording label with a left margin.
     */
    private fun createView() {
        val layout = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        recordingAnimatorView = View(context).apply {
            background = ResourceUtils.getDrawable(DrawableResources.teleconf_bg_cloud_recording)
        }
        layout.addView(recordingAnimatorView, ViewGroup.LayoutParams(Dimens.iconSize, Dimens.iconSize))
        if (!compactMode) {
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(Dimens.smallSpacing, 0, 0, 0)
            }
            val hostRecordingScreenTip = TextView(context).apply {
                text = context.getString(StringIds.dt_mozi_host_recording_screen_tip)
                setTextColor(
                    ThemeColors.getThemeColor(context, AttrResources.tele_ui_attr_common_level2_base,
                                  ColorResources.ui_common_level2_white_text_color)
                )
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            }
            layout.addView(hostRecordingScreenTip, layoutParams)
        }
        this.recordingView = layout
    }

    /**
     * The view-state listener added here stays registered until unregisterStateListener is called.
     * A null session leaves recordService null, so every cloud-record check then reads as not
     * recording.
     */
    private fun bindSession(session: IConfSession?) {
        this.session = session
        recordService = session?.getAPI(RecordService::class.java)
        recordTextHelper = CloudRecordHelper
        if (!hasContainer) {
            bindClickListener()
        }
        MCSViewState.getInstance(this.session)?.addListener(stateListener)
    }

    /**
     * Any change reported by MCSViewState dismisses the tip popup.
     */
    private val stateListener = MCSViewState.ViewStateListener {
        hideTip()
    }

    /**
     * Lazy, so the switch is read once on first use and then fixed for this instance.
     */
    private val recordingTipFlag by lazy { TeleConfSwitches.isPadConfLayoutOptimizeEnabled() }

    /**
     * The click only does something when a cloud recording is running and the local user is host
     * or the recorder. In that case it opens a confirm dialog, and this needs the context to be an
     * Activity.
     */
    private fun bindClickListener() {
        recordingView.setOnClickListener {
            if (!isAnyMemberRecording()) {
                return@setOnClickListener
            }

            if (isCloudRecording()) {
                if (!isLocalUserRecordingHost()) {
                    return@setOnClickListener
                }
                val hostContent =
                    if (recordTextHelper != null) CloudRecordHelper.getCloudRecordControlMessage(this.recordService, session) else null
                EventTracker.trackEvent("clickRecording")
                EventTracker.trackEvent("endRecord")
                ConfUtils.showCloudRecordControlDialog(this.context as Activity, hostContent, object : DDCallback<Any?> {
                    override fun onSuccess(result: Any?) {
                        EventTracker.trackEvent("endCloudRecordConfirm")
                        // Confirming the dialog stops the cloud recording. The resulting Stopped
                        // status then comes back through onCloudRecordStatusChange and triggers
                        // refresh.
                        recordService?.stopCloudRecord()
                    }

                    override fun onFail(error: ErrorInfo?) {
                        EventTracker.trackEvent("continueCloudRecordConfirm")
                    }
                })
            }
        }
    }

    private val hideRunnable = Runnable {
        hideTip()
    }

    /**
     * Removing the pending runnable first restarts the 4000 ms window on each showTip, so repeated
     * status updates extend the tip instead of stacking several hide calls.
     */
    private fun scheduleAutoHide() {
        HandlerProvider.getHandler().removeCallbacks(hideRunnable)
        HandlerProvider.getHandler().postDelayed(hideRunnable, 4000)
    }

    /**
     * The popup is created only once and reused later. tipTextView and tipTitleView stay null
     * until the popup inflates its view in createView.
     */
    private fun createTipPopup() {
        if (tipPopup == null) {
            closeListener = OnCloseListener {
                hideTip()
            }

            tipPopup = object : TeleToolTipPopup(context) {
                init {
                    setLayoutColor(ResourceUtils.getColor(ColorResources.conf_cloud_record_tip_background_color))
                    setShadowColor(Color.TRANSPARENT)
                    setLayoutRadius(ActivityUtils.dpToPx(context, 8f))
                }

                override fun createView(container: ViewGroup): View {
                    return LayoutInflater.from(container.context).inflate(
                                    LayoutResources.cloud_record_tip_pop_view_layout,
                                    container,
                                    false
                            ).apply {
                        tipTextView = findViewById(IdResources.cloud_record_tip_text)
                        tipTitleView = findViewById(IdResources.cloud_record_tip_title)
                    }
                }
            }.apply {
                setText(if (recordTextHelper != null) CloudRecordHelper.getCloudRecordControlMessage(recordService, session) else null)
                show(recordingView)
                setPlacement(7)
                disableAutoWidth()
                setMaxWidth(ActivityUtils.dpToPx(this@RecordingViewManager.context, 220f))
                setOffset(ActivityUtils.dpToPx(this@RecordingViewManager.context, 8f))
                // 下面的两种回调 关闭都统一回调closeListener 使用者根据需要做相应处理
                setOnCloseListener { closeListener?.onClose() }
                setOnClickListener2 { closeListener?.onClose() }
            }
            // 未开启延迟构建时立即构建弹窗
            if (!suppressTip) {
                tipPopup?.build()
            }
        }
    }

    /**
     * This is a field initializer, so it is read at construction even though it is declared below
     * createTipPopup.
     */
    private val suppressTip = TeleConfSwitches.isTipPopupLazyCreateViewEnabled()

    /**
     * Returns false when the session or its member list is null, even if a cloud recording is
     * active. Otherwise any non-null member that is recording is enough, and cloud recording is
     * checked last.
     */
    private fun isAnyMemberRecording(): Boolean {
        val session = this.session ?: return false
        val members = session.getMemberList(null) ?: return false
        for (member in members) {
            if (member != null && member.isRecording()) {
                return true
            }
        }
        return isCloudRecording()
    }

    /**
     * A null service or null status compares unequal to Recording and gives false.
     */
    private fun isCloudRecording(): Boolean {
        return recordService?.getCloudRecordStatus()?.state == RecordService.CloudRecordState.Recording
    }

    private fun isRecordingTipEnabled() = recordingTipFlag

    /**
     * Listeners are registered before refresh, so the first refresh and any later callbacks see
     * the same session state.
     */
    override fun resume(resumeContext: IResumeContext?) {
        session?.addMemberListener(this)
        recordService?.registerOnCloudRecordStatusChangeListener(this)
        refresh()
    }

    /**
     * Cancelling leaves the animator object in place, so the next refresh restarts it without
     * building a new one.
     */
    override fun pause(pauseContext: IPauseContext?) {
        animator?.let {
            it.cancel()
        }
        session?.removeMemberListener(this)
        recordService?.unregisterOnCloudRecordStatusChangeListener(this)
    }

    fun unregisterStateListener() {
        MCSViewState.getInstance(session)?.removeListener(stateListener)
    }

    /**
     * Only role changes matter here. selfIsHost is raised when the self member is host and never
     * lowered, and refresh runs for every role event.
     */
    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        if (event != null && event.type == ConfMember.StateType.Role) {
            if (event.member != null && event.member.isSelf() && event.member.isHost()) {
                selfIsHost = true
            }
            refresh()
        }
    }

    /**
     * True if the engine's current session reports its self member as host, or if the recorder uid
     * matches this session's self uid. Note that the first check reads the global current session,
     * not the bound one.
     */
    private fun isLocalUserRecordingHost(): Boolean {
        val confSession = ConfEngine.getInstance().currentSession
        val recorderUid = recordService?.getCloudRecordStatus()?.recorderUid
        if (confSession?.self?.isHost(true) == true) {
            return true
        }
        if (recorderUid != null && recorderUid == session?.self?.uid) {
            return true
        }
        return false
    }

    private fun setupAnimator() {
        // The dot's alpha cycles between 0.4 and 1 every 1500 ms and repeats until cancelled.
        animator = ObjectAnimator.ofFloat(recordingAnimatorView, "alpha", 0.4f, 1f).apply {
            addUpdateListener { animation: ValueAnimator? ->
                recordingAnimatorView.alpha = animation?.animatedValue as Float
            }
            interpolator = WobbleInterpolator()
            duration = 1500

            repeatCount = ValueAnimator.INFINITE
        }
    }

    /**
     * No recording: hide the tip, stop the pulse, and detach or hide the view. Recording: attach
     * or show the view, start the pulse, and show the tip only when cloud recording is on and the
     * local user is host or recorder.
     */
    fun refresh() {
        if (!isAnyMemberRecording()) {
            hideTip()
            animator?.let {
                it.cancel()
            }

            // Removal happens only if the view is currently attached, so repeated refreshes with
            // nothing recording do nothing further.
            if (hasContainer) {
                if (recordingView.parent != null) {
                    containerView.removeView(recordingView)
                    if (!compactMode) {
                        // Example: a container holding one other child plus this view has 1 child
                        // left after removal, so it is hidden.
                        if (containerView.childCount < 2) {
                            containerView.visibility = View.GONE
                        }
                    } else {
                        // In compact mode the divider was inserted at index 1 after this view.
                        // Once this view is removed it sits at index 0, so it is removed when
                        // other children remain.
                        if (containerView.childCount > 1) {
                            containerView.removeViewAt(0)
                        }
                        if (containerView.childCount == 0) {
                            containerView.visibility = View.GONE
                        }
                    }
                }

            } else {
                recordingView.visibility = View.GONE
            }
            return
        }
        if (hasContainer) {
            // A null parent means the view is not yet in the container, so the insertion and the
            // start toast happen once per recording episode.
            if (recordingView.parent == null) {
                var lpContainer = LinearLayout.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT
                )
                if (!isRecordingTipEnabled()) {
                    lpContainer.setMargins(
                        Dimens.mediumSpacing, 0, 0, 0
                    )
                }
                // Compact mode clears any earlier margin. When the container already has children,
                // the view goes first and a thin divider is placed at index 1 between it and the
                // old first child.
                if (compactMode) {
                    lpContainer.setMargins(
                        0, 0, 0, 0
                    )
                    if (containerView.childCount > 0) {
                        containerView.addView(recordingView, 0, lpContainer)
                        val dirver = View(context).apply {
                            setBackgroundColor(
                                ThemeColors.getThemeColor(context, AttrResources.tele_ui_attr_common_level4_base, ColorResources.ui_common_level4_base_color)
                            )
                        }
                        val dividerLp = LinearLayout.LayoutParams(Dimens.dividerWidth, Dimens.smallSpacing).apply {
                            setMargins(Dimens.mediumSpacing, 0, Dimens.mediumSpacing, 0)
                        }
                        containerView.addView(dirver, 1, dividerLp)
                    } else {
                        containerView.addView(recordingView, lpContainer)
                    }
                } else {
                    // Index 1 places the view after the container's first child and assumes at
                    // least one child is already there.
                    containerView.addView(recordingView, 1, lpContainer)
                }
                if (!RecordAlertManager.isRecordPrivacyEnabled(session)) {
                    ConfNotifier.getToast().commonStringNotify(context.getString(StringIds.dt_conf_cloud_record_start_toast))
                }
            }
            containerView.visibility = View.VISIBLE
        } else {
            recordingView.visibility = View.VISIBLE
        }
        // The animator is built on first need and reused, which keeps a single listener on the
        // dot.
        if (animator == null) {
            setupAnimator()
        }
        animator?.start()

        if (isCloudRecording()) {
            if (isLocalUserRecordingHost()) {
                showTip()
            } else {
                hideTip()
            }
        } else {
            hideTip()
        }
    }

    /**
     * Dismissing also clears selfIsHost, so after any hide the tip cannot show again until a
     * Recording status or host-role event raises the flag.
     */
    private fun hideTip() {
        // 有容器时不处理提示弹框
        if (hasContainer) {
            return
        }
        selfIsHost = false
        tipPopup?.dismiss()
    }

    /**
     * Returns early without a container or without selfIsHost. If no recorder uid is present, the
     * popup may be created but is not shown.
     */
    private fun showTip() {
        if (hasContainer) {
            return
        }
        try {
            if (!selfIsHost) {
                return
            }
            createTipPopup()
            val recorderUid = recordService?.getCloudRecordStatus()?.recorderUid
            if (TextUtils.isEmpty(recorderUid)) {
                return
            }
            tipTextView?.setText(if (recordTextHelper != null) CloudRecordHelper.getCloudRecordControlMessage(recordService, session) else null)
            tipTitleView?.setText(if (recordTextHelper != null) CloudRecordHelper.getCloudRecordStartedText(session) else null)
            scheduleAutoHide()
            // If the popup is already visible, only its text and hide timer are refreshed.
            tipPopup?.let {
                if (it.isShowing()) {
                    return
                }
            }
            // 延迟显示弹窗
            HandlerProvider.getHandler().postDelayed({
                // The 100 ms delay happens before the popup is built when lazy creation is on, and
                // before show in every case.
                if (suppressTip) {
                    tipPopup?.build()
                }
                tipPopup?.show()
            }, 100)
        } catch (e: Throwable) {
            // Any error while building or showing the tip is logged and swallowed, so a failing
            // popup never breaks refresh.
            DDLog.c(TAG, "[showIfNeed] error:$e")
        }
    }

    override fun onCloudRecordStatusChange(
        oldStatus: RecordService.CloudRecordStatus,
        newStatus: RecordService.CloudRecordStatus
    ) {
        // The flag is set before refresh so that showTip inside it passes the selfIsHost check.
        if (newStatus.state == RecordService.CloudRecordState.Recording) {
            selfIsHost = true
            refresh()
        }
        if (newStatus.state == RecordService.CloudRecordState.Stopped
            || newStatus.state == RecordService.CloudRecordState.Aborted
        ) {
            refresh()
        }

        // A transition out of Stopping to anything but Stopped shows a network-timeout notice.
        // Because of the else-if, a Stopping-to-Aborted transition shows only this notice and no
        // abort dialog.
        if (oldStatus.state == RecordService.CloudRecordState.Stopping
            && newStatus.state != RecordService.CloudRecordState.Stopped
        ) {
            NotifyManager.getInstance().commonNotify(
                StringIds.conf_txt_timeout_warn_network_error
            )
        } else if (newStatus.state == RecordService.CloudRecordState.Aborted) {
            // Confirming the abort dialog restarts cloud recording, while dismissing it does
            // nothing. This path needs the context to be an Activity.
            ConfUtils.showCloudRecordAbortDialog(
                context as Activity,
                ResourceUtils.getString(StringIds.dt_conf_cloud_record_abort_message),
                object : DDCallback<Any?> {
                    override fun onSuccess(result: Any?) {
                        recordService?.startCloudRecord()
                    }

                    override fun onFail(error: ErrorInfo?) {}
                })
        }
    }

    override fun onMemberAdd(member: ConfMember?) {}
    override fun onMemberRemove(member: ConfMember?) {}

    companion object {
        private const val TAG = "RecordingViewManager"
    }
}

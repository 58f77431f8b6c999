/*
 * Presents the in-meeting screen of a conference session. It subscribes to member, state, media,
 * screencast, subtitle, audio-device and extension-value events from an IConfSession, and turns
 * them into toasts, dialogs, focus and display-mode changes and calls on proxyView. init must run
 * first, because it stores the session that every handler and the lazy flags read, and release
 * undoes the registrations. destroy calls release unless fixLifecycle is set. Member-event UI work
 * goes through a ConfAlertController built on first need against the view's fragment; with
 * large-screen unification on, a member-node slot and a LocalFocusManager track the screen sharer
 * and the focused node.
 */
package unnamed

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.moziapp.extra.AllWatchListener
import com.alibaba.android.moziapp.extra.DisplayModeManager
import com.alibaba.android.moziapp.extra.FocusManager
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.audio.AbstractAudioDevice
import com.alibaba.android.mozisdk.audio.AudioDeviceListener
import com.alibaba.android.mozisdk.conf.AudioType
import com.alibaba.android.mozisdk.conf.ConfCommand
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeHelper
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.mozisdk.conf.service.ScreencastService
import com.alibaba.android.mozisdk.conf.subtitle.SubtitleService
import com.alibaba.android.mozisdk.framework.extension.ValueExtension
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.mozisdk.utils.Filter
import com.alibaba.android.teleconf.mozi.dialog.CancelCohostConfirmDialog
import com.alibaba.android.teleconf.mozi.dialog.SetToCohostConfirmDialog
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeLocalFocusManager
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager
import com.alibaba.android.teleconf.mozi.v3.conf.running.IFullScreenConsumer
import com.alibaba.android.teleconf.mozi.v3.conf.running.TeleConfRunningContractV3
import unnamed.ConfAlertController.ActiveUserCallback
import unnamed.ConfAlertController.AttendStateCallback
import unnamed.ConfAlertController.UserNickCallback

class TeleConfRunningPresenterV3 : BasePresenter2<TeleConfRunningContractV3.View>(), TeleConfRunningContractV3.Presenter, IConfSession.ConfStateListener, IConfSession.MediaStateListener, IConfSession.MemberListener, ScreencastService.ScreencastObserver, MemberNodeManager.MemberNodeRangeListener, ValueExtension.ValueChangeListener, ValueExtension.ValueListener, SubtitleService.SubtitleStateObserver, SubtitleService.SubtitleCommandObserver, AudioDeviceListener, AllWatchListener {
    /**
     * Evaluated on first use, so it reads the session stored by init. The value then stays fixed,
     * which keeps unregisterAllWatch on the same branch that init registered with.
     */
    private val allWatchEnabled: Lazy<Boolean> = lazy { SessionGrayFlags.isCancelAllSeeHimEnabled(this.session) }

    /**
     * Set by init and read by every handler. All session calls use safe calls, so with a null
     * session they do nothing.
     */
    private var session: IConfSession? = null

    /**
     * Created in init and registered for the local "toggle_fullscreen" broadcast;
     * unregisterLocalReceiver removes it during release.
     */
    private var toggleFullscreenReceiver: BroadcastReceiver? = null

    /**
     * Only created when the all-watch flag is off; in that case added members are handled by
     * MemberAddObserver instead of the all-watch listener.
     */
    private var commandReceiver: ConfCommandHandler? = null

    /**
     * Created on the first checkPhoneVolume call that gets past the state check, and reused
     * afterwards.
     */
    private var phoneVolumeChecker: VolumeChecker? = null

    /**
     * Built lazily by ensureViewHelper because it needs proxyView's fragment view; member handlers
     * skip their UI work while it is null.
     */
    private var viewHelper: ConfAlertController? = null

    /**
     * Resolves once, on the first resume or pause. It yields a RecordAlertManager component for
     * the session when record privacy is enabled, and null otherwise, which makes resume and pause
     * skip the alert logic.
     */
    private val confHelper: Lazy<RecordAlertManager?> = lazy {
        val confSession = this.session
        if (RecordAlertManager.isRecordPrivacyEnabled(confSession)) {
            BaseComponent.obtain(confSession, RecordAlertManager::class.java)
        } else {
            null
        }
    }

    /**
     * Read by MemberAddObserver to decide whether the base focus handling runs for an added
     * member.
     */
    private val featureEnabled: Lazy<Boolean> = lazy { ConfGrayUtils.isLargeScreenUnified(this.session) }

    /**
     * When true, an Ended state does not open the end page from here and only refreshes the joined
     * state to false.
     */
    private var endPageDirectly = false

    /**
     * Resolved from the session in init; holds the screencast node slot and reports node list size
     * changes to this presenter.
     */
    private var memberNodeManager: MemberNodeManager? = null

    /**
     * Only obtained when large-screen unification is on; otherwise it stays null and the
     * local-focus clearing calls do nothing.
     */
    private var localFocusManager: LocalFocusManager? = null

    /**
     * Copied from init; selects the large-screen paths for screencast nodes and local focus.
     */
    private var enableLargeScreenUnify = false

    /**
     * When true, destroy skips release, so teardown needs an explicit release call. In that mode
     * release also drops viewHelper, so a later ensureViewHelper builds a fresh one.
     */
    @JvmField
    var fixLifecycle = false

    override fun init(
        confSession: IConfSession?,
        isActivityManageEndPageDirectly: Boolean,
        enableLargeScreenUnify: Boolean,
        fixLifecycle: Boolean
    ) {
        // Fields are stored before any listener is added, so callbacks fired during registration
        // already see the session and flags.
        endPageDirectly = isActivityManageEndPageDirectly
        this.enableLargeScreenUnify = enableLargeScreenUnify
        session = confSession
        this.fixLifecycle = fixLifecycle
        session?.addMemberListener(this)
        session?.addConfStateListener(this)
        session?.addMediaStateListener(this)
        session?.remoteExtension?.a(this)
        // The node manager has to exist before the large-screen block below, which seeds its
        // screencast slot.
        memberNodeManager = MemberNodeManager.fromSession(session)
        memberNodeManager?.addMemberNodeRangeListener(this)
        if (enableLargeScreenUnify) {
            localFocusManager = LocalFocusManager.get(session)
            // Seeds the screencast slot from a member who is already an active screen sharer when
            // init runs. onMemberStateChange keeps the slot current afterwards.
            val screenCastMember = session?.getMember(ScreencastPublishFilter)
            memberNodeManager?.setNodeByKey(MEMBER_NODE_BIZ_SCREENCAST, MemberNodeHelper.b(screenCastMember))
        }
        session?.localExtension?.a(this)
        // Only one of the two all-watch paths is registered: the session's all-watch listener or a
        // command receiver. unregisterAllWatch repeats this choice through the same lazy flag.
        if (isAllWatchEnabled()) {
            AllWatchSessionExtra.fromSession(session)?.addAllWatchListener(this)
        } else {
            commandReceiver = MemberAddObserver().also {
                session?.registerCommandReceiver(it)
            }
        }
        AudioDeviceManager.getInstance().addListener(this)
        session?.screencastService?.addScreencastObserver(this)
        confSession?.getAPI(SubtitleService::class.java)?.addSubtitleStateObserver(this)
        confSession?.getAPI(SubtitleService::class.java)?.addSubtitleCommandObserver(this)
        // Registered with the Activity from proxyView, so the view must already have an activity
        // when init runs.
        toggleFullscreenReceiver = ToggleFullscreenReceiver()
        LocalBroadcastManager.getInstance(proxyView.activity).registerReceiver(toggleFullscreenReceiver!!, IntentFilter("toggle_fullscreen"))
        // Shows a toast at init when the session reports a camera downgrade.
        if (ConfFeatureUtils.isCameraDowngrade(session)) {
            DDLog.c(TAG, "checkCameraDowngrade: true")
            NotifyManager.getInstance().commonNotify(R.string.dt_mozi_limit_close_camera_toast)
        }
        // Applies the session's current state right away instead of waiting for the next
        // onStateChange.
        handleConfState(confSession?.state)
    }

    override fun destroy() {
        // With fixLifecycle set, teardown is left to an explicit release call.
        if (!fixLifecycle) {
            release()
        }
    }

    fun release() {
        viewHelper?.registerListeners()
        if (fixLifecycle) {
            viewHelper = null
        }
        session?.removeMemberListener(this)
        // Empties the screencast node slot so a node set by this presenter does not outlive it.
        clearScreencastNode()
        session?.removeConfStateListener(this)
        session?.removeMediaStateListener(this)
        memberNodeManager?.removeMemberNodeRangeListener(this)
        unregisterAllWatch()
        AudioDeviceManager.getInstance().removeListener(this)
        session?.screencastService?.removeScreencastObserver(this)
        session?.getAPI(SubtitleService::class.java)?.removeSubtitleStateObserver(this)
        session?.getAPI(SubtitleService::class.java)?.removeSubtitleCommandObserver(this)
        session?.remoteExtension?.b(this)
        session?.localExtension?.b(this)
        unregisterLocalReceiver()
    }

    override fun onAllWatchChange(oldState: AllWatchState?, curState: AllWatchState?) {
        val oldAllWatchUid = oldState?.member?.uid
        val curAllWatchUid = curState?.member?.uid
        // Two null uids also compare equal here, so a change between two states that both lack a
        // member announces nothing.
        if (oldAllWatchUid == curAllWatchUid) {
            // 如果是在同一个人身上的AllWatch状态变化，不需要后续通知
            return
        }
        // When the new state has a member, only that member is announced. The old holder is
        // announced only when the new state has no member. Example: A to B notifies B with true,
        // and A is not told separately; A to no member notifies A with false.
        curState?.member?.apply {
            NotifyManager.getInstance().notifyAllWatch(this, true)
        } ?: run {
            oldState?.member?.apply {
                NotifyManager.getInstance().notifyAllWatch(this, false)
            }
        }
    }

    private fun unregisterAllWatch() {
        // Must take the same branch as init; the lazy flag cannot change in between, so it does.
        if (isAllWatchEnabled()) {
            AllWatchSessionExtra.fromSession(session)?.removeAllWatchListener(this)
        } else {
            commandReceiver?.let {
                session?.unregisterCommandReceiver(it)
            }
        }
    }

    private fun isAllWatchEnabled(): Boolean {
        return allWatchEnabled.value
    }

    private fun unregisterLocalReceiver() {
        // Unregisters against the activity from proxyView, as init registered it; a null receiver
        // skips this step.
        toggleFullscreenReceiver?.let {
            LocalBroadcastManager.getInstance(proxyView.activity).unregisterReceiver(it)
        }
    }

    override fun checkPhoneVolume() {
        // 如果开启「开优化计划」and 不处于通话中不进行低音量提示
        val sessionConfig = session?.sessionConfig
        // With the joining-UI optimisation on, the volume check runs only in the Running state;
        // without it, the check runs in any state.
        if (sessionConfig != null && sessionConfig.getProperty(SessionConfig.GrayKey.OPT_JOINING_CONF_UI)) {
            if (session?.state != IConfSession.ConfState.Running) {
                return
            }
        }

        // One VolumeChecker per presenter, created on demand with the current session.
        if (phoneVolumeChecker == null) {
            phoneVolumeChecker = VolumeChecker(session)
        }
        phoneVolumeChecker?.checkVolume()
    }

    /**
     * Maps a conference state to view updates. Ended shows the end page and returns unless the
     * activity handles it. Running and Calling mark the user as joined. Every other state,
     * including null and an Ended handled by the activity, refreshes joined as false.
     */
    private fun handleConfState(state: IConfSession.ConfState?) {
        var isRefJoinedState = false
        if (state == IConfSession.ConfState.Ended) {
            if (!endPageDirectly) {
                proxyView.showEndPage()
                return
            }
        } else if (state == IConfSession.ConfState.Running || state == IConfSession.ConfState.Calling) {
            // Calling counts as joined for the view, but the volume, subtitle and mic checks below
            // wait for Running.
            isRefJoinedState = true
            if (state == IConfSession.ConfState.Running) {
                // 如果开启「开优化计划」，进入房间处于通话中时检查音量
                val sessionConfig = session?.sessionConfig
                if (sessionConfig != null && sessionConfig.getProperty(
                        SessionConfig.GrayKey.OPT_JOINING_CONF_UI
                    )
                ) {
                    checkPhoneVolume()
                }

                // The subtitle config and the mic checks run each time Running is handled,
                // whatever the optimisation flag says.
                SubtitleUtils.loadSubtitleConfig(session)
                // isAutoMuteEnabled runs first and consumes the auto-mute marker. Its result tells
                // checkOpenMicFail whether a mute toast was just shown.
                checkOpenMicFail(isAutoMuteEnabled())
            }
        }
        if (proxyView != null) {
            proxyView.refreshSelfJoinedState(isRefJoinedState)
        }
    }

    override fun onStateChange(oldState: IConfSession.ConfState?, newState: IConfSession.ConfState?) {
        handleConfState(newState)
    }

    private fun ensureViewHelper() {
        if (viewHelper == null) {
            viewHelper = ConfAlertController(session, proxyView.fragmentView, enableLargeScreenUnify)
        }
    }

    /**
     * Reports whether an auto-mute-on-join toast was shown. It reads the marker
     * "mute_on_join_local" from the local extension and blanks it before parsing, so a marker is
     * announced once.
     */
    private fun isAutoMuteEnabled(): Boolean {
        val sessionConfig = session?.sessionConfig
        if (sessionConfig != null && sessionConfig.getProperty(SessionConfig.GrayKey.ENABLE_CONF_AUTO_MUTE)) {
            val value = session?.localExtension?.b("mute_on_join_local")
            if (TextUtils.isEmpty(value)) {
                return false
            }

            session?.localExtension?.a("mute_on_join_local", "")

            try {
                // 0 shows the generic auto-mute toast. Int.MAX_VALUE shows nothing and ends in
                // false. Any other number is formatted into the second message. Example: "8" shows
                // that message with 8 and returns true. A non-numeric value throws; the exception
                // is swallowed and the result is false.
                val num = value!!.toInt()
                if (num == 0) {
                    NotifyManager.getInstance().commonNotify(R.string.dt_conf_host_open_auto_mute)
                    return true
                } else if (num != Int.MAX_VALUE) {
                    NotifyManager.getInstance().commonNotify(
                        AppContextHolder.getInstance().context.getString(
                            R.string.dt_conf_host_open_auto_mute_more_than_6, num
                        )
                    )
                    return true
                }
            } catch (e: Exception) {
            }
        }
        return false
    }

    /**
     * Only large conferences check this. The server marker is read and then blanked, so it fires
     * once. Matching ignores case, and only "limit_on_join" gives a toast, and only when no
     * auto-mute toast was just shown.
     */
    private fun checkOpenMicFail(isAutoMute: Boolean) {
        if (session?.isLargeConf == true) {
            val tmp = session?.localExtension?.b("open_mic_fail_server")
            session?.localExtension?.a("open_mic_fail_server", "")

            when (tmp?.lowercase()) {
                "limit_on_join" -> {
                    if (!isAutoMute) {
                        try {
                            NotifyManager.getInstance().commonNotify(R.string.dt_conf_mozi_mic_open_limit_join_tips)
                        } catch (ignore: Exception) {
                        }
                    }
                }
            }
        }
    }

    private fun getConfHelper(): RecordAlertManager? {
        return confHelper.value
    }

    /**
     * Hands the current activity to the record alert manager and lets it decide whether to show
     * its alert. This is skipped when record privacy is off or no activity is available.
     */
    override fun resume() {
        super.resume()
        getConfHelper()?.apply {
            proxyView?.activity?.let {
                setActivity(it)
                checkNeedShowAlert()
            }
        }
    }

    /**
     * Removes any pending alert runnable from the main thread and drops the activity reference, so
     * no alert is shown while paused.
     */
    override fun pause() {
        super.pause()
        getConfHelper()?.apply {
            val runnable: Runnable = alertRunnable
            MainThreadHandler.getInstance().removeCallbacks(runnable)
            setActivity(null)
        }
    }

    override fun onMemberAdd(member: ConfMember?) {
        ensureViewHelper()
        if (viewHelper == null) {
            return
        }

        // Only members arriving as Active trigger an info fetch, and only while the controller is
        // not using its strategy; ActiveUserCallback gets the result.
        if (member?.attendState == ConfMember.AttendState.Active && !viewHelper!!.useStrategy()) {
            member.let {
                ConfMemberCallbacks.fetchMemberInfo(it, ActiveUserCallback())
            }
        }
    }


    /**
     * Dispatches one member state change by type. The type-specific UI work needs viewHelper. The
     * large-screen node bookkeeping and the final refreshScreenShareFocus run anyway, as long as
     * the event carries a member.
     */
    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        if (event == null || event.member == null) {
            return
        }
        ensureViewHelper()
        val helper = viewHelper
        if (helper != null) {
            val type = event.type
            if (type != null) {
                when (type) {
                    ConfMember.StateType.Attend -> {
                        // Only other members' joins and leaves are announced.
                        if (!event.member.isSelf()) {
                            if (event.member.attendState == ConfMember.AttendState.Active
                                || event.member.attendState == ConfMember.AttendState.Leaved) {
                                if (!helper.useStrategy()) {
                                    ConfMemberCallbacks.fetchMemberInfo(event.member, AttendStateCallback(helper, event))
                                }
                            }
                        }
                    }

                    ConfMember.StateType.Mic -> {
                        if (event.member.isSelf()) {
                            // Self-caused mic changes show the mic state, and the toast switch can
                            // turn them off. Changes by another party always show, reported as
                            // mute state, hence the inverted flag.
                            if (event.cause == ConfMember.StateCause.Self) {
                                if (!ConfUtils.isMicCameraToastDisabled()) {
                                    NotifyManager.getInstance().notifyMicState(event.member.isMicOpen())
                                }
                            } else if (event.cause == ConfMember.StateCause.Other) {
                                NotifyManager.getInstance().notifyMuteState(!event.member.isMicOpen())
                            }
                        }
                    }

                    ConfMember.StateType.Camera -> {
                        // Only the user's own camera changes count. Opening the camera also shows
                        // a camera tip, and the context is passed as null when it is not an
                        // Activity.
                        if (event.member.isSelf() && event.cause == ConfMember.StateCause.Self) {
                            if (event.member.isCameraOpen()) {
                                val context = helper.rootView?.context
                                ConfUtils.showCameraOpenedTips(context as? Activity, helper.confSession)
                            }
                            if (!ConfUtils.isMicCameraToastDisabled()) {
                                NotifyManager.getInstance().notifyCameraState(event.member.isCameraOpen())
                            }
                        }
                    }

                    // The run block is the target of the return@role exits, which end only this
                    // branch; the large-screen handling and refreshScreenShareFocus after the when
                    // still run.
                    ConfMember.StateType.Role -> run role@{
                        // A self demotion whose change_scene is "cohost_remove" shows the
                        // cancel-cohost dialog and ends the branch before the Running check.
                        if (event.member.isSelf() && !event.member.isHost(true)) {
                            val attributes = event.attributes2
                            if ("cohost_remove" == attributes?.get("change_scene")) {
                                val context = helper.rootView?.context
                                CancelCohostConfirmDialog.showCancelCohostConfirm(context)
                                return@role
                            }
                        }
                        // Every other role reaction needs a Running conference.
                        if (helper.confSession?.state == IConfSession.ConfState.Running) {
                            if (event.member.isSelf()) {
                                if (event.member.isHost) {
                                    // With skipCheck set and a live stream running, becoming host
                                    // stops the stream. If an agreement can be shown, the new host
                                    // is asked whether to continue, and handleChangeScene is not
                                    // called. If no agreement is shown, the code falls through to
                                    // handleChangeScene. An inactive context ends the branch with
                                    // neither a dialog nor handleChangeScene.
                                    if (helper.skipCheck) {
                                        val liveManager = ConfLiveManager.get(helper.confSession)
                                        if (null != liveManager && liveManager.isLiveRunning) {
                                            // 开启直播中
                                            liveManager.pendingUrl = null
                                            liveManager.stopLive()
                                            if (liveManager.canShowAgreement()) {
                                                val contextView = helper.rootView?.context
                                                val liveSession = helper.confSession
                                                val changeScene = event.attributes2?.get("change_scene")
                                                if (liveSession != null && ActivityUtils.isContextActive(contextView)) {
                                                    // Looked up again for the captured session; a null
                                                    // manager ends the branch without a dialog.
                                                    if (ConfLiveManager.get(liveSession) == null) {
                                                        DDLog.d("LiveConfirmDialog", "liveManager is null")
                                                        return@role
                                                    }
                                                    val tipView = LayoutInflater.from(DialogBuilders.themedContext(contextView))
                                                        .inflate(LiveR.layout.layout_conf_live_become_host_tip, null) as TextView
                                                    // The change scene picks between the host-left
                                                    // wording and the plain become-host wording.
                                                    val isOldHostLeave = ChangeSceneUtils.isOldHostLeave(changeScene)
                                                    if (contextView != null) {
                                                        val description = if (isOldHostLeave) {
                                                            contextView.getString(LiveR.string.dt_conf_you_have_been_set_to_host_by_host_leave)
                                                        } else {
                                                            contextView.getString(LiveR.string.dt_conf_be_host_by_leave)
                                                        }
                                                        val agreementText = contextView.getString(LiveR.string.dt_conf_live_ding_agreement)
                                                        val continueLiveText = contextView.getString(LiveR.string.dt_conf_live_continue)
                                                        val agreementDescription = contextView.getString(
                                                            LiveR.string.dt_conf_live_user_agreement_description_dialog,
                                                            agreementText,
                                                            continueLiveText
                                                        )
                                                        // The text is the description, a separator and the
                                                        // agreement sentence, and the agreement label is
                                                        // then searched for in the combined text. Example: a
                                                        // 10-character description plus the separator puts
                                                        // the sentence at 11; a label 5 characters into it
                                                        // gives index 16, and the span covers 16 up to 16
                                                        // plus the label length.
                                                        val spannableDescription = SpannableStringBuilder(description)
                                                            .append('\uff0c')
                                                            .append(agreementDescription)
                                                        val index = spannableDescription.indexOf(agreementText)
                                                        // When the label is not found, only a log line is
                                                        // written, and tipView keeps its inflated text.
                                                        if (index < 0) {
                                                            DDLog.d("LiveConfirmDialog", "showTransferHostUserAgreement index invalid")
                                                        } else {
                                                            // 协议文字可点击
                                                            spannableDescription.setSpan(
                                                                BecomeHostAgreementSpan(liveSession, contextView),
                                                                index,
                                                                agreementText.length + index,
                                                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                                            )
                                                            // LinkMovementMethod is what lets the clickable span
                                                            // respond to taps.
                                                            tipView.text = spannableDescription
                                                            tipView.movementMethod = LinkMovementMethod.getInstance()
                                                        }
                                                    }
                                                    // Stopping and continuing are handled by the two
                                                    // click listeners, which hold the live session;
                                                    // touches outside the dialog do not dismiss it.
                                                    val dialog = DialogBuilders.newBuilder(contextView)
                                                        .setView(tipView)
                                                        .setNegativeButton(LiveR.string.dt_conf_live_cmd_stop, StopLiveClickListener(liveSession))
                                                        .setPositiveButton(LiveR.string.dt_conf_live_agree_and_continue, ContinueLiveClickListener(liveSession))
                                                        .create()
                                                    dialog.setCanceledOnTouchOutside(false)
                                                    dialog.show()
                                                    return@role
                                                }
                                                DDLog.d("LiveConfirmDialog", "showBecomeHost() context is not active")
                                                return@role
                                            }
                                        }
                                        helper.handleChangeScene(event)
                                    } else {
                                        helper.handleChangeScene(event)
                                    }
                                } else if (event.member.isCohost) {
                                    val context = helper.rootView?.context
                                    SetToCohostConfirmDialog.showSetToCohostConfirm(context)
                                }
                            } else if (event.member.isHost) {
                                // Another member becoming host is announced through NotifyManager.
                                NotifyManager.getInstance().notifyHost(event.member)
                            }
                        }
                    }

                    ConfMember.StateType.Publish -> {
                        // Starting a screen share fetches the sharer's nick for UserNickCallback
                        // and may switch the layout to gallery mode.
                        if (event.member.publishState == ConfMember.PublishState.ScreenPublished) {
                            ConfMemberCallbacks.fetchMemberInfo(event.member, UserNickCallback())

                            var memberCount = 0
                            // A feature flag picks the counting path; on the list path, a null
                            // session or list counts as 0.
                            if (ConferenceFeatureFlags.isInvokeFrequentOptimizeEnabled()) {
                                memberCount = ConfMemberChecks.countMembers(helper.confSession)
                            } else {
                                memberCount = helper.confSession?.getMemberList(null)?.size ?: 0
                            }
                            // Gallery mode and refocusing need more than two members. Example:
                            // with 3 members the mode switches to gallery; with 2 the current mode
                            // stays.
                            if (ConfUtils.isGalleryModeAllowed(helper.confSession) && memberCount > 2) {
                                DisplayModeManager.getInstance(helper.confSession)?.setDisplayMode(DisplayModeManager.DisplayMode.Gallery)
                                // The helper's needShowAlert value decides between focusing a
                                // screencast node picked by ActingNodeFinder and focusing the
                                // member itself.
                                if (helper.needShowAlert.value) {
                                    FocusManager.getInstance(helper.confSession)
                                        ?.setFocusedNode(ActingNodeFinder.findActingNode(helper.confSession, event.member, DefaultMemberNodePriority()))
                                } else {
                                    FocusManager.getInstance(helper.confSession)?.setFocusedMember(event.member)
                                }
                            }
                        }
                    }

                    ConfMember.StateType.AttendSubStatus -> {
                        // Handles pause and recovery of the user's own attendance; the previous
                        // sub code comes from the event attributes under "k_pre_sub_code".
                        if (event.member?.isSelf() == true) {
                            val preSubCode = "k_pre_sub_code"
                            DDLog.c("TeleRunningMemberStateCenterV3", "[TeleRunningMemberStateCenterV3] handleAttendSubStatusChange: ${event.attributes2[preSubCode]}->${event.member?.subCode}")
                            if (ConferenceFeatureFlags.isConfPstnInterruptOptEnabled()) {
                                // A paused member gets the paused message. Otherwise, a previous
                                // code of 22 or 23 gives the recovered message, and other codes
                                // show nothing.
                                val pausedBySelf = ConfMemberChecks.isPausedMember(event.member)
                                if (pausedBySelf) {
                                    helper.showMessage(ResourceUtils.getString(R.string.dt_mozi_your_conf_paused))
                                } else if (!event.attributes2.isNullOrEmpty()) {
                                    when (NumberUtils.parseInt(event.attributes2[preSubCode])) {
                                        22, 23 -> {
                                            val toastMessage = ResourceUtils.getString(R.string.dt_mozi_your_conf_recovered)
                                            helper.showMessage(toastMessage)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                    }
                }
            }
        }

        // Large-screen bookkeeping: local focus is dropped when the focused member is no longer
        // Active, and the screencast slot follows the current sharer.
        if (enableLargeScreenUnify) {
            if (event.type == ConfMember.StateType.Attend) {
                if (event.member.attendState != ConfMember.AttendState.Active) {
                    if (localFocusManager?.focusedNode?.member == event.member) {
                        localFocusManager?.setFocusedNode(null)
                    }
                }
            } else if (event.type == ConfMember.StateType.Publish) {
                if (event.member.publishState == ConfMember.PublishState.ScreenPublished) {
                    val screencastNode = MemberNodeHelper.b(event.member)
                    memberNodeManager?.setNodeByKey(MEMBER_NODE_BIZ_SCREENCAST, screencastNode)
                } else {
                    // The slot is cleared only when the member who stopped publishing is the one
                    // it holds. Example: the slot holds B and A stops sharing, so the slot keeps
                    // B.
                    val node = memberNodeManager?.getNodeByKey(MEMBER_NODE_BIZ_SCREENCAST)
                    if ((node?.member) == event.member) {
                        memberNodeManager?.setNodeByKey(MEMBER_NODE_BIZ_SCREENCAST, null)
                    }
                }
            }
        }
        // Runs for every event with a member, even with no helper or an unhandled type.
        proxyView.refreshScreenShareFocus()
    }

    override fun onValueChange(key: String?, value: String?) {
        // Only the two whiteboard keys make the view reread the conference extension.
        if ("whiteBoardEnable" == key || "whiteBoardUrl" == key) {
            proxyView.updateConfExtension(session)
        }
    }

    override fun onValueChange(key: String?, oldValue: String?, newValue: String?) {
        // A non-empty join alert message is shown on the top activity if that activity is still
        // active; an empty new value shows nothing.
        if ("k_local_ext_join_alert_message" == key) {
            // show to end user
            if (!TextUtils.isEmpty(newValue)) {
                val topActivity = ActivityNavigator.getTopActivity()
                if (ActivityUtils.isActivityActive(topActivity)) {
                    JoinAlertDialog.show(topActivity, newValue, session)
                }
            }
        }
    }

    override fun onSubtitleStateChange(isSubtitleShow: Boolean) {
        // Subtitle toggles are ignored while the view is inactive.
        if (proxyView.isActive) {
            proxyView.toggleSubtitle(isSubtitleShow)
        }
    }

    /**
     * Asks the user to turn subtitles on when a subtitle command arrives, but only when the view
     * is active and subtitles are not already active. Without a SubtitleService nothing happens.
     */
    override fun onReceiveSubtitleCommand(confCommand: ConfCommand?) {
        val subtitleService = session?.getAPI(SubtitleService::class.java)
        subtitleService ?: return
        if (proxyView.isActive) {
            if (!subtitleService.isSubtitleActive) {
                Logger3.log(TAG, "onReceiveSubtitleCommand")
                val context: Context = proxyView.activity
                DialogBuilders.newBuilder(context)
                    .setTitle(R.string.dt_conf_room_tip)
                    .setMessage(R.string.df_conf_subtitle_notify)
                    .setPositiveButton(R.string.df_conf_subtitle_enable, SubtitleEnableListener(context))
                    .setNegativeButton(R.string.dt_common_cancel, null)
                    .show()
            }
        }
    }

    override fun onMemberNodeListSizeChanged(changeRange: MemberNodeRange, addedMemberNodes: List<MemberNode?>, removedMemberNodes: List<MemberNode?>) {
        // Only removals matter here; a change that removes nothing returns early.
        if (removedMemberNodes.isEmpty()) {
            return
        }
        ensureViewHelper()

        for (removedMemberNode in removedMemberNodes) {
            val helper = viewHelper
            // When a removed node was the global focus, FocusManager refreshes its focus node;
            // without large-screen unification, the speaker-mode local focus is cleared as well.
            if (helper != null && FocusManager.getInstance(helper.confSession)?.getFocusNode() == removedMemberNode) {
                DDLog.c("TeleRunningMemberStateCenterV3", "[TeleRunningMemberStateCenterV3] handleMemberNodeRemoveForFocusManager: ${removedMemberNode?.member?.uid} - ${removedMemberNode?.getSelectedVideoType()}")
                FocusManager.getInstance(helper.confSession)?.refreshFocusNode()
                if (!helper.enableLargeScreenUnify) {
                    SpeakerModeLocalFocusManager.getInstance(helper.confSession)?.setFocusedNode(null)
                }
            }

            // With unification on, the local focus manager drops any focus on each removed node,
            // whether or not it was the global focus.
            if (enableLargeScreenUnify) {
                localFocusManager?.clearMemberNodeFocus(removedMemberNode)
            }
        }
    }

    override fun onMemberNodeListRangeChanged(changeRange: MemberNodeRange) {
        // do nothing
    }

    override fun onConfMediaFlagChange(oldFrag: Int, newFlag: Int) {
        // The flag change is handled on the UI thread; nothing is posted when the view has no
        // activity.
        if (proxyView.activity != null) {
            proxyView.activity.runOnUiThread(FlagChangeRunnable(oldFrag, newFlag))
        }
    }

    override fun onAudioDeviceChange(device: AbstractAudioDevice?) {
        device?.e()?.let {
            NotifyManager.getInstance().notifyAudioDevice(it)
        }
    }


    override fun onScreencastChange(isScreenCasting: Boolean) {

    }

    /**
     * Called from release; setting a null node empties the slot.
     */
    private fun clearScreencastNode() {
        memberNodeManager?.setNodeByKey(MEMBER_NODE_BIZ_SCREENCAST, null)
    }

    override fun onAudioDeviceAvailable(device: AbstractAudioDevice?) {

    }

    override fun onAudioDeviceUnavailable(device: AbstractAudioDevice?) {

    }

    override fun onAudioTypeChange(type: AudioType?, cause: ConfMember.StateCause?) {

    }

    override fun onMemberRemove(member: ConfMember?) {

    }

    /**
     * Command receiver used when the all-watch flag is off. It always announces the added member
     * to notifyAllWatch with true, and runs the base focus handling only when large-screen
     * unification is off.
     */
    private inner class MemberAddObserver : BaseFocusListener() {

        override fun onMemberAdd(session: IConfSession?, member: ConfMember?) {
            if (!featureEnabled.value) {
                super.onMemberAdd(session, member)
            }
            NotifyManager.getInstance().notifyAllWatch(member, true)
        }

    }

    private inner class ToggleFullscreenReceiver : BroadcastReceiver() {
        /**
         * Handles the local "toggle_fullscreen" broadcast; the presenter's view must implement
         * IFullScreenConsumer for the cast to succeed.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if ("toggle_fullscreen" == intent.action) {
                (proxyView as IFullScreenConsumer).toggleFullScreen(null)
            }
        }
    }

    private inner class FlagChangeRunnable(private val oldFrag: Int, private val newFlag: Int) : Runnable {

        override fun run() {
            // 最低位标记 host 状态
            if ((oldFrag and 1) != (newFlag and 1)) {
                val session = session
                if (session != null) {
                    if (session.getSelf() != null) {
                        val host = (newFlag and 1) != 0
                        val hostState = session.getSelf().isHost(true)

                        // 更新当前host状态
                        if (hostState) {
                            NotifyManager.getInstance().notifyHostState(host)
                        }
                    }
                }
            }
        }
    }

    companion object {

        private const val TAG = "TeleConfRunningPresenterV3"
        /**
         * Key of the member-node slot that holds the current screencast node.
         */
        private const val MEMBER_NODE_BIZ_SCREENCAST = "memebr_node_biz_screencast"
    }

    /**
     * Matches a member who is publishing a screen and is Active. A null member fails the first
     * comparison, so the non-null assertion is only reached with a member.
     */
    private object ScreencastPublishFilter : Filter<ConfMember> {
        override fun filter(member: ConfMember?): Boolean {
            return (member as ConfMember?)?.publishState == ConfMember.PublishState.ScreenPublished &&
                    member!!.attendState == ConfMember.AttendState.Active
        }

    }

}

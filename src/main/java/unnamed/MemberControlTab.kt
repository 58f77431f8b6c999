/*
 * Runs the bottom-bar tab that opens member management or the invite flow, and keeps its icon,
 * label and participant count current. initView must run first: it stores the session, looks up
 * the lateinit views, sets inviteEnabled, installs the click handler and creates the guide
 * presenters. resume then adds the member listener, refreshes the text and shows the guides, and
 * pause reverses both. Member callbacks and resume both go through refreshDescription, which reads
 * the session, the lazy flags and inviteEnabled.
 */
package unnamed

import android.app.Activity
import android.util.TypedValue
import android.widget.TextView
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.mozi.guide.TeleNewerGuidePresenter
import com.alibaba.android.teleconf.mozi.operation.ConfInviteMemberOperation
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu
import com.alibaba.android.teleconf.mozi.v3.conf.running.member.TeleConfManageDialogFragmentV4
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * Implements MemberListener so member add, remove and attend changes refresh the label;
 * ISuspendable supplies the resume/pause pair.
 */
class MemberControlTab : AbstractTeleConfView(), IConfSession.MemberListener, ISuspendable {

    companion object

    /**
     * Set in initView; every later use is a safe call, so a null session turns listener and count
     * work into no-ops.
     */
    private var connSession: IConfSession? = null

    private lateinit var iconTextView: TextView
    private lateinit var descTextView: TextView
    /**
     * Looked up only when memberManageEnabled; otherwise it stays null, and refreshDescription
     * puts the count into the label instead.
     */
    private var memberCountTextView: TextView? = null

    // 是否具有邀请权限
    private var inviteEnabled = false

    // 默认的新手引导
    private var guidePresenter: TeleNewerGuidePresenter = NewerGuideImpl()

    /**
     * Reading presenters here creates the lazy list on first use, so the two presenters exist only
     * if some branch needs them.
     */
    private fun forEachPresenter(action: (presenter: TeleNewerGuidePresenter) -> Unit) {
        presenters.forEach {
            action.invoke(it)
        }
    }

    /**
     * Fixed two-element list, used instead of guidePresenter when the session config enables
     * APPLAY_SPEAKER_ENABLE.
     */
    private val presenters: ArrayList<TeleNewerGuidePresenter> by lazy {
        val list = ArrayList<TeleNewerGuidePresenter>()
        list.add(NewerGuideImpl())
        list.add(ApplySpeakerGuidePresenter())
        list
    }

    /**
     * Each lazy flag is read once per tab instance on first access, so later flag changes don't
     * affect this tab.
     */
    private val guideEnabled: Boolean by lazy {
        ConferenceFeatureFlags.isControlTabsFastClickFixEnabled()
    }

    private val memberManageEnabled: Boolean by lazy {
        ConferenceFeatureFlags.isPadConfLayoutOptimizeEnabled()
    }

    private val inviteMenuDisabled: Boolean by lazy {
        ConferenceFeatureFlags.isInviteMenuEnabled()
    }

    private val participantCountEnabled: Boolean by lazy {
        ConferenceFeatureFlags.isUiShowOptEnabled()
    }

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        connSession = initContext.confSession
        iconTextView = rootView.findViewById(IdResources.tv_icon)
        descTextView = rootView.findViewById(IdResources.tv_label)
        // Read once here and captured by the click handler, so its value at setup decides the
        // click route for the tab's whole life.
        val isCallingNoticeOpt = SessionGrayFlags.isCallingMembersNoticeOptEnabled(connSession)

        if (ConfMenu.isCompactMenuEnabled()) {
            MenuRegistry.getInstance(connSession)?.addMenu(ConfMenu.Menu.Member)
        }

        if (memberManageEnabled) {
            memberCountTextView = rootView.findViewById(IdResources.tv_member_count)
            // inviteEnabled is true if inviteMenuDisabled is true, or if the registry holds the
            // Invite menu; a missing registry or menu list yields false through the == true check.
            inviteEnabled = inviteMenuDisabled
                    || MenuRegistry.getInstance(connSession)?.menuItems?.contains(ConfMenu.Menu.Invite) == true
        }

        if (memberManageEnabled && inviteEnabled) {
            iconTextView.text = StringResources.resolve(StringIds.TL_person_24)
        } else {
            iconTextView.text = StringResources.resolve(StringIds.TL_person_add_24)
        }

        // Audio-only sessions show the invite label unless member management and invite are both
        // on; all other sessions show the participants label.
        if (ConfUtils.isAudioOnlySession(connSession)) {
            if (memberManageEnabled && inviteEnabled) {
                descTextView.text = StringResources.resolve(StringIds.dt_conf_participants)
            } else {
                descTextView.text = StringResources.resolve(StringIds.dt_audio_invite_member)
            }
        } else {
            descTextView.text = StringResources.resolve(StringIds.dt_conf_participants)
        }

        rootView.setOnClickListener {
            // Drops repeated taps only when guideEnabled is true; otherwise every tap proceeds.
            if (guideEnabled && ViewUtils.isFastClick()) {
                return@setOnClickListener
            }

            EventTracker2.track("a21hs.b61281006", "managePtsp", null)
            val sessionConfig = connSession?.sessionConfig

            // Dismisses guides from the same branch that created them, by checking the same config
            // key as the create step below.
            if (sessionConfig != null && sessionConfig.getProperty(SessionConfig.GrayKey.APPLAY_SPEAKER_ENABLE)) {
                forEachPresenter { it.dismiss(true) }
            } else {
                guidePresenter.dismiss(true)
            }

            // 音频会议直接进入邀请，其余情况打开成员管理
            if (!isCallingNoticeOpt && ConfUtils.isAudioOnlySession(connSession) && initContext.context is Activity) {
                ConfInviteMemberOperation(initContext.context as Activity, connSession).execute(null)
                return@setOnClickListener
            }
            // Reached for non-audio sessions, when isCallingNoticeOpt is true, or when the context
            // is not an Activity.
            TeleConfManageDialogFragmentV4.showDialog(initContext.fragmentManager, null, null)
        }

        // Creates either every presenter or only the default one, depending on
        // APPLAY_SPEAKER_ENABLE; a null config falls back to the default.
        connSession?.sessionConfig?.let { sessionConfig ->
            if (sessionConfig.getProperty(SessionConfig.GrayKey.APPLAY_SPEAKER_ENABLE)) {
                forEachPresenter { it.create(connSession, rootView) }
            } else {
                guidePresenter.create(connSession, rootView)
            }
        } ?: run {
            guidePresenter.create(connSession, rootView)
        }
    }

    /**
     * Uses the same flag that decides whether tv_member_count is looked up in initView.
     */
    override fun getLayoutRes(): Int {
        return if (memberManageEnabled) {
            LayoutResources.teleconf_layout_mozi_video_conf_bottom_control_tab_member_manager_v2
        } else {
            LayoutResources.teleconf_layout_mozi_video_conf_bottom_control_tab_v2
        }
    }

    /**
     * Adds the listener and then refreshes at once, so member changes made while paused are picked
     * up.
     */
    override fun resume(resumeContext: IResumeContext?) {
        connSession?.addMemberListener(this)
        refreshDescription()
        connSession?.sessionConfig?.let { sessionConfig ->
            if (sessionConfig.getProperty(SessionConfig.GrayKey.APPLAY_SPEAKER_ENABLE)) {
                forEachPresenter { it.show() }
            } else {
                guidePresenter.show()
            }
        } ?: run {
            guidePresenter.show()
        }
    }

    /**
     * Removes the listener added in resume, then destroys guides chosen by the same config check.
     */
    override fun pause(pauseContext: IPauseContext?) {
        connSession?.removeMemberListener(this)
        connSession?.sessionConfig?.let { sessionConfig ->
            if (sessionConfig.getProperty(SessionConfig.GrayKey.APPLAY_SPEAKER_ENABLE)) {
                forEachPresenter { it.destroy() }
            } else {
                guidePresenter.destroy()
            }
        } ?: run {
            guidePresenter.destroy()
        }
    }

    override fun onMemberAdd(member: ConfMember?) {
        refreshDescription()
    }

    override fun onMemberRemove(member: ConfMember?) {
        refreshDescription()
    }

    override fun onMemberStateChange(stateChangeEvent: ConfMember.StateChangeEvent?) {
        // Only attend changes refresh; other state types, such as mic, are ignored here.
        if (stateChangeEvent?.type == ConfMember.StateType.Attend) {
            refreshDescription()
        }
    }

    /**
     * Audio-only sessions show a label with no count. For other sessions, a count of 120 becomes
     * "99+" at 8dp, and a count of 5 becomes "5" at 10dp. Without member management, the count is
     * added in brackets after the participants string.
     */
    private fun refreshDescription() {
        if (ConfUtils.isAudioOnlySession(connSession)) {
            if (memberManageEnabled && inviteEnabled) {
                descTextView.text = StringResources.resolve(StringIds.dt_conf_participants)
            } else {
                descTextView.text = StringResources.resolve(StringIds.dt_audio_invite_member)
            }
        } else {
            val count = ConfMemberChecks.getMemberCount(connSession)
            val countText = if (count > 99) "99+" else count.toString()
            if (memberManageEnabled) {
                memberCountTextView?.text = countText
                if (participantCountEnabled) {
                    memberCountTextView?.setTextSize(
                        TypedValue.COMPLEX_UNIT_DIP,
                        if (count > 99) 8.0f else 10.0f
                    )
                }
            } else {
                descTextView.text = StringResources.resolve(StringIds.dt_conf_participants) + "($countText)"
            }
        }
    }
}

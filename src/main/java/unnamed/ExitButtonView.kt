/*
 * Shows the conference exit button, with a label that depends on the local member's role and the
 * call type, and turns a tap into ending or leaving the conference. initView must run first: it
 * stores the session, reads a session property that picks the listener style, and wires the click.
 * resume registers either the self-member state and conference-change listeners or the session
 * member listener, then refreshes the label; pause removes them. A tap goes to handleExitClick,
 * which either acts at once or shows a popup or dialog.
 */
package unnamed

import android.widget.TextView
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfInfo
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import unnamed.EventTracker2 as TrackPoint

class ExitButtonView : AbstractTeleConfView(), ConfMember.StateChangeListener,
    IConfSession.ConfChangeListener, IConfSession.MemberListener, ISuspendable {

    private lateinit var btnTextView: TextView
    /**
     * Taken from the init context; while null, listener registration and label updates do nothing
     * and a click returns early.
     */
    private var session: IConfSession? = null
    /**
     * Picks between listening to the local member's own state plus conference changes, or to the
     * session-wide member listener; resume and pause both branch on it, so it must not change
     * between them.
     */
    private var useStateListener = false

    public override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        session = initContext.confSession
        // Comparing with true makes a null session, config or property, or any non-Boolean value,
        // count as false.
        useStateListener =
            (session?.sessionConfig?.getProperty(
                SessionConfig.GrayKey.OPT_MEMBER_STATE_LISTENER
            ) == true)
        btnTextView = rootView.findViewById(ResourceIds3.IdResources.tv)
        btnTextView.setBackgroundResource(ResourceIds3.DrawableResources.bg_shape_conf_control_exit_rect)
        // Inside this lambda, this is the ExitButtonView, which handleExitClick needs for its
        // session and anchor view.
        rootView.setOnClickListener {
            handleExitClick(this, initContext)
        }
    }

    override fun getLayoutRes(): Int =
        ResourceIds3.LayoutResources.teleconf_layout_mozi_video_conf_title_text_btn

    override fun resume(resumeContext: IResumeContext?) {
        if (useStateListener) {
            session?.self?.addStateChangeListener(this)
            session?.addConfChangeListener(this)
        } else {
            session?.addMemberListener(this)
        }
        // Refreshes right away, because role or member changes made while paused were not
        // delivered.
        updateButtonText()
    }

    override fun pause(pauseContext: IPauseContext?) {
        if (useStateListener) {
            session?.self?.removeStateChangeListener(this)
            session?.removeConfChangeListener(this)
        } else {
            session?.removeMemberListener(this)
        }
        session?.removeMemberListener(this)
    }

    override fun onBizTypeChange(oldType: String?, newType: String?) {
        updateButtonText()
    }

    /**
     * This listener is attached to the local member only, so filtering on the Role type is enough.
     */
    override fun onStateChange(event: ConfMember.StateChangeEvent?) {
        if (event?.type == ConfMember.StateType.Role) {
            updateButtonText()
        }
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        // The member listener reports every member, so only Role changes of the local member
        // update the label.
        if (event?.type == ConfMember.StateType.Role && event?.member?.isSelf == true) {
            updateButtonText()
        }
    }

    override fun onMemberAdd(member: ConfMember?) {
        // A new member can make session.self available, and updateButtonText skips the update
        // while self is null.
        updateButtonText()
    }

    override fun onMemberRemove(member: ConfMember?) {

    }

    private fun updateButtonText() {
        // When there is no local member yet, the current text is kept.
        session?.self?.let {
            // VoIP is checked first, so a host in a VoIP call sees the hang-up text and not the
            // close-conference text.
            btnTextView.text = if (ConfUtils.isVoipCall(session)) {
                StringResources.getString(ResourceIds3.StringIds.conf_txt_voip_hangup)
            } else if (it.isHost) {
                StringResources.getString(ResourceIds3.StringIds.dt_conf_close_conf)
            } else {
                StringResources.getString(ResourceIds3.StringIds.dt_conf_leave_conf)
            }
        }
    }

    override fun onLockStatusChange(oldStatus: ConfInfo.LockStatus?, newStatus: ConfInfo.LockStatus?) {

    }

    companion object {
        fun handleExitClick(exitButton: ExitButtonView, initContext: AbstractTeleConfView.InitContext) {
            // Without a session or a local member, the click does nothing.
            val session = exitButton.session ?: return
            val self = session.self ?: return
            // Computed once and shared by both branches, so host and non-host follow the same
            // confirm-or-not rule.
            val leaveDirectly = ConfUtils.shouldLeaveWithoutConfirm(exitButton.session)
            // Hosts are tracked as end and call terminate; everyone else is tracked as leave and
            // calls leave.
            if (self.isHost) {
                TrackPoint.click("YOUR_SPM_ID", "end", null)
                if (leaveDirectly) {
                    session.terminate()
                } else {
                    // On tablets with the popup flag on, the same LeaveConfPopup is used for hosts
                    // and members, anchored to the button text.
                    if (DeviceUtils.isTablet() && ConferenceFeatureFlags.isLeavePopupEnabled()) {
                        LeaveConfPopup(initContext.context, exitButton.btnTextView, exitButton.session).show()
                    } else {
                        CloseConfDialog.show(initContext.context, initContext.fragmentManager, exitButton.session)
                    }
                }
            } else {
                TrackPoint.click("YOUR_SPM_ID", "leave", null)
                if (leaveDirectly) {
                    session.leave()
                } else {
                    if (DeviceUtils.isTablet() && ConferenceFeatureFlags.isLeavePopupEnabled()) {
                        LeaveConfPopup(initContext.context, exitButton.btnTextView, exitButton.session).show()
                    } else {
                        LeaveConfDialog.show(initContext.context, initContext.fragmentManager, exitButton.session)
                    }
                }
            }
        }
    }
}

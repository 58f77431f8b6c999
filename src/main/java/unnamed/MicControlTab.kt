/*
 * Shows and toggles the local user's microphone state in the bottom bar. initView reads a session
 * gray key that decides how mic changes arrive. When it is on, resume registers on the self
 * member's state listener; when it is off, resume registers on the session member listener. pause
 * removes the same kind. Both callback paths filter for mic changes and call updateMicState. A tap
 * only asks ConfViewActionHelper to toggle the mic; the UI changes when a listener reports the new
 * state.
 */
package unnamed

import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu
import com.alibaba.android.teleconf.mozi.view.MicIconFontView
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

class MicControlTab : AbstractTeleConfView(), ConfMember.StateChangeListener, IConfSession.MemberListener, ISuspendable {

    private var connSession: IConfSession? = null
    private lateinit var iconTextView: MicIconFontView
    private lateinit var descTextView: TextView
    /**
     * Fixed after initView, so resume and pause always add and remove the same listener kind;
     * false when the session or its config is null.
     */
    private var stateListenerEnabled = false

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        connSession = initContext.confSession

        if (ConfMenu.isCompactMenuEnabled()) {
            MenuRegistry.getInstance(connSession)?.addMenu(ConfMenu.Menu.Mute)
        }

        stateListenerEnabled = connSession?.sessionConfig?.getProperty(SessionConfig.GrayKey.OPT_MEMBER_STATE_LISTENER)
            ?: false

        iconTextView = rootView.findViewById(IdResources.tv_icon)
        iconTextView.setSlashLengthDiff(Dimens.slashLengthDiff)

        descTextView = rootView.findViewById(IdResources.tv_label)
        // Forces the label to span the full tab width, whatever the layout declared.
        val lp = descTextView.layoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        descTextView.layoutParams = lp

        rootView.setOnClickListener {
            // The tracked event reflects the state before the toggle: an open mic logs muteMyself.
            if (connSession?.isMicOpen == true) {
                EventTracker2.track("a21hs.b61281006", "muteMyself", null)
                DDLog.d("MicTab", "MicTab click performToggleMic:true")
            } else {
                EventTracker2.track("a21hs.b61281006", "unmuteMyself", null)
                DDLog.d("MicTab", "MicTab click performToggleMic:false")
            }

            // The view is not updated here; updateMicState runs when a state callback reports the
            // mic change.
            ConfViewActionHelper.toggleSelfMute(connSession)
        }

        iconTextView.bindSession(connSession)
    }

    override fun getLayoutRes(): Int {
        return LayoutResources.teleconf_layout_mozi_video_conf_bottom_mic_control_tab_v2
    }

    /**
     * updateMicState runs right after registering, so mic changes missed while paused are shown.
     */
    override fun resume(resumeContext: IResumeContext?) {
        if (stateListenerEnabled) {
            connSession?.self?.addStateChangeListener(this)
        } else {
            connSession?.addMemberListener(this)
        }

        iconTextView.onTabResume()
        updateMicState()
    }

    override fun pause(pauseContext: IPauseContext?) {
        if (stateListenerEnabled) {
            connSession?.self?.removeStateChangeListener(this)
        } else {
            connSession?.removeMemberListener(this)
        }

        iconTextView.onTabPause()
    }

    /**
     * Member add and remove don't affect the local mic, so these stay empty.
     */
    override fun onMemberAdd(member: ConfMember?) {
    }

    override fun onMemberRemove(member: ConfMember?) {
    }

    /**
     * The session listener reports every member, so both the mic type and isSelf are checked.
     */
    override fun onMemberStateChange(stateChangeEvent: ConfMember.StateChangeEvent?) {
        if (stateChangeEvent?.type == ConfMember.StateType.Mic) {
            if (stateChangeEvent.member?.isSelf == true) {
                updateMicState()
            }
        }
    }

    /**
     * isSelected is true only in the closed branch; a null session or unknown mic state also falls
     * into that branch.
     */
    private fun updateMicState() {
        if (connSession?.isMicOpen == true) {
            iconTextView.isSelected = false
            iconTextView.text = StringResources.resolve(StringIds.TL_mic__24)
            iconTextView.onMicOpened()
            descTextView.text = StringResources.resolve(StringIds.conf_txt_voip_slience)
        } else {
            iconTextView.isSelected = true
            iconTextView.text = StringResources.resolve(StringIds.TL_mic2__off_24)
            iconTextView.onMicClosed()
            descTextView.text = StringResources.resolve(StringIds.dt_mozi_cancel_mute)
        }
    }

    /**
     * This listener is attached to the self member only, so checking the mic type is enough.
     */
    override fun onStateChange(stateChangeEvent: ConfMember.StateChangeEvent?) {
        if (stateChangeEvent?.type == ConfMember.StateType.Mic) {
            updateMicState()
        }
    }

}

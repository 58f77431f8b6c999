/*
 * Shows an audio call as a floating window: the other party's avatar, a status or elapsed-time
 * line, a mic toggle and one action button whose meaning follows the call state. updateState is
 * the single place that maps the session state (Incoming, Running, Ended) onto these views. It is
 * driven by two listeners registered in init, one on the session and one on the local member, and
 * onHide removes both. A self-reposting Runnable on the main thread handler refreshes the elapsed
 * time each second while the call runs, and it stops on hide, on Ended and while the talk is
 * paused.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.ConfPreset
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.mozisdk.utils.Filter
import com.alibaba.android.teleconf.mozi.`object`.McsUserInfo
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.AbstractFloatContentView
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.TeleFloatStyle
import com.alibaba.android.teleconf.mozi.view.MicIconFontView
import com.alibaba.android.teleconf.widget.TeleVideoAnimationFrameLayout
import com.alibaba.doraemon.utils.StringUtils

public class AudioTalkFloatView(context: Context, confSession: IConfSession?) : AbstractFloatContentView(), ConfMember.StateChangeListener, IConfSession.ConfStateListener {
    /**
     * Null when the view is built without a session; every use goes through a safe call, so
     * updateState then matches no branch and the buttons do nothing.
     */
    private var session: IConfSession? = null
    private var view: View
    /**
     * Reposts itself after each run, so once posted it ticks every 1000 ms until removeCallbacks
     * is called; it reads session on every tick rather than caching a value.
     */
    private val durationUpdater: Runnable = object : Runnable {
        override fun run() {
            durationText?.text = ConfUtils.getElapsedTime(session)
            MainThreadHandler.get().postDelayed(this, 1000L)
        }
    }
    private lateinit var animationLayout: TeleVideoAnimationFrameLayout
    private var durationText: TextView? = null
    private lateinit var controlLayout: View
    private lateinit var userControlIcon: IconFontTextView
    private lateinit var userControlText: TextView
    private lateinit var micIcon: MicIconFontView
    /**
     * Held so onStateChange can match events against it and onHide can remove the same listener
     * that init added.
     */
    private var selfMember: ConfMember? = null

    init {
        this.session = confSession
        // Inflated with a null root, so the layout's own root params are not applied here; getView
        // returns this same instance for any parent.
        val inflate: View = LayoutInflater.from(context).inflate(ResourceIds3.LayoutResources.layout_audio_talk_float_v3, null)
        this.view = inflate
        this.animationLayout = (view.findViewById(ResourceIds3.IdResources.lyt_anim_parent_view) as TeleVideoAnimationFrameLayout)
        // Looks up a member other than the local user through MemberFilter and, on success, fills
        // the avatar from its nick and avatar; on failure the avatar is left as inflated.
        ConfMemberCallbacks.fetchMember(confSession?.getMember(MemberFilter), object : DDCallback<Any> {
            public override fun onSuccess(o: Any?) {
                val obj: McsUserInfo? = o as McsUserInfo?
                (view.findViewById(ResourceIds3.IdResources.icon_user_avatar) as AvatarImageView).setAvatar(obj?.nick, obj?.avatar)
            }

            public override fun onFail(error: ErrorInfo2?) {
            }
        })

        this.durationText = view.findViewById(ResourceIds3.IdResources.txt_state_duration)
        this.controlLayout = view.findViewById(ResourceIds3.IdResources.lyt_user_control)
        // This terminate handler stays in effect until updateState reaches the Running or Incoming
        // branch, each of which replaces it; the Ended branch leaves whichever handler was last
        // set.
        controlLayout.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                session?.terminate()
            }
        })
        this.userControlIcon = (view.findViewById(ResourceIds3.IdResources.icon_user_control) as IconFontTextView)
        this.userControlText = (view.findViewById(ResourceIds3.IdResources.txt_user_control) as TextView)
        this.micIcon = (view.findViewById(ResourceIds3.IdResources.icon_mic_control) as MicIconFontView)
        micIcon.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                // The mic icon toggles self mute directly, in every state where it is visible.
                ConfViewActionHelper.toggleSelfMute(session)
            }
        })
        // This first call runs before any listener or selfMember is set up; the second call, after
        // registration, re-reads the state so a change in between is still shown.
        updateState()
        session?.addConfStateListener(this)
        selfMember = session?.self
        selfMember?.addStateChangeListener(this)
        updateState()
        // updateState never touches controlLayout's visibility, so once hidden here it stays
        // hidden for the life of this view.
        if (ConferenceFeatureFlags.isFloatActionButtonHidden()) {
            controlLayout.visibility = View.GONE
        }
    }

    // com.alibaba.android.teleconf.mozi.v3.minimize.floatview.AbstractFloatContentView
    public override fun getView(parent: ViewGroup): View? {
        return view
    }

    // com.alibaba.android.teleconf.mozi.v3.minimize.floatview.AbstractFloatContentView
    public override fun getFloatStyle(): TeleFloatStyle? {
        return TeleFloatStyle.FloatWindow
    }

    // com.alibaba.android.teleconf.mozi.v3.minimize.floatview.AbstractFloatContentView
    public override fun onHide() {
        // Stops the timer, the self-member listener and the session state listener added in init.
        MainThreadHandler.get().removeCallbacks(durationUpdater)
        // After these removals nothing refreshes the view any more, since init is the only place
        // that registers the listeners.
        selfMember?.removeStateChangeListener(this)
        session?.removeConfStateListener(this)
    }

    companion object {
        // Matches every member except the local user
        private val MemberFilter: Filter<ConfMember> = object : Filter<ConfMember> {
            public override fun filter(o: ConfMember?): Boolean {
                // Used with getMember in init so the avatar shows the other party rather than the
                // local user.
                return !(o as ConfMember).isSelf
            }
        }
    }

    /**
     * Each branch either returns or ends the method, so at most one branch applies per call; any
     * other state changes nothing.
     */
    private fun updateState() {
        val currentSession: IConfSession? = session
        val state: IConfSession.ConfState? = currentSession?.state
        val stateRunning: IConfSession.ConfState = IConfSession.ConfState.Running
        // A null session gives a null state, so this branch is reached only with a non-null
        // session, which the !! below relies on.
        if (state == stateRunning) {
            startDurationTimer()
            userControlIcon.visibility = View.GONE
            micIcon.visibility = View.VISIBLE
            micIcon.bindSession(session)
            micIcon.refreshIcon()
            val micSession: IConfSession? = session
            val isMicOpen: Boolean = micSession?.isMicOpen!!
            // An open mic gives white text and a muted one red; the label below switches between
            // two string resources on the same flag.
            micIcon.setTextColor(if (isMicOpen) ResourceUtils.getColor(ResourceIds3.ColorIds.ui_common_white1_color) else ResourceUtils.getColor(ResourceIds3.ColorIds.ui_common_red1_color))
            userControlText.setText(if (isMicOpen) ResourceIds3.StringIds.conf_txt_voip_slience else ResourceIds3.StringIds.dt_conf_cancel_mute)
            // Replaces the terminate handler from init, so once the call runs the wide button
            // toggles mute, like the mic icon.
            controlLayout.setOnClickListener(object : View.OnClickListener {
                public override fun onClick(v: View) {
                    ConfViewActionHelper.toggleSelfMute(session)
                }
            })
            return
        }
        val incomingSession: IConfSession? = session
        val state2: IConfSession.ConfState? = incomingSession?.state
        val incoming: IConfSession.ConfState = IConfSession.ConfState.Incoming
        if (state2 == incoming) {
            userControlIcon.visibility = View.VISIBLE
            userControlIcon.setTextColor(ResourceUtils.getColor(ResourceIds3.ColorIds.ui_common_green1_color))
            micIcon.visibility = View.GONE
            durationText?.setText(ResourceIds3.StringIds.dt_conference_voip_waiting_accept)
            userControlIcon.setText(ResourceIds3.StringIds.icon_phone_fill)
            userControlText.setText(ResourceIds3.StringIds.conf_txt_voip_answer)
            controlLayout.setOnClickListener(object : View.OnClickListener {
                public override fun onClick(v: View) {
                    // Accepts the call with a fresh preset whose camera is off, so the answer
                    // starts audio-only.
                    val request: ConfPresetHolder = ConfPresetHolder()
                    request.preset = ConfPreset()
                    val preset: ConfPreset = request.preset
                    preset.setCameraOpen(false)
                    session?.accept(request, null)
                }
            })
            return
        }
        val endedSession: IConfSession? = session
        val state3: IConfSession.ConfState? = endedSession?.state
        val stateEnd: IConfSession.ConfState = IConfSession.ConfState.Ended
        if (state3 == stateEnd) {
            // Ends the tick chain so the end reason is not overwritten by the next elapsed-time
            // update.
            MainThreadHandler.get().removeCallbacks(durationUpdater)
            // A blank reason keeps whatever duration text was last shown.
            if (!StringUtils.isBlank(ConfEndReason.getReason(session))) {
                durationText?.setText(ConfEndReason.getReason(session))
            }
            micIcon.clearIcon()
        }
    }

    private fun startDurationTimer() {
        // Removing before posting keeps a single chain; repeated calls from updateState would
        // otherwise stack chains that each update the text every second.
        MainThreadHandler.get().removeCallbacks(durationUpdater)
        MainThreadHandler.get().post(durationUpdater)
    }

    // com.alibaba.android.mozisdk.conf.ConfMember.StateChangeListener
    public override fun onStateChange(event: ConfMember.StateChangeEvent?) {
        // Only events about the local member are handled; all others are ignored.
        if (event?.member == selfMember) {
            if (event?.type == ConfMember.StateType.Mic) {
                // Only mic changes the user caused are announced through NotifyManager, but every
                // mic event, whatever its cause, refreshes the view below.
                if (event.cause == ConfMember.StateCause.Self) {
                    val self: ConfMember? = selfMember
                    if (self != null) {
                        val micOpen: Boolean = self.isMicOpen
                        NotifyManager.get().notifyMicOpen(micOpen)
                    }
                }
                updateState()
                return
            }
            if (event?.type == ConfMember.StateType.AttendSubStatus) {
                val member: ConfMember? = event.member
                // Sub code 22 marks a paused talk
                if (member != null && member.getSubCode() == 22) {
                    // Stops the tick so the paused tip stays instead of being replaced by the
                    // elapsed time.
                    MainThreadHandler.get().removeCallbacks(durationUpdater)
                    durationText?.setText(ResourceUtils.getString(ResourceIds3.StringIds.dt_mozi_talk_paused_tips))
                    return
                }
                // When the previous sub code in the event attributes was 22, the pause has just
                // ended and the timer restarts; a missing attribute passes null to parseInt.
                if (NumberUtils.parseInt(event.attributes2.get("k_pre_sub_code") as String?) == 22) {
                    startDurationTimer()
                }
            }
        }
    }

    // com.alibaba.android.mozisdk.conf.IConfSession.ConfStateListener
    public override fun onStateChange(oldState: IConfSession.ConfState?, newState: IConfSession.ConfState?) {
        val stateRunning: IConfSession.ConfState = IConfSession.ConfState.Running
        // Any state other than Running updates the views at once.
        if (newState != stateRunning) {
            updateState()
        } else {
            // Entering Running restarts the frame animation, and the views are updated from its
            // progress callback rather than here; each progress call reruns updateState, which
            // restarts the timer without stacking chains.
            animationLayout.resetAnimation()
            animationLayout.setAnimationListener(object : TeleVideoAnimationFrameLayout.ApplyRotationAnimationListener {
                override fun onApplyStart(view: TeleVideoAnimationFrameLayout, toVideo: Boolean) {
                }

                override fun onApplyProgress(view: TeleVideoAnimationFrameLayout, toVideo: Boolean) {
                    updateState()
                }

                override fun onApplyEnd(view: TeleVideoAnimationFrameLayout, toVideo: Boolean) {
                }
            })
        }
    }
}

/*
 * Shows a mic-off icon for one conference member, and only while that member is active and muted;
 * it keeps the icon's glyph, slash and selected state in step with the mic. update() binds the
 * session and member, re-reads the gray flag that chooses between a member state listener and a
 * session member listener, and moves the registration. resume() and pause() add and remove the
 * listener under the same flag, and every path ends in refreshMic().
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.mozi.view.SlashIconFontView
import com.alibaba.android.teleconf.widget.AbstractTeleConfLazyView
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

@RegisterPlugin("dt_tele_conf_common_status_mic")
open class TeleCommonStatusMicPlugin : AbstractTeleConfLazyView(), ConfMember.StateChangeListener, IConfSession.MemberListener, ISuspendable, IUpdatable {
    private var micIcon: SlashIconFontView? = null
    private var session: IConfSession? = null
    private var member: ConfMember? = null
    /**
     * A plain var that is recomputed on each update(), so pause() and resume() follow the mode the
     * current registration was made under; it is false until the first update().
     */
    private var useStateListener = false

    final override fun inflateView() {
        super.inflateView()
        // Hard cast: the inflated view must be a SlashIconFontView.
        micIcon = lazyView as SlashIconFontView
        micIcon?.text = StringResUtils.getString(R.string.XDS_UnMute)
        micIcon?.setSlashLengthDiff(Dimens.smallSpacing)
    }

    final override fun getLayoutRes(): Int {
        return R.layout.teleconf_layout_status_item_mic
    }

    final override fun createViewFromContext(context: Context): View {
        return SlashIconFontView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER
            setTextColor(ThemeResUtils.getColor(context, R.attr.tele_ui_attr_action_icon_color, R.color.ui_common_white1_color))
        }
    }

    override fun resume(resumeContext: IResumeContext?) {
        if (useStateListener) {
            member?.addStateChangeListener(this)
        } else {
            session?.addMemberListener(this)
        }
        refreshMic()
    }

    override fun pause(pauseContext: IPauseContext?) {
        if (useStateListener) {
            member?.removeStateChangeListener(this)
        } else {
            session?.removeMemberListener(this)
        }
    }

    // IConfSession.MemberListener
    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        // && binds tighter than ||, so a Mic event from any member triggers a refresh, while an
        // Attend event does so only for the bound member.
        if (event?.type == ConfMember.StateType.Mic || event?.type == ConfMember.StateType.Attend && event.member == member) {
            refreshMic()
        }
    }

    override fun update(updateParam: IUpdateParam?) {
        (updateParam as? DisplayUpdateParam)?.also {
            // Unregister under the old flag before it is recomputed below, so the listener is
            // removed from the place it was added.
            if (useStateListener) {
                member?.removeStateChangeListener(this)
            } else {
                session?.removeMemberListener(this)
            }
            session = it.confSession
            member = it.member
            useStateListener = session?.sessionConfig?.getProperty(SessionConfig.GrayKey.OPT_MEMBER_STATE_LISTENER) == true
            if (useStateListener) {
                member?.addStateChangeListener(this)
            } else {
                session?.addMemberListener(this)
            }
        }
        refreshMic()
    }

    // An active, muted member whose view has not been created yet
    private val isActiveAndMuted: Boolean get() {
        return view == null && member?.attendState == ConfMember.AttendState.Active && member?.isMicOpen == false
    }

    private fun refreshMic() {
        // A missing view is created only when the icon would be visible; if creation fails, the
        // refresh stops.
        if (isActiveAndMuted && !ensureView()) {
            return
        }
        val member = member ?: return
        // Glyph, slash and selected state are set even when the icon ends up hidden, so they are
        // already current when it reappears.
        micIcon?.isSelected = member.isMicOpen
        if (member.isMicOpen) {
            micIcon?.text = StringResUtils.getString(R.string.TL_mic__24)
            micIcon?.hideSlash()
        } else {
            micIcon?.text = StringResUtils.getString(R.string.TL_mic2__off_24)
            micIcon?.showSlash()
        }
        // Example: Active with mic closed gives VISIBLE; Active with mic open, or any other attend
        // state, gives GONE.
        lazyView?.visibility = if (member.attendState == ConfMember.AttendState.Active && !member.isMicOpen) View.VISIBLE else View.GONE
    }

    override fun onMemberAdd(member: ConfMember?) = Unit
    override fun onMemberRemove(member: ConfMember?) = Unit

    override fun onStateChange(event: ConfMember.StateChangeEvent?) {
        // This listener is attached to the bound member, so Mic and Attend events need no member
        // check.
        if (event?.type == ConfMember.StateType.Mic
            || event?.type == ConfMember.StateType.Attend) {
            refreshMic()
        }
    }
}

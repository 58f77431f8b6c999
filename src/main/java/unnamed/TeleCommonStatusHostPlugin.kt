/*
 * Shows a small host badge for one conference member. The badge appears only while that member is
 * host, reads "host" or "cohost", and narrows or widens its maximum width to suit the current
 * display mode and grid. update() binds the session and member and moves the listener
 * registration, and resume() and pause() add and remove that listener. Role changes, decor style
 * changes, updates and resumes all end in refreshStatus(), which creates the lazy view only when a
 * host needs it.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.moziapp.extra.DisplayModeManager
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode
import com.alibaba.android.teleconf.mozi.v3.view.decor.OnDecorViewStyleChangedListener
import com.alibaba.android.teleconf.widget.AbstractTeleConfLazyView
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

@RegisterPlugin("dt_tele_conf_common_status_host")
open class TeleCommonStatusHostPlugin : AbstractTeleConfLazyView(), ConfMember.StateChangeListener, IConfSession.MemberListener, ISuspendable, IUpdatable, OnDecorViewStyleChangedListener {
    private var hostText: TextView? = null
    private var session: IConfSession? = null
    private var member: ConfMember? = null
    private var decorViewStyle: Int? = null

    /**
     * Chooses between a per-member state listener and a session-wide member listener. As a lazy
     * value it is read once and cached, so if it is first read before update() has set session, it
     * stays false for the plugin's lifetime.
     */
    private val useStateListener by lazy { session?.getSessionConfig()?.getProperty(SessionConfig.GrayKey.OPT_MEMBER_STATE_LISTENER) == true }

    final override fun inflateView() {
        super.inflateView()
        // Safe cast: if the inflated view is not a TextView, hostText stays null and
        // refreshStatus() sets no text or width.
        hostText = view as? TextView
    }

    final override fun getLayoutRes(): Int {
        return R.layout.teleconf_layout_status_item_text
    }

    final override fun createViewFromContext(context: Context): View {
        return TextView(context).apply{
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Dimens.statusItemHeight)
                // Starting cap only; refreshStatus() later replaces it with 45 or 80 dp once the
                // badge is shown.
                maxWidth = Dimens.halfStatusMaxWidth * 2
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.END
                setTextColor(ThemeResUtils.getColor(context, R.attr.tele_ui_attr_common_level1_base, R.color.ui_common_white1_color))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                setPadding(Dimens.smallSpacing, 0, Dimens.smallSpacing, 0)
                setBackgroundResource(
                    ThemeResUtils.getDrawableRes(
                        context,
                        R.drawable.tele_ui_bg_member_host_shape,
                        R.drawable.conf_memeber_host_shape
                    )
                )
        }
    }

    override fun resume(resumeContext: IResumeContext?) {
        // Registration mirrors pause(), so the same flag decides where the listener is added and
        // where it is removed.
        if (!useStateListener) {
            session?.addMemberListener(this)
        } else {
            member?.addStateChangeListener(this)
        }
        refreshStatus()
    }

    override fun pause(pauseContext: IPauseContext?) {
        if (!useStateListener) {
            session?.removeMemberListener(this)
        } else {
            member?.removeStateChangeListener(this)
        }
    }

    // IConfSession.MemberListener
    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        // The session listener hears every member's changes, so only role events for the bound
        // member refresh the badge.
        if (event?.type == ConfMember.StateType.Role && event.member == member) {
            refreshStatus()
        }
    }

    override fun update(updateParam: IUpdateParam?) {
        (updateParam as? DisplayUpdateParam)?.also {
            // Unregister from the old session before swapping, otherwise the plugin would keep
            // receiving that session's member events.
            if (!useStateListener) {
                session?.removeMemberListener(this)
                session = it.confSession
                session?.addMemberListener(this)
                member = it.member
            } else {
                session = it.confSession
                // Move the listener from the previous member to the new one, so only the bound
                // member's role changes arrive.
                member?.removeStateChangeListener(this)
                member = it.member
                member?.addStateChangeListener(this)
            }
            // selectedIndex serves as the decor style until onDecorViewStyleChanged() replaces it.
            decorViewStyle = it.selectedIndex
        }
        refreshStatus()
    }

    private val isHostWithoutView: Boolean get() {
        // True only when no view exists yet and the member is host by isHost(true), the one case
        // where refreshStatus() must create the view.
        return view == null && member?.isHost(true) == true
    }

    private fun refreshStatus() {
        // For a non-host with no view, nothing is created because the badge would be hidden
        // anyway; if view creation fails, the refresh stops here.
        if (isHostWithoutView && !ensureView()) {
            return
        }

        val member = member ?: return
        lazyView?.visibility = if (member.isHost(true)) View.VISIBLE else View.GONE
        // Text and width are only touched while the badge is visible; a visible member that is
        // neither isHost nor isCohost keeps its previous text.
        if (lazyView?.visibility == View.VISIBLE) {
            when {
                member.isHost -> hostText?.text = StringResUtils.getString(R.string.dt_conf_mozi_member_view_host)
                member.isCohost -> hostText?.text =
                    StringResUtils.getString(R.string.dt_conf_mozi_member_view_cohost)
            }

            val mode = DisplayModeManager.getInstance(session)?.currentMode
            if (mode == DisplayModeManager.DisplayMode.Pager) {
                // In pager mode the width follows the page grid setting, read with FourGrid as the
                // default: FourGrid gives 80 dp, NineGrid gives 45 dp, and any other layout leaves
                // the width unchanged.
                val layoutMode = (SettingFactory.getSetting(session, TeleSettingKey.PageLayoutMode) as? PageLayoutModeItem)?.getLayoutMode(LayoutMode.FourGrid)
                when {
                    layoutMode == LayoutMode.FourGrid -> {
                        hostText?.applyWideMaxWidth()
                    }
                    layoutMode == LayoutMode.NineGrid -> {
                        hostText?.applyNarrowMaxWidth()
                    }
                    else -> Unit
                }
            } else if (mode === DisplayModeManager.DisplayMode.Gallery) {
                // Gallery and every other mode use the decor style: 0 gives the narrow 45 dp cap,
                // and any other value, including null before any update, gives 80 dp.
                if (decorViewStyle == 0) {
                    hostText?.applyNarrowMaxWidth()
                } else {
                    hostText?.applyWideMaxWidth()
                }
            } else {
                if (decorViewStyle == 0) {
                    hostText?.applyNarrowMaxWidth()
                } else {
                    hostText?.applyWideMaxWidth()
                }
            }
        }
    }

    private fun TextView.applyWideMaxWidth() {
        // The dp value is converted to pixels with the lazy view's context.
        maxWidth = ScreenUtils.dpToPx(lazyView?.context, 80f)
    }

    private fun TextView.applyNarrowMaxWidth() {
        maxWidth = ScreenUtils.dpToPx(lazyView?.context, 45f)
    }

    override fun onDecorViewStyleChanged(viewStyle: Int) {
        decorViewStyle = viewStyle
        refreshStatus()
    }

    override fun onMemberAdd(member: ConfMember?) = Unit
    override fun onMemberRemove(member: ConfMember?) = Unit

    override fun onStateChange(event: ConfMember.StateChangeEvent?) {
        // This listener is attached to the bound member itself, so any role event applies without
        // a member check.
        if (event?.type == ConfMember.StateType.Role) {
            refreshStatus()
        }
    }
}

/*
 * Shows the display name of the member placed in a layout slot, or a "screen shared by" label when
 * that slot shows a published screen cast. update() stores the session and the MemberNode.
 * refreshName() then fetches the user profile asynchronously, picks a nickname, and writes it only
 * if the slot still holds the same uid when the callback runs. When the nickname-change gray flag
 * is on, a state listener on the bound member refreshes the name on nickname and attend changes;
 * pause() clears and hides the label.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.widget.AbstractTeleConfLazyView
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

@RegisterPlugin("dt_tele_conf_common_status_name")
open class TeleCommonStatusNamePlugin : AbstractTeleConfLazyView(), ConfMember.StateChangeListener, ISuspendable, IUpdatable {
    private var nameText: TextView? = null
    private var session: IConfSession? = null
    private var memberInfo: MemberNode? = null
    private var member: ConfMember? = null

    /**
     * Read once on first access and cached for the plugin's lifetime.
     */
    private val nickSensitiveOptEnabled by lazy {
        ConferenceFeatureFlags.isNickSensitiveOptEnabled()
    }

    final override fun initialize(initContext: AbstractTeleConfView.InitContext) {
        super.initialize(initContext)
        // If view is not a TextView, nameText stays null and every name update is dropped.
        nameText = view as? TextView
    }
    final override fun isInitDeferred(): Boolean = false

    final override fun getLayoutRes(): Int {
        return R.layout.teleconf_layout_status_item_text
    }

    final override fun createViewFromContext(context: Context): View {
        return TextView(context).apply{
            layoutParams =
                ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Dimens.statusItemHeight)
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            maxWidth = Dimens.halfStatusMaxWidth * 2
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTextColor(ThemeResUtils.getColor(context, R.attr.tele_ui_attr_common_level1_base, R.color.ui_common_white1_color))
        }
    }

    override fun resume(resumeContext: IResumeContext?) {
        // The name is refreshed before the listener is attached; the profile fetch is asynchronous
        // either way.
        refreshName()
        if (useChangeNickname) {
            member?.addStateChangeListener(this)
        }
    }

    override fun pause(pauseContext: IPauseContext?) {
        // Cleared and hidden so a stale name is not left on screen; resume() fetches the name
        // again.
        nameText?.text = ""
        nameText?.visibility = View.GONE
        if (useChangeNickname) {
            member?.removeStateChangeListener(this)
        }
    }

    override fun update(updateParam: IUpdateParam?) {
        (updateParam as? DisplayUpdateParam)?.also {
            session = it.confSession
            memberInfo = it.memberNode
            // The member field is only tracked when the flag is on; otherwise it stays null and no
            // state listener is attached.
            if (useChangeNickname) {
                member?.removeStateChangeListener(this)
                member = it.member
                member?.addStateChangeListener(this)
            }
        }
        refreshName()
    }

    private fun refreshName() {
        val info = memberInfo ?: return
        // The member shown comes from memberInfo.layoutRes, not from the member field, and shadows
        // that field here; without a uid nothing is fetched and the label keeps its current
        // content.
        val member = info.layoutRes ?: return
        val uid = member.uid ?: return
        // Both screen flags are captured now, before the asynchronous profile fetch returns.
        val isScreenCast = info.selectedVideoType == "screen-cast"
        val isScreenPublished = member.publishState == ConfMember.PublishState.ScreenPublished
        ConfMemberCallbacks.getUserProfile(member,
            object : DDCallback<UserProfileObject> {
                // Re-reads the slot's uid at callback time, so a result for a member that has
                // since left the slot is dropped.
                private fun currentUid() = memberInfo?.layoutRes?.uid
                override fun onSuccess(profile: UserProfileObject?) {
                    // also is inline, so the return below exits onSuccess and skips the
                    // member-changed log.
                    currentUid()?.takeIf { it == uid }?.also {
                        // Example: with the flag on, an empty agent nick and a nickV2 of "A", the
                        // second branch fails because nickV2 is not empty and the third fails too,
                        // so nickV2 "A" is used. With the flag off, a non-PSTN member always gets
                        // the profile nick.
                        val nick = when {
                            member.isConfPstnUser -> member.agent.userNick
                            // Parsed as !enabled || (agent nick empty && nickV2 empty): either
                            // case falls back to the profile's nick.
                            !nickSensitiveOptEnabled || TextUtils.isEmpty(member.agent.userNick) && TextUtils.isEmpty(profile?.nickV2) -> profile?.nick
                            !TextUtils.isEmpty(member.agent.userNick) -> member.agent.userNick
                            else -> profile?.nickV2
                        }
                        // A null or empty nickname hides the label rather than showing blank text.
                        if (nick.isNullOrEmpty()) {
                            nameText?.text = ""
                            nameText?.visibility = View.GONE
                            DDLog.log(
                                "TeleCommonStatusNamePlugin",
                                "updateName.onSuccess: but nick empty."
                            )
                        } else {
                            nameText?.text = getDisplayName(
                                nick,
                                member.isSelf,
                                isScreenCast,
                                isScreenPublished
                            )
                            nameText?.visibility = View.VISIBLE
                        }
                        return
                    }
                    DDLog.log(
                        "TeleCommonStatusNamePlugin",
                        "updateName.onSuccess: but member has changed."
                    )
                }

                override fun onFail(error: ErrorInfo2?) {
                    DDLog.log("TeleCommonStatusNamePlugin", "updateName.onFail: failure = [$error]")
                    // Clears the label only if the failed request still matches the slot's uid, so
                    // a failure for an old member leaves the newer name in place.
                    currentUid()?.takeIf { it == uid }?.also {
                        nameText?.text = ""
                        nameText?.visibility = View.GONE
                        return
                    }
                    DDLog.log("TeleCommonStatusNamePlugin", "updateName.onFail: also member has changed.")
                }
            })
    }

    override fun onStateChange(event: ConfMember.StateChangeEvent?) {
        // Only nickname and attend events cause a refetch; other state types are ignored.
        if (event?.type == ConfMember.StateType.Nickname || event?.type == ConfMember.StateType.Attend) {
            refreshName()
        }
    }

    /**
     * Lazy and declared late, this is first read by resume() or update(). If session is still null
     * at that read, it stays false for the plugin's lifetime and no state listener is ever
     * attached.
     */
    private val useChangeNickname by lazy {
        session?.getSessionConfig()?.getProperty(SessionConfig.GrayKey.CHANGE_NICKNAME_ENABLE) == true
    }

    companion object {
        fun getDisplayName(name: String, isSelf: Boolean, isScreenCast: Boolean, isScreenPublished: Boolean): String {
            // The screen label needs both conditions: the slot shows the screen-cast stream and
            // the member is publishing its screen. For example, isScreenCast true without
            // publishing returns name unchanged.
            return if (isScreenCast && isScreenPublished) {
                // The user's own screen uses a fixed string; another member's screen formats name
                // into the resource.
                if (isSelf) {
                    StringResUtils.getString(R.string.dt_conf_screen_shared_by_me)
                } else {
                    ResourceUtils.getContext().getString(R.string.dt_conf_screen_shared_by, name)
                }
            } else {
                name
            }
        }
    }
}

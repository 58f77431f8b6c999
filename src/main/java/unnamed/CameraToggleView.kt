/*
 * A bottom-bar tab that shows whether the local camera is on and toggles it when tapped. initView
 * binds the icon and label views, may register the Camera menu, and installs a click handler. The
 * handler refuses in audio-only conferences, and also refuses to turn the camera on under speed
 * mode. Otherwise it hands the toggle to ConfViewActionHelper.openCameraWithConfirm. While
 * resumed, the view listens for member state changes on the session and redraws through
 * refreshState, which also runs on each resume to catch changes missed while paused.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu
import com.alibaba.android.teleconf.mozi.view.SlashIconFontView
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

class CameraToggleView : AbstractTeleConfView(), IConfSession.MemberListener, ISuspendable {

    /**
     * Nullable and guarded at every use; a null session is drawn as the camera-off state.
     */
    private var session: IConfSession? = null
    /**
     * Assigned in initView; refreshState reads both views, so it must not run before initView or
     * the lateinit access throws.
     */
    private lateinit var iconTextView: IconFontTextView
    private lateinit var descTextView: TextView

    override fun getLayoutRes(): Int {
        // Bottom slash tab layout v2
        return R.layout.teleconf_layout_mozi_video_conf_bottom_slash_control_tab_v2
    }

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        session = initContext.confSession

        // The Camera entry is added only when the compact menu is enabled, and getInstance may
        // return null, in which case nothing is registered.
        if (ConfMenu.isCompactMenuEnabled()) {
            MenuRegistry.getInstance(session)?.addMenu(ConfMenu.Menu.Camera)
        }

        iconTextView = rootView.findViewById(R.id.tv_icon)
        descTextView = rootView.findViewById(R.id.tv_label)

        rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val context = rootView.context

                // Audio-only conferences block the camera entirely, whatever its current state.
                if (ConfUtils.isAudioOnly(session)) {
                    NotifyManager.getInstance().commonStringNotify(
                        context.resources.getString(R.string.dt_conf_camera_disabled_in_audio_conf)
                    )
                    return
                }

                // Speed mode only blocks turning the camera on: with the camera already open the
                // tap falls through, so it can still be turned off.
                if (session != null && !session!!.isCameraOpen && ConfUtils.isSpeedModeOn(session)) {
                    NotifyManager.getInstance().commonStringNotifyWithMaxLine(
                        context.resources.getString(R.string.dt_conf_camera_tip_for_speed_mode),
                        2
                    )
                    return
                }

                // openCameraWithConfirm needs the activity's fragment manager, so a context that
                // is not a DingtalkBaseActivity only logs and changes nothing.
                if (context is DingtalkBaseActivity) {
                    // The tracked event reflects the state before the toggle: an open camera
                    // records stopVideo, a closed or unknown one startVideo.
                    if (session?.isCameraOpen == true) {
                        EventTracker2.track("a21hs.b61281006", "stopVideo", null)
                    } else {
                        EventTracker2.track("a21hs.b61281006", "startVideo", null)
                    }
                    ConfViewActionHelper.openCameraWithConfirm(
                        session,
                        context,
                        context.supportFragmentManager,
                        null
                    )
                } else {
                    DDLog.log("performToggleCamera", "performToggleCamera context is not Activity")
                }
            }
        })
    }

    /**
     * Registers the listener and redraws at once, since camera changes made while paused were not
     * observed.
     */
    override fun resume(resumeContext: IResumeContext?) {
        session?.addMemberListener(this)
        refreshState()
    }

    override fun pause(pauseContext: IPauseContext?) {
        session?.removeMemberListener(this)
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        // Only Camera state changes of the local member matter; events for other members or other
        // state types are ignored.
        if (event != null && event.type == ConfMember.StateType.Camera) {
            val member = event.member
            if (member != null && member.isSelf) refreshState()
        }
    }

    override fun onMemberAdd(member: ConfMember?) {}
    override fun onMemberRemove(member: ConfMember?) {}

    /**
     * Draws either the open state (video icon, stop label, slash hidden) or the closed state
     * (alternate icon, start label, slash shown). In audio-only conferences the closed icon is
     * also tinted with the level-4 theme color.
     */
    private fun refreshState() {
        val sdk = session
        if (sdk != null && sdk.isCameraOpen) {
            iconTextView.text = StringResources.getString(R.string.TL_video_24)
            descTextView.text = StringResources.getString(R.string.dt_conf_stop_video)

            if (iconTextView is SlashIconFontView) {
                (iconTextView as SlashIconFontView).hideSlash()
            }
        } else {
            iconTextView.text = StringResources.getString(R.string.TL_video2_24)
            descTextView.text = StringResources.getString(R.string.dt_conf_start_video)

            if (iconTextView is SlashIconFontView) {
                (iconTextView as SlashIconFontView).showSlash()
            }

            if (ConfUtils.isAudioOnly(session)) {
                iconTextView.setTextColor(
                    ThemeColors.getThemeColor(
                        iconTextView.context,
                        R.attr.tele_ui_attr_common_level4_base,
                        R.color.conf_camera_disable
                    )
                )
            }
        }

        // Selection mirrors the camera: selected only when a session exists and its camera is
        // open.
        iconTextView.isSelected = (sdk != null && sdk.isCameraOpen)
    }
}

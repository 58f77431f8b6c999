/*
 * Entry row for forced mute that shows the current auto-mute status and opens the member-mute
 * panel when tapped. The status comes from the session's remote extension value mute_on_join when
 * present, otherwise from a locally stored count. It is refreshed on resume, on update and when
 * that remote key changes. A red dot marks the entry until the first tap, which records the tip as
 * dismissed. The remote listener is added on resume and removed on pause, and only the host sees
 * the row.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.framework.extension.ValueExtension
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.IStyle
import com.alibaba.android.teleconf.moban.interfaces.IStyleableView
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.mozi.fragment.TeleConfMemberMuteContainerFragment
import com.alibaba.android.teleconf.mozi.setting.item.ISettingItemViewStyle
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 会议强制静音入口
 */
class MemberMuteSettingView : AbstractSettingView(), View.OnClickListener, ValueExtension.ValueChangeListener, IStyleableView {

    /**
     * Tag passed when showing the panel fragment.
     */
    private val fragmentTag = "TeleConfMemberMuteContainerFragment"

    private lateinit var memberMuteRedDotTips: View

    private lateinit var memberMuteStatusText: TextView

    override fun getLayoutRes(): Int {
        return R.layout.layout_conf_video_conf_member_mute_setting
    }

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        // onClick acts only when the clicked view's id is fl_watermark; a tap on a view with
        // another id does nothing.
        rootView.setOnClickListener(this)
        memberMuteStatusText = rootView.findViewById(R.id.fl_watermark_status_tv)
        memberMuteRedDotTips = rootView.findViewById(R.id.fl_watermark_red_dot)
        // Read once at init; after that only a tap hides the dot again.
        memberMuteRedDotTips.visibility = if (ConfFeatureHelper.isMuteTipDismissed()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun setStyle(style: IStyle) {
        (style as? ISettingItemViewStyle)?.let {
            rootView.setBackgroundColor(it.getBackgroundColor())
        }
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)
        session?.remoteExtension?.addValueChangeListener(this)
        updateView(session)
    }

    override fun update(updateParam: IUpdateParam?) {
        super.update(updateParam)
        updateView(session)
    }

    override fun pause(pauseContext: IPauseContext?) {
        super.pause(pauseContext)
        session?.remoteExtension?.removeValueChangeListener(this)
    }

    override fun onClick(v: View?) {
        // A null view returns without doing anything.
        val id = v?.id ?: return
        if (id == R.id.fl_watermark) {
            memberMuteRedDotTips.visibility = View.GONE
            ConfFeatureHelper.dismissMuteTip()
            // With no fragment manager the panel is not shown, but the red dot is still dismissed.
            fragmentManager?.let {
                TeleConfMemberMuteContainerFragment().show(it, fragmentTag)
            }
        }
    }

    override fun onValueChange(key: String?, oldValue: String?, newValue: String?) {
        // Only the mute_on_join key triggers a refresh; other remote values are ignored.
        if (TextUtils.equals(key, "mute_on_join")) {
            updateView(session)
        }
    }

    private fun updateView(session: IConfSession?) {
        rootView.visibility = if (ConfUtils.isSelfHost(session, true)) View.VISIBLE else View.GONE
        val s: String? = this.session?.remoteExtension?.getValue("mute_on_join")
        // Example: "5" gives 5 and the count text, "abc" fails to parse and gives 0, the
        // not-enabled text; a missing or empty value falls back to the locally stored count.
        val autoMuteCount = if (!TextUtils.isEmpty(s)) {
            try {
                s!!.toInt()
            } catch (e: Exception) {
                0
            }
        } else {
            ConfFeatureHelper.getAutoMuteCount()
        }
        memberMuteStatusText.setText(
            when {
                // Zero, negative and positive counts each pick one of three texts; the count
                // itself is not formatted into the text here.
                autoMuteCount == 0 -> {
                    R.string.df_conf_watermark_not_enabled
                }
                autoMuteCount < 0 -> {
                    R.string.dt_conf_mozi_device_open_message
                }
                else -> {
                    R.string.dt_conf_video_auto_mute_more_then_count
                }
            }
        )
    }
}

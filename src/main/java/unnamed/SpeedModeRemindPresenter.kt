package unnamed

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.framework.extension.ValueExtension
import com.alibaba.android.teleconf.mozi.guide.TeleNewerGuidePresenter
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup

class SpeedModeRemindPresenter: ValueExtension.ValueChangeListener, TeleNewerGuidePresenter  {
    /**
     * Converted from dp to pixels once, on first use. The result sets both the popup content width
     * and the horizontal centering in positionPopup.
     */
    private val maxWidthLazy = lazy {
        ActivityUtils.dp2px(ResourceUtils.getContext(), CONTENT_MAX_WIDTH_DP)
    }
    private var session: IConfSession? = null
    private var anchorView: View? = null
    private var guideHandle: GuideHandle? = null

    override fun create(confSession: IConfSession?, anchorView: View?) {
        this.session = confSession
        this.anchorView = anchorView
    }

    override fun destroy() {
        session?.localExtension?.removeValueChangeListener(this)
    }

    private fun getMaxWidth(): Int = maxWidthLazy.value

    override fun show() {
        session?.localExtension?.let {
            it.addValueChangeListener(this)
            applySpeedMode(it.getValue("video_conf_speed_mode"))
        }
    }

    private fun applySpeedMode(value: String?) {
        val remindFlag = session?.localExtension?.getValue("k_speed_mode_remind")
        if (remindFlag == false.toString()) {
            // 已经展示过了
            return
        }

        if (value == true.toString()) {
            val causeFlag = session?.localExtension?.getValue("k_cause_speed_mode")
            if (causeFlag == "cause_speed_mode_auto") {
                showRemind()
                return
            }
        }
        // Any other combination hides a visible tip, so switching speed mode off, or on for
        // another cause, removes it.
        if (guideHandle?.let { it.isShowing() } == true) {
            guideHandle?.let { it.dismiss() }
        }
    }

    private fun showRemind() {
        session?.localExtension?.putValue("k_speed_mode_remind", null)
        Logger3.log(TAG, "show speed mode remind")

        // Reuses the stored handle, or else builds one. Without an anchor createGuide returns
        // null, and nothing is shown.
        val guide = guideHandle ?: createGuide() ?: return
        val tipPopup: TeleToolTipPopup = guide.popup ?: return
        tipPopup.setAnchorView(anchorView)

        if (guide.isShowing()) {
            // 气泡已经在屏幕上，则不用重新布局了
            return
        }

        // Waiting for pre-draw lets positionPopup read the anchor's laid-out screen location. The
        // handle is stored only when show() returns true.
        anchorView?.doOnPreDraw {
            positionPopup(tipPopup)
            if (guide.show()) {
                this.guideHandle = guide
            }
        }
    }

    private fun createGuide(): GuideHandle? {
        val anchor = anchorView
        if (anchor == null) {
            return null
        }

        val popup = object : TeleToolTipPopup(anchor.context) {
            override fun createView(container: ViewGroup?): View {
                return LayoutInflater.from(container?.context)
                    .inflate(R.layout.layout_tele_conf_network_tool_tip, null)
            }

            override fun initViews2(view: View?, popup: TeleToolTipPopup?) {
                super.initViews2(view, popup)
                view?.findViewById<TextView>(R.id.tool_tip_text)?.movementMethod = LinkMovementMethod.getInstance()
            }
        }
        popup.setLayoutColor(Color.TRANSPARENT)
        popup.setShadowColor(Color.TRANSPARENT)
        popup.setPlacement(1)
        popup.setTextColor(0xffffffff.toInt())
        popup.disableAutoWidth()
        popup.setContentWidth(getMaxWidth())
        popup.setAnchorView(anchor)

        // Writing "false" suppresses later reminders until the speed-mode value changes again.
        // Closing the popup runs this same action.
        val iKnowClick: () -> Unit = {
            session?.localExtension?.putValue("k_speed_mode_remind",
                false.toString())
            popup.dismiss()
        }

        val content = SpannableStringBuilder(StringResources.getString(R.string.dt_conf_device_performance_speed_mode))
            .append("   ")
        val iKnow = StringResources.getString(R.string.dt_common_i_know)
        val iKnowStr = SpannableString(iKnow)
        iKnowStr.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.ui_common_blue1_color)),
            0, iKnowStr.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        iKnowStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                iKnowClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        },0, iKnowStr.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        popup.setText(content.append(iKnowStr))
        popup.setOnCloseListener(object : TeleToolTipPopup.OnCloseListener{
            override fun onClose() {
                iKnowClick()
            }
        })
        // Recomputes the offsets after a rotation, because the screen width and the anchor
        // position both change.
        popup.addOnOrientationChangeListener(object : TeleToolTipPopup.OnOrientationChangeListener {
            override fun onOrientationChange(orientation: Int) {
                positionPopup(popup)
            }
        })

        popup.addOnShowListener(object : TeleToolTipPopup.OnShowListener {
            override fun onShow() {
                EventTracker2.track(REMIND_VOICE_MODE_TIPS_EXPOSE)
            }
        })

        return GuideManager.createDefaultGuide(GuideManager.ShareGuideBuilder.getInstance(anchor.context),
            popup, 203, null)
    }

    override fun onValueChange(key: String?, oldValue: String?, newValue: String?) {
        if (key == "video_conf_speed_mode") {
            session?.localExtension?.putValue("k_speed_mode_remind", null)
            applySpeedMode(newValue)
        }
    }

    override fun dismiss(markExpose: Boolean) {
    }

    // Centers the popup horizontally on screen and lifts it slightly above the anchor
    private fun positionPopup(popup: TeleToolTipPopup) {
        val anchor = anchorView
        if (anchor == null) {
            return
        }

        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // The offset is relative to the anchor. For example, with the anchor at x=100, a 1080px
        // screen and a 900px max width, x = -100 + (1080 - 900) / 2 = -10.
        val x = -location[0] + (ActivityUtils.getScreenWidth(anchor.context) - getMaxWidth()) / 2
        val y = -ActivityUtils.dp2px(anchor.context, 8f)
        popup.setOffsetX(x)
        popup.setOffsetY(y)
    }

    private companion object {
        const val TAG = "TeleConfSpeedModeRemindPresenter"
        const val CONTENT_MAX_WIDTH_DP = 368.0f
        const val REMIND_VOICE_MODE_TIPS_EXPOSE = "Expose-remindVoiceModeTips_v2"
    }
}

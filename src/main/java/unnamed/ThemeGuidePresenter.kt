/*
 * Shows a theme tooltip guide on an anchor view and opens the settings panel when the tooltip is
 * tapped. create() stores the session and anchor. show() waits for the anchor's next pre-draw and
 * goes on only if the anchor has a nonzero width and height, then reuses the stored GuideHandle or
 * builds a new one. On large screens createGuide makes a fixed-width tip with a computed arrow
 * offset; otherwise it makes an action popup with a settings label. It registers the popup with
 * GuideManager.ShareGuideBuilder under a ThemeGuideShowStrategy, and the handle is stored only
 * after a successful show.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.doOnPreDraw
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.guide.TeleNewerGuidePresenter
import com.alibaba.android.teleconf.mozi.panel.settings.MoziVideoConfRunningMoreSettingContainerFragment
import com.alibaba.android.teleconf.widget.guide.TeleToolTipActionPopup
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup

class ThemeGuidePresenter: TeleNewerGuidePresenter {
    private var session: IConfSession? = null
    private var anchorView: View? = null
    private var guideHandle: GuideHandle? = null

    override fun create(confSession: IConfSession?, anchorView: View?) {
        this.session = confSession;
        this.anchorView = anchorView
    }

    override fun destroy() {
        dismissGuide(false)
    }

    override fun show() {
        val view = anchorView
        view?.let {
            view.doOnPreDraw {
                // A pass where the anchor has zero width or height is skipped entirely.
                // doOnPreDraw fires once, so show() must be called again to retry.
                if (((anchorView?.width ?: 0) > 0) && ((anchorView?.height ?: 0) > 0)) {
                    var guide = guideHandle;
                    if (guide != null) {
                        guide?.popup?.setAnchorView(anchorView)
                    } else {
                        guide = createGuide(view)
                    }
                    if (guide != null && guide.show()) {
                        guideHandle = guide
                    }
                }
            }
        }
    }

    override fun dismiss(markExpose: Boolean) {
        dismissGuide(markExpose)
    }

    /**
     * markExposed runs only when the flag is true and the guide is visible. destroy passes false,
     * so teardown dismisses the guide without marking it.
     */
    private fun dismissGuide(animated: Boolean) {
        if (this.guideHandle != null) {
            if (animated && this.guideHandle?.isShowing() == true) {
                guideHandle?.markExposed()
            }
            guideHandle?.dismiss()
        }
    }

    private fun closeGuide() {
        dismissGuide(true)
    }

    private fun createGuide(anchor: View): GuideHandle {
        val popup: TeleToolTipPopup
        if (ActivityUtils.isLargeScreen()) {
            val screenWidth = ActivityUtils.getScreenWidth(anchor?.context)
            val location = IntArray(2)
            anchor?.getLocationOnScreen(location)

            val maxWidth = screenWidth - Dimens.screenMargin
            val tipWidth = ResourceUtils.getDimensionPixelSize(R.dimen.conf_video_theme_guide_tip_width)
            // tipX is how far the tip's right edge, if centered on the anchor, would pass
            // maxWidth. Example: anchor at x=800, 100px wide, a 400px tip and maxWidth 1160 give
            // 800 + 50 - 200 + 400 - 1160 = -110, which is clamped to 0. At x=1000 the result is
            // 90, which is then reduced by Dimens.arrowOffset.
            var tipX = location[0] + anchor!!.width / 2 - tipWidth / 2 + tipWidth - maxWidth
            if (tipX > 0) {
                tipX -= Dimens.arrowOffset
            } else {
                tipX = 0
            }
            popup = object : TeleToolTipPopup(anchor.context) {
                override fun createView(parent: ViewGroup?): View {
                    val view = LayoutInflater.from(parent!!.context)
                        .inflate(R.layout.layout_tele_conf_theme_guide_tip, parent, false)
                    return view
                }
            }
            popup.setLayoutColor(ThemeColors.resolveColor(popup.context,
                R.attr.tele_ui_attr_common_fg_z1_color, R.color.ui_common_fg_z1_color))
            popup.disableAutoWidth()
            popup.setContentWidth(tipWidth)

            popup.setArrowOffset(tipX)
            popup.setPlacement(1)
        } else {
            val actionPopup = object : TeleToolTipActionPopup(anchor.context) {
                override fun initViews2(view: View?, popup: TeleToolTipPopup?) {
                    super.initViews2(view, popup)
                    // Caps the message width at 300dp in the small-screen action popup.
                    view?.findViewById<TextView>(R.id.tool_tip_text)?.maxWidth = ActivityUtils.dp2px(anchor.context, 300.0f)
                }
            }
            actionPopup.actionText = ResourceUtils.getString(R.string.dt_conf_video_theme_go_setting)
            actionPopup.setPlacement(0)
            actionPopup.setOffsetY(-ActivityUtils.dp2px(anchor.context, 8.0f))
            popup = actionPopup
        }
        popup.setText(ResourceUtils.getString(R.string.dt_conf_video_theme_tips_title))
        popup.setShadowColor(Color.TRANSPARENT)
        popup.setAnchorView(anchor)
        popup.setOnClickListener2(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The popup's context must be an AppCompatActivity, or this cast throws. The guide
                // is closed only after the settings panel has been requested.
                val ft = (popup.context as AppCompatActivity).supportFragmentManager
                MoziVideoConfRunningMoreSettingContainerFragment.showSettings(ft, ThemeItemView::class.java)
                closeGuide()
            }
        })
        popup.setOnCloseListener(object : TeleToolTipPopup.OnCloseListener{
            override fun onClose() {
                closeGuide()
            }
        })

        // Both layouts share the text, listeners and registration set below, so changes here apply
        // to either branch.
        return GuideManager.ShareGuideBuilder.getInstance(anchor.context)
            .createGuide(popup, 206, "new_guide_type_theme", ThemeGuideShowStrategy(1))
    }
}

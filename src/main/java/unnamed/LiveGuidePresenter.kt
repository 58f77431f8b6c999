/*
 * Shows a tooltip guide on an anchor view when ConfUtils.isSelfHost(session, true) holds. create()
 * must run first to store the session and anchor. show() then builds the popup, wraps it in a
 * GuideHandle from GuideManager.ShareGuideBuilder with a LiveGuideShowStrategy, and shows it on
 * the anchor's next pre-draw. The handle is kept only after a successful show, so later calls to
 * show(), dismiss() and destroy() act on that same guide.
 */
package unnamed

import android.view.View
import androidx.core.view.doOnPreDraw
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.guide.TeleNewerGuidePresenter
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup

class LiveGuidePresenter : TeleNewerGuidePresenter {
    private var session: IConfSession? = null
    private var anchorView: View? = null
    private var guideHandle: GuideHandle? = null

    override fun create(confSession: IConfSession?, anchorView: View?) {
        session = confSession;
        this.anchorView = anchorView
    }

    override fun destroy() {
        dismissGuide(false)
    }

    override fun show() {
        var guide: GuideHandle? = null
        if (ConfUtils.isSelfHost(session, true)){
            // Every guide built here carries this tag, so a stored handle is reused and
            // re-anchored below. With no stored handle, the comparison fails and a new guide is
            // built.
            if((guideHandle?.getTag("new_guide_type_to_live") as? String) != "new_guide_type_to_live") {
                anchorView?.let { anchor ->
                    val popup = object : TeleToolTipPopup(anchor.context) {
                    }
                    popup.setText(ResourceUtils.getString(R.string.dt_conf_live_new))
                    popup.setAnchorView(anchor)
                    popup.setPlacement(0)
                    // Tapping the tooltip and closing it both go through closeGuide, which marks a
                    // visible guide exposed before dismissing it.
                    popup.setOnClickListener2(View.OnClickListener { closeGuide() })
                    popup.setOffsetY(-ActivityUtils.dp2px(anchor.context, 8.0f))
                    popup.setOnCloseListener(object : TeleToolTipPopup.OnCloseListener{
                        override fun onClose() {
                            closeGuide()
                        }
                    })

                    guide = GuideManager.ShareGuideBuilder.getInstance(anchor.context)
                        .createGuide(popup, 106,
                            "conf_to_live_tips",
                            LiveGuideShowStrategy(session))
                    guide?.setTag("new_guide_type_to_live",
                        "new_guide_type_to_live")
                }
            } else {
                guide = guideHandle
                guide?.let { it.popup?.setAnchorView(anchorView) }
            }
        }
        guide?.let{ guide ->
            anchorView?.let{ anchor ->
                anchor.doOnPreDraw {
                    // The show is deferred to the anchor's next pre-draw. The handle is stored
                    // only when show() returns true, so a refused guide is rebuilt on the next
                    // call.
                    if (guide.show()) {
                        this.guideHandle = guide
                    }
                }
            }
        }
    }

    override fun dismiss(markExpose: Boolean) {
        dismissGuide(markExpose)
    }

    /**
     * A handle is marked exposed only when the flag is true and the guide is showing. It is
     * dismissed whenever it exists, and destroy passes false, so nothing is marked then.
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
}

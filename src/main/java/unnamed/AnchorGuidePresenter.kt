package unnamed

import android.view.View
import androidx.core.view.doOnPreDraw
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.guide.TeleNewerGuidePresenter
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup

/**
 * A toolbar tab's first-use tip: shown once per meeting guide key above the tab, closed by a tap;
 * a dismiss that marks exposure counts it as seen.
 */
abstract class AnchorGuidePresenter(
    private val textRes: Int,
    private val guideKey: String,
    private val priority: Int
) : TeleNewerGuidePresenter {
    private var session: IConfSession? = null
    private var anchorView: View? = null
    private var guideHandle: GuideHandle? = null

    override fun create(confSession: IConfSession?, anchorView: View?) {
        session = confSession
        this.anchorView = anchorView
    }

    override fun destroy() {
        dismiss(false)
    }

    override fun show() {
        val anchor = anchorView ?: return
        val guide = guideHandle ?: TeleToolTipPopup(anchor.context).let { popup ->
            popup.setText(ResourceUtils.getString(textRes))
            popup.setAnchorView(anchor)
            popup.setPlacement(0)
            popup.setOnClickListener2(View.OnClickListener { dismiss(true) })
            GuideManager.ShareGuideBuilder.getInstance(anchor.context)
                .createGuide(popup, priority, guideKey, ConfGuideShowStrategy(session))
        } ?: return
        anchor.doOnPreDraw {
            if (guide.show()) {
                guideHandle = guide
            }
        }
    }

    override fun dismiss(markExpose: Boolean) {
        val guide = guideHandle ?: return
        if (markExpose && guide.isShowing()) {
            guide.markExposed()
        }
        guide.dismiss()
    }
}

/** The members tab's tip: invite and manage the meeting's members there. */
class NewerGuideImpl : AnchorGuidePresenter(R.string.dt_conf_guide_members_tab, "conf_members_tab_tips", 101)

/** The share tab's tip: share the screen or a document there. */
class GuidePresenterImpl : AnchorGuidePresenter(R.string.dt_conf_guide_share_tab, "conf_share_tab_tips", 102)

/** The more tab's tip: the other functions of the meeting are there. */
class TipGuidePresenter : AnchorGuidePresenter(R.string.dt_conf_guide_more_tab, "conf_more_tab_tips", 100)

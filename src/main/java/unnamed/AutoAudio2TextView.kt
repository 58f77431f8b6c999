/*
 * Shows and hides an automatic audio-to-text tip row inside a click-interaction layout that is
 * inflated on demand from the stub id. The tip, divider and rate views are looked up in initViews.
 * Each setter or update inflates the layout if its view is still null, returns early if the layout
 * is still not inflated, and otherwise makes the whole row visible before attaching listeners.
 * Hiding collapses the row, then removes either only the interaction divider or the whole root,
 * depending on whether the interaction view is showing.
 */
package unnamed

import android.view.View
import android.widget.TextView

class AutoAudio2TextView : BaseClickInteractionView() {

    private var tipView: TextView? = null
    private var dividerView: View? = null
    private var rateView: TextView? = null

    init {
        // The stub id is set here because every later inflateView(stubId) call below inflates from
        // it.
        stubId = ResourceIds2.Ids.layout_click_interaction
    }

    override fun initViews(clickInteractionLayout: View) {
        super.initViews(clickInteractionLayout)

        // A lookup can yield null when the layout has no such id, which is why every later access
        // is null-safe.
        tipView = clickInteractionLayout.findViewById(ResourceIds2.Ids.chatting_auto_audio_to_text_tip_tv)
        dividerView = clickInteractionLayout.findViewById(ResourceIds2.Ids.divider_audio_to_text_action)
        rateView = clickInteractionLayout.findViewById(ResourceIds2.Ids.chatting_auto_audio_to_text_rate_tv)
    }

    override fun isAutoAudio2TextTipVisible(): Boolean {
        // Returns false both before inflation, when tipView is still null, and after
        // hideAutoAudio2TextTip.
        return tipView != null && tipView!!.visibility == View.VISIBLE
    }

    override fun hideAutoAudio2TextTip() {
        // Before inflation there is nothing to hide, so this returns without touching the views.
        if (!isViewInflated()) {
            return
        }

        tipView?.visibility = View.GONE
        dividerView?.visibility = View.GONE
        rateView?.visibility = View.GONE

        // When the interaction view is visible, the root must stay visible for it and only the
        // separator is removed. Otherwise the root would be empty, so all of it goes.
        if (isInteractionViewVisible()) {
            interactionDivider?.visibility = View.GONE
        } else {
            rootView?.visibility = View.GONE
        }
    }

    override fun setAutoAudio2TextTipListener(listener: View.OnClickListener?) {
        // The first call inflates the layout and later calls reuse it. Setting a listener also
        // reveals the row, so this call alone is enough to show the tip.
        if (tipView == null) {
            inflateView(stubId)
        }

        if (!isViewInflated()) {
            return
        }

        showViews()

        tipView?.setOnClickListener(listener)
    }

    override fun setAutoAudio2TextRateListener(listener: View.OnClickListener?) {
        if (rateView == null) {
            inflateView(stubId)
        }

        if (!isViewInflated()) {
            return
        }

        showViews()

        rateView?.setOnClickListener(listener)
    }

    /**
     * The interaction divider is shown only when the interaction view is visible too, so the
     * divider never separates the tip row from an empty space.
     */
    private fun showViews() {
        if (!isViewInflated()) {
            return
        }

        rootView?.visibility = View.VISIBLE
        tipView?.visibility = View.VISIBLE
        dividerView?.visibility = View.VISIBLE
        rateView?.visibility = View.VISIBLE

        interactionDivider?.visibility = if (!isInteractionViewVisible()) View.GONE else View.VISIBLE
    }

    override fun updateAutoAudio2TextTip(
        iconDrawable: TextIconDrawable?,
        tipText: String?,
        tipColor: Int,
        tipListener: View.OnClickListener?,
        rateClickListener: View.OnClickListener?
    ) {
        if (tipView == null) {
            inflateView(stubId)
        }

        if (!isViewInflated()) {
            return
        }

        showViews()

        tipView?.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null)
        tipView?.text = tipText
        // Zero means no colour was given and falls back to the common link colour. As a result,
        // fully transparent black (0) cannot be chosen as the tip colour.
        if (tipColor != 0) {
            tipView?.setTextColor(tipColor)
        } else {
            tipView?.setTextColor(ContextUtils.getColor(ResourceIds2.Colors.ui_common_link_color))
        }
        tipView?.setOnClickListener(tipListener)

        // The rate listener is replaced on every update, including with null.
        rateView?.setOnClickListener(rateClickListener)
    }
}

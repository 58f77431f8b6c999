package unnamed

import android.view.View
import android.view.ViewStub

/**
 * The row of click interactions under a message bubble, inflated from its ViewStub (stubId, looked
 * up in parentView) only when first needed. Subclasses add their own views (the audio-to-text tip);
 * rootView is the inflated row, and the interaction view, when there is one, is set off from them
 * by interactionDivider.
 */
open class BaseClickInteractionView {
    var stubId: Int = 0
    var parentView: View? = null
    var rootView: View? = null
    var interactionView: View? = null
    var interactionDivider: View? = null

    open fun initViews(clickInteractionLayout: View) {
        rootView = clickInteractionLayout
    }

    fun isViewInflated(): Boolean = rootView != null

    fun isInteractionViewVisible(): Boolean = interactionView?.visibility == View.VISIBLE

    /** Inflates the stub once; without a parent or a stub of that id nothing is inflated. */
    fun inflateView(stubId: Int) {
        if (isViewInflated()) {
            return
        }
        val stub = parentView?.findViewById<View>(stubId) as? ViewStub ?: return
        initViews(stub.inflate())
    }

    open fun isAutoAudio2TextTipVisible(): Boolean = false

    open fun hideAutoAudio2TextTip() {
    }

    open fun setAutoAudio2TextTipListener(listener: View.OnClickListener?) {
    }

    open fun setAutoAudio2TextRateListener(listener: View.OnClickListener?) {
    }

    open fun updateAutoAudio2TextTip(
        iconDrawable: TextIconDrawable?,
        tipText: String?,
        tipColor: Int,
        tipListener: View.OnClickListener?,
        rateClickListener: View.OnClickListener?
    ) {
    }
}

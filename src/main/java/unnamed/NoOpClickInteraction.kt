/*
 * Implements the auto audio-to-text and click-interaction interfaces with no behaviour: every
 * query returns false, and every setter, update and refresh is ignored. Subclasses override only
 * the parts they support.
 */
package unnamed

import android.view.View
import com.alibaba.android.dingtalkim.chat.clickinteraction.base.IAutoAudio2Text
import com.alibaba.android.dingtalkim.chat.clickinteraction.base.IClickInteraction

abstract class NoOpClickInteraction : IAutoAudio2Text, IClickInteraction {
    override fun isAutoAudio2TextTipVisible(): Boolean {
        return false
    }
    override fun hideAutoAudio2TextTip() {}
    override fun setAutoAudio2TextTipListener(listener: View.OnClickListener?) {}
    override fun setAutoAudio2TextRateListener(listener: View.OnClickListener?) {}
    override fun updateAutoAudio2TextTip(
        iconDrawable: TextIconDrawable?,
        tipText: String?,
        tipColor: Int,
        tipListener: View.OnClickListener?,
        rateClickListener: View.OnClickListener?
    ) {}
    override fun isViewInflated(): Boolean {
        return false
    }
    override fun isInteractionViewVisible(): Boolean {
        return false
    }
    override fun refreshInteractionView(state: InteractionState?) {}
}

/*
 * Shows an anti-fraud message as a tooltip anchored to a view, taking the text from the session's
 * local extension under KEY_MESSAGE. create() stores the session and anchor, show() displays any
 * pending message and subscribes to later changes of that key, and destroy() unsubscribes and
 * writes a still-visible message back. Each shown message is cleared from the extension, so it is
 * consumed once, while shownMessage keeps the text for that write-back. Positioning and the actual
 * show happen in a one-shot pre-draw callback, and only a successful show stores the handle in
 * guide.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.framework.extension.ValueExtension
import com.alibaba.android.teleconf.mozi.guide.TeleNewerGuidePresenter
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup

class AntiFraudPresenter : ValueExtension.ValueChangeListener, TeleNewerGuidePresenter {
    /**
     * Popup width of 350dp in pixels, computed on first use and shared by createTooltip() and
     * positionPopup().
     */
    private val popupWidth: Int by lazy { ActivityUtils.dp2px(ResourceUtils.getAppContext(), 350f) }
    private var confSession: IConfSession? = null
    private var anchorView: View? = null
    private var guide: GuideHandle? = null
    private var shownMessage: String? = null

    override fun create(confSession: IConfSession, anchorView: View) {
        this.confSession = confSession
        this.anchorView = anchorView
    }

    override fun destroy() {
        // The listener is removed and a visible tooltip is closed; its message is stored again so
        // that show() brings it back on resume.
        confSession?.localExtension?.removeValueChangeListener(this)
        if (guide?.isShowing() == true) {
            confSession?.localExtension?.put(KEY_MESSAGE, shownMessage)
            guide?.dismiss()
        }
    }

    override fun show() {
        confSession?.apply {
            localExtension?.apply {
                showMessage(getString(KEY_MESSAGE))
                addValueChangeListener(this@AntiFraudPresenter)
            }
        }
    }

    override fun onValueChange(key: String?, oldValue: String?, newValue: String?) {
        if (KEY_MESSAGE == key) {
            showMessage(newValue)
        }
    }

    private fun showMessage(message: String?) {
        // Null or empty values stop here, including the null written by the put below if the
        // extension reports that change back to this listener.
        if (message.isNullOrEmpty()) return

        // Clearing the key keeps the same message from being shown again by the next show();
        // destroy() puts it back only while the tooltip is visible.
        confSession?.localExtension?.put(KEY_MESSAGE, null)
        shownMessage = message

        Logger3.log("TeleConfAntiFraudRemindPresenter",
            "show anti fraud remind: $message")

        // 尝试获取现有的Tooltip来复用，否则创建新的
        val guide = guide ?: createTooltip(message)

        // guide is assigned only after tryShow() succeeds, so until a tooltip has been shown each
        // call builds a new one; a reused handle gets its anchor, layout and text refreshed.
        guide?.let { handle ->
            val tooltip = handle.tooltip ?: return
            // 更新anchorView
            tooltip.setAnchorView(anchorView)
            tooltip.refreshLayout()
            tooltip.setText(message)

            // The pre-draw callback runs once, before the anchor's next draw, so the anchor's
            // screen position is laid out when positionPopup() reads it.
            if (!handle.isShowing()) {
                anchorView?.let {
                    OneShotPreDrawListener.add(
                        it,
                        AntiFraudShowRunnable(it, handle, tooltip, this, message)
                    )
                }
            }
        }
    }

    private fun createTooltip(message: String?): GuideHandle? {
        if (anchorView == null) return null
        // The run block's last expression, the handle returned by addGuide, is the result;
        // anchorView is non-null here because of the check above.
        return AntiFraudTooltip(anchorView!!, anchorView!!.context).run {
            setStyle(0)
            setArrowStyle(0)
            setPlacement(1)
            setDuration(-1)
            disableAutoDismiss()
            setWidth(popupWidth)
            setAnchorView(anchorView)
            setText(message)
            setOnCloseListener(AntiFraudCloseListener(this))
            addOnOrientationChangeListener(
                AntiFraudOrientationListener(
                    this,
                    this@AntiFraudPresenter,
                    anchorView,
                    message
                )
            )
            ShareGuideBuilder.from(anchorView.context)
                .addGuide(this, 300, null)
        }
    }

    override fun dismiss(markExpose: Boolean) {

    }

    private companion object {
        private const val KEY_MESSAGE = "k_anti_fraud_msg"

        private fun positionPopup(presenter: AntiFraudPresenter,
            popup: TeleToolTipPopup) {
            if (presenter.anchorView == null) return
            val context = presenter.anchorView!!.context
            val location = IntArray(2)
            presenter.anchorView!!.getLocationOnScreen(location)
            // Example: screen width 1080px, popupWidth 1050px (350dp at density 3) and the
            // anchor's left edge at x 500 give 15 - 500 = -485; y moves the popup up by 8dp.
            val x = -location[0] + (ActivityUtils.getScreenWidth(context) - presenter.popupWidth) / 2
            val y = -ActivityUtils.dp2px(context, 8.0f)
            popup.setOffsetX(x)
            popup.setOffsetY(y)
        }
    }

    class AntiFraudTooltip(var anchorView: View,
        context: Context) : TeleToolTipPopup(context) {

        override fun createView(parent: ViewGroup?): View {
            return LayoutInflater.from(parent?.context)
                .inflate(TeleConfR.LayoutResources.layout_tele_conf_security_anti_fraud_remind, null)
        }
    }

    class AntiFraudOrientationListener(var tooltip: AntiFraudTooltip,
        var presenter: AntiFraudPresenter, var anchorView: View, var message: String?) : TeleToolTipPopup.OnOrientationChangeListener {
        override fun onOrientationChange(orientation: Int) {
            // Rotation changes both the screen width and the anchor's screen x, so the offsets are
            // computed again.
            positionPopup(presenter, tooltip)
        }
    }


    class AntiFraudCloseListener(var tooltip: AntiFraudTooltip) : TeleToolTipPopup.OnCloseListener {
        override fun onClose() {
            // Closes the popup directly; the presenter's guide field keeps its handle.
            tooltip.dismiss()
        }

    }


    class AntiFraudShowRunnable(var anchorView: View, var handle: GuideHandle, var popup: TeleToolTipPopup, var presenter: AntiFraudPresenter, var message: String?) : Runnable {
        override fun run() {
            positionPopup(presenter, popup)

            // Only a successful show makes this handle the one reused by later showMessage()
            // calls.
            if (handle.tryShow()) presenter.guide = handle
        }

    }
}

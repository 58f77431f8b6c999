/*
 * Shows and hides one floating window holding the performance readout, and keeps the view so hide
 * can remove it.
 */
package unnamed

import com.alibaba.android.teleconf.mozi.view.TeleCommonFloatView
import com.alibaba.doraemon.Doraemon

internal object PerformanceFloatWindow {
    private var floatView: TeleCommonFloatView? = null
    private var shown = false

    fun show() {
        // show does nothing while already shown, when no context exists, or when the permission
        // check should still be shown. Only a full pass sets shown.
        if (shown) return
        val ctx = Doraemon.getContext() ?: return
        if (TelePermissionCheckUtil.shouldShowPermissionCheck(ctx)) return

        val container = TeleCommonFloatView(ctx)
        val contentView = PerformanceInfoView(ctx, container).getOrCreateContainer()
        container.addView(contentView)
        floatView = container
        FloatWindowManager2.getInstance().addFloatView(container, container.anchorPl)
        shown = true
    }

    fun hide() {
        floatView?.let { FloatWindowManager2.getInstance().removeFloatView(it) }
        // Resetting both fields lets a later show build a fresh window.
        shown = false
        floatView = null
    }
}

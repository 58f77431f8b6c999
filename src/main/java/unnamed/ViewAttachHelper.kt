package unnamed

import android.view.View

/**
 * Shows or hides a view of the floating window.
 */
object ViewAttachHelper {
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

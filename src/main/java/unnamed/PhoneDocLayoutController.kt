/*
 * Phone layout for the doc container. It acts only while resumed and with a container:
 * large-screen mode passes zero spacing to applyContainerMargins, and otherwise the top and bottom
 * margins are cleared to 0.
 */
package unnamed

import android.content.res.Configuration
import android.view.ViewGroup

class PhoneDocLayoutController : BaseDocLayoutController() {

    override fun updateLayout() {
        val container = this.container ?: return
        if (!resumed) {
            return
        }
        if (largeScreenMode) {
            applyContainerMargins(0, 0)
            return
        }
        // Non-margin params are replaced with match-parent margin params so the zero margins can
        // be stored.
        val layoutParams = container.layoutParams
        val marginLayoutParams = when (layoutParams) {
            is ViewGroup.MarginLayoutParams -> layoutParams
            else -> ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        marginLayoutParams.topMargin = 0
        marginLayoutParams.bottomMargin = 0
        container.layoutParams = marginLayoutParams
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }
}

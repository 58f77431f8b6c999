/*
 * Handles the More button in the meeting control panel. When the compact menu is enabled it shows
 * that menu anchored to the tapped view; otherwise it opens the running-settings fragment.
 */
package unnamed

import android.view.View
import androidx.fragment.app.FragmentManager
import com.alibaba.android.teleconf.mozi.panel.control.IMoziControlFragmentClick
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu
import com.alibaba.android.teleconf.mozi.panel.settings.MoziVideoConfRunningSettingContainerFragment

class MoziControlClickHandler : IMoziControlFragmentClick {

    override fun onClickMore(pluginContext: IMoziControlFragmentClick.PluginContext, anchorView: View) {
        if (ConfMenu.isCompactMenuEnabled()) {
            ConfMenu.showMenu(pluginContext.initContext, anchorView)
            return
        }
        // Settings
        val fragmentManager: FragmentManager? = (pluginContext.fragmentManager)
        // Without a fragment manager the tap does nothing; otherwise the settings fragment is
        // shown under the tag fragment_tag_settings.
        fragmentManager?.let {
            MoziVideoConfRunningSettingContainerFragment()
                .show(it, "fragment_tag_settings")
        }
    }
}

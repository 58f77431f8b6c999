/*
 * Opens the conference info sheet for a title tap. It builds a
 * TeleVideoConfRunningBottomInfoFragmentV2 and hands it the anchor's Y position under
 * "anchorViewY". It then shows the sheet under the tag "bottom_info".
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.teleconf.mozi.panel.title.IMoziTitleFragmentClick
import com.alibaba.android.teleconf.mozi.v3.video.TeleVideoConfRunningBottomInfoFragmentV2

class BottomInfoFragmentClick : IMoziTitleFragmentClick {
    override fun onClickConfInfo(pluginContext: IMoziTitleFragmentClick.PluginContext): Fragment {
        val fragment = TeleVideoConfRunningBottomInfoFragmentV2()
        val fm = pluginContext.fragmentManager

        // Without a fragment manager, the fragment is returned unshown and without arguments, so
        // the caller still gets an object whose lifecycle it can observe.
        if (fm != null) {
            val args = Bundle()
            args.putInt("anchorViewY", pluginContext.anchorViewY)
            fragment.arguments = args
            fragment.show(fm, "bottom_info")
        }

        return fragment
    }
}

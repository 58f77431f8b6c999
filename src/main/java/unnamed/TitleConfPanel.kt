/*
 * A title panel that gives the shared conference panel machinery the strategy's title fragment,
 * through the override used for bottom-control content.
 */
package unnamed

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.mozisdk.conf.IConfSession

/**
 * 标题面板
 */
internal class TitleConfPanel(confSession: IConfSession, containerLayout: ViewGroup, fragmentManager: FragmentManager, fragmentTag: String) :
        AbstractConfPanel(confSession, containerLayout, fragmentManager, fragmentTag) {
    override fun getBottomControlFragment2(): Fragment? = strategy.getTitleFragment()
}

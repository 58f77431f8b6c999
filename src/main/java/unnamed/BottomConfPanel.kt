/*
 * Bottom control panel whose fragment comes from the decor strategy and which stays hidden outside
 * active call states.
 */
package unnamed

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.mozisdk.conf.IConfSession

internal class BottomConfPanel(
        confSession: IConfSession,
        containerLayout: ViewGroup,
        fragmentManager: FragmentManager,
        fragmentTag: String
): AbstractConfPanel(confSession, containerLayout, fragmentManager, fragmentTag) {
    override fun getBottomControlFragment2(): Fragment? = strategy.getBottomControlFragment()

    /**
     * Only the Calling and Running states allow showing; this is checked when show is called.
     */
    override fun isHiddenByState(): Boolean = confSession.state != IConfSession.ConfState.Calling && confSession.state != IConfSession.ConfState.Running
}

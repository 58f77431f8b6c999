/*
 * Gives the running conference its title and bottom-control fragments, allows floating views at
 * the top and bottom, and places the status bar at the start.
 */
package unnamed

import android.view.Gravity
import androidx.fragment.app.Fragment
import com.alibaba.android.teleconf.mozi.v3.conf.running.DecorContentStrategy
import com.alibaba.android.teleconf.mozi.panel.control.MoziVideoConfRunningControlFragment
import com.alibaba.android.teleconf.mozi.panel.title.MoziVideoConfRunningTitleFragment

internal class RunningDecorStrategy: DecorContentStrategy {
    override fun getTitleFragment(): Fragment? = titleFragment

    override fun getBottomControlFragment(): Fragment? = controlView

    override fun getAllowOtherViewInBottomFloatShowing(): Boolean = true

    override fun getAllowViewInTopFloatShowing(): Boolean = true

    override fun getStatusBarGravity(): Int = Gravity.START

    /**
     * Each fragment is created once per strategy and returned on every call, so AbstractConfPanel
     * shows or hides it in place rather than replacing it.
     */
    private val titleFragment by lazy { MoziVideoConfRunningTitleFragment() }

    private val controlView by lazy { MoziVideoConfRunningControlFragment() }
}

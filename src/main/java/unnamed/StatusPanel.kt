package unnamed

import android.content.Context
import android.view.View
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable

/**
 * The row of a member's status marks (host, mic, name) shown on a member tile or under the large
 * view; updated with a DisplayUpdateParam for the member shown.
 */
interface StatusPanel : ISuspendable, IUpdatable {
    fun init(context: Context)
    fun getView(): View?
}

package unnamed

import android.content.Context
import android.view.View
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable

/**
 * The status row on a member's tile (host mark, mic mark, name): built once, then updated with
 * the member shown and resumed and paused with the tile.
 */
interface StatusPanel : ISuspendable, IUpdatable {

    fun init(context: Context)

    fun getView(): View?
}

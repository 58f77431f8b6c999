/*
 * Mutable bag of optional values passed through IUpdateParam. Every field starts null, so readers
 * must handle each one being unset, and @JvmField exposes confSession and displayMode as plain
 * Java fields.
 */
package unnamed

import com.alibaba.android.moziapp.extra.DisplayModeManager
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam

class DisplayUpdateParam : IUpdateParam {

    @JvmField
    var confSession: IConfSession? = null

    var member: ConfMember? = null

    var memberNode: MemberNode? = null

    @JvmField
    var displayMode: DisplayModeManager.DisplayMode? = null

    var filterMediaId: String? = null

    var selectedIndex: Int? = null

    /** The decor style of the tile being updated. */
    var decorStyle: Int? = null
}

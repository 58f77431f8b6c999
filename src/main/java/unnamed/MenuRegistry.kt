/*
 * Keeps a per-session list of conference menus without duplicates, looked up through the session's
 * components.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu

class MenuRegistry : BaseComponent() {
    @JvmField
    val menuItems: MutableList<ConfMenu.Menu> = ArrayList<ConfMenu.Menu>()

    fun addMenu(menu: ConfMenu.Menu) {
        // Adding a menu that is already listed does nothing, so the list keeps the first insertion
        // order.
        if (!menuItems.contains(menu)) {
            menuItems.add(menu)
        }
    }

    fun clearMenus() {
        menuItems.clear()
    }

    companion object {
        /**
         * The result is nullable, and the toolbar skips clearing when it is null.
         */
        fun getInstance(session: IConfSession?): MenuRegistry? {
            return getComponent(session, MenuRegistry::class.java)
                    as MenuRegistry?
        }
    }
}

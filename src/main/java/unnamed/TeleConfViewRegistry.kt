/*
 * Indexes views by their exact runtime class. getView returns the match or null, and when two
 * views share a class the last one is kept.
 */
package unnamed

import com.alibaba.android.teleconf.widget.AbstractTeleConfView

class TeleConfViewRegistry(settings: List<AbstractTeleConfView>) {
    val views = settings
    private val viewsByClass: Map<Class<out AbstractTeleConfView>, AbstractTeleConfView> =
        views.associateBy({ it.javaClass }, { it })

    fun <T : AbstractTeleConfView?> getView(itemClazz: Class<T>): T? {
        return viewsByClass[itemClazz] as? T
    }
}

/*
 * Extension point holding ordered items; its prototypeId is used for items that have none.
 */
package unnamed

class ExtensionPoint @JvmOverloads constructor(@JvmField val pointId: String, val prototypeId: String = "") {
    @JvmField val items: MutableList<ExtensionItem> = ArrayList()
}

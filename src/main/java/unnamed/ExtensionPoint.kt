package unnamed

/**
 * The default "" is the fallback prototype handed to items that lack their own.
 */
class ExtensionPoint @JvmOverloads constructor(val pointId: String, val prototypeId: String = "") {
    val items: MutableList<ExtensionItem> = ArrayList()
}

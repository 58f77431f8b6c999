/*
 * One extension entry; if it has properties, ExtensionManager publishes it as a raw config.
 */
package unnamed

class ExtensionItem @JvmOverloads constructor(@JvmField val extensionId: String, val prototypeId: String? = null) {
    @JvmField val properties = HashMap<String, String>()
}

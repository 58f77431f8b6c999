/*
 * Named container holding extension points by id and tagged with its owning bundle.
 */
package unnamed

class ExtensionContainer(val containerId: String) {
    var bundleId: String? = null
    @JvmField val extensionPoints = HashMap<String, ExtensionPoint>(2)
}

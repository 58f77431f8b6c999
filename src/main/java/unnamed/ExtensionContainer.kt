package unnamed

class ExtensionContainer(val containerId: String) {
    /**
     * Assigned by injectContainers. removeBundle removes containers by this value.
     */
    var bundleId: String? = null
    val extensionPoints = HashMap<String, ExtensionPoint>(2)
}

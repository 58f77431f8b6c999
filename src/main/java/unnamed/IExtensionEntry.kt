package unnamed

/** An extension a bundle offers: the service class it binds and the permissions it needs. */
typealias IExtensionEntry = ServiceBinding

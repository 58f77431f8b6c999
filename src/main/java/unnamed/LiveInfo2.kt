package unnamed

class LiveInfo2 {
    @JvmField
    var title: String? = null
    @JvmField
    var subtitle: String? = null
    /**
     * id is internal, so Kotlin code outside this module cannot read it.
     */
    @JvmField
    internal var id: String? = null
    @JvmField
    var sortOrder: Int? = null
    @JvmField
    var layout: LiveSettings? = null
    @JvmField
    var license: LiveLicense? = null
    @JvmField
    var url: String? = null
}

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
    /** The conference's live broadcast: its id and status (see ConfLiveManager). */
    @JvmField
    var liveId: String? = null
    @JvmField
    var liveStatus: Int? = null
    /** The link shared for the live is the subtitle line. */
    val link: String?
        get() = subtitle
    var settings: LiveSettings?
        get() = layout
        set(value) { layout = value }
}

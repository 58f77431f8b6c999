package unnamed

/** The web views the minutes pages opened, by key; the detail page tears them down when it closes. */
object WebViewRegistry {
    private val webViews: MutableMap<String, Any?> = LinkedHashMap()

    @JvmStatic
    fun getWebViews(): MutableMap<String, Any?> = webViews
}

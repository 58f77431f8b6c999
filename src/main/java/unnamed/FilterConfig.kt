package unnamed

/** The portal lists' current filter: the organisation and the type chosen. */
class FilterConfig {
    var orgId: String? = null
    var typeName: String? = null

    companion object {
        private val CURRENT = FilterConfig()

        @JvmStatic
        fun current(): FilterConfig = CURRENT
    }
}

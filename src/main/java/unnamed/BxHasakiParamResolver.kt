package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The headers of the bot guard (bx): once its check is passed, a request is sent again with the
 * guard's parameter under the header key ("bx-hasaki"). The value resolved last for each URL is
 * kept, so that a repeated request still carrying an older one can be told apart.
 */
class BxHasakiParamResolver private constructor() {
    private val resolved = ConcurrentHashMap<String, String>()

    /** The headers of a call to url: key -> param when flag is set and param given, else none. */
    fun resolve(url: String?, key: String, flag: Boolean, param: String?): HashMap<String, String> {
        val headers = HashMap<String, String>()
        val value = valueOf(flag, param)
        if (value == null) {
            resolved.remove(slot(url, key))
        } else {
            resolved[slot(url, key)] = value
            headers[key] = value
        }
        return headers
    }

    /** True when flag and param give the value resolved last for url under key. */
    fun matches(url: String?, key: String, flag: Boolean, param: String?): Boolean =
        resolved[slot(url, key)] == valueOf(flag, param)

    private fun valueOf(flag: Boolean, param: String?): String? =
        if (flag && !param.isNullOrEmpty()) param else null

    private fun slot(url: String?, key: String) = "$key $url"

    companion object {
        private val INSTANCE = BxHasakiParamResolver()

        fun get(): BxHasakiParamResolver = INSTANCE
    }
}

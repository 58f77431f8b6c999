package unnamed

import android.view.View

/**
 * One entry of the discovery or "me" page as its entry object fills it in: the key of the entry
 * in the page config, what it shows, and what a tap does (onClick first; when it answers false or
 * is absent, url is opened).
 */
class DiscoveryItemBuilder {
    var key: String? = null
    var title: String? = null
    /** The icon font glyph. */
    var icon: String? = null
    var color: Int = 0
    var iconSize: Int = 0
    var url: String? = null
    var onClick: ((View?) -> Boolean)? = null
    var adsCode: String? = null
    var statistics: Any? = null
    var track: Any? = null
    /** How often the entry's badge is refreshed, in ms; 0 for never. */
    var refreshIntervalMs: Long = 0L

    fun getString(resId: Int): String = ResourceUtils.getString(resId)
}

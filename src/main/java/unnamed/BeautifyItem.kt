/*
 * The base model for one beauty panel entry. View type, icon and parameter are fixed at
 * construction, while the title and the selected, highlighted and enabled flags can change
 * afterwards.
 */
package unnamed

import owt.conference.videoeffect.beautify.BeautyFilterOption

/**
 * 美颜 item
 *
 */
open class BeautifyItem(
    viewType: Int,
    param: BeautyFilterOption,
    icon: String,
    title: String
) {
    val viewType: Int
    val icon: String
    var title: String
    val param: BeautyFilterOption

    var selected: Boolean = false
    var highlighted: Boolean = false
    var enabled: Boolean = true

    init {
        this.viewType = viewType
        this.param = param
        this.icon = icon
        this.title = title
    }
}

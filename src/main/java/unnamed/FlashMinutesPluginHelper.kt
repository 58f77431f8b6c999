package unnamed

import com.alibaba.dingtalk.flashminutes.engine.plugin.FlashMinutesMoreOptionType

/** What the detail page's more menu leaves out for the minutes loaded now. */
class FlashMinutesPluginHelper private constructor() {
    val removedMoreOptions: MutableSet<FlashMinutesMoreOptionType> = LinkedHashSet()

    companion object {
        private val instance = FlashMinutesPluginHelper()

        @JvmStatic
        fun getInstance(): FlashMinutesPluginHelper = instance
    }
}

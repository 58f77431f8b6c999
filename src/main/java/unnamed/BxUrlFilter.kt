package unnamed

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface
import com.alibaba.android.dingtalk.config.base.constant.Module

/** The request URLs that the bot guard (bx) refuses to send: the config list `bx_url_filter_config`. */
class BxUrlFilter private constructor() {

    /** True when url is on the list; the list is read from the config on every call. */
    fun matches(url: String?): Boolean {
        val list = JsonUtils.parseArray(GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(),
            Module.GENERAL.value, "bx_url_filter_config", "[]"), String::class.java)
        return url != null && list != null && list.contains(url)
    }

    companion object {
        private val INSTANCE = BxUrlFilter()

        fun get(): BxUrlFilter = INSTANCE
    }
}

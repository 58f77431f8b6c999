/*
 * Sends click events through SpmTracker statistics by button name, with or without extra
 * properties, and builds a conference property map holding the conference id and a fixed video
 * type, which is empty when there is no session.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession

/**
 * 会议埋点工具类。
 */
object ConfTrackingUtil {

    @JvmStatic
    fun trackClick(btnName: String) {
        SpmTracker.getStatistics().uploadClickPropsWithSpmD(btnName)
    }

    @JvmStatic
    fun trackClickWithProps(btnName: String, props: Map<String, String>) {
        SpmTracker.getStatistics().uploadClickPropsWithSpmD(btnName, props)
    }

    @JvmStatic
    fun buildConfParams(session: IConfSession?): Map<String, String> {
        session ?: return mutableMapOf()
        return mapOf(
            "conf_id" to session.confId,
            "conf_type" to "videoConf"
        )
    }
}

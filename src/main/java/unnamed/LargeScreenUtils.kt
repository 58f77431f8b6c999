package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession

/**
 * Whether a session runs the unified large-screen layout.
 */
object LargeScreenUtils {
    @JvmStatic
    fun isEnabled(session: IConfSession?): Boolean = ConfGrayUtils.isLargeScreenUnified(session)
}

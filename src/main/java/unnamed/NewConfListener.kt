/*
 * Each new conference asks TeleCommonConfigManager to refetch common config when it is stale.
 */
package unnamed

import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession

object NewConfListener : ConfEngine.ConfListener {
    override fun onNewConf(session: IConfSession) {
        TeleCommonConfigManager.fetchCommonConfigIfStale()
    }
}

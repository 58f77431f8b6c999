/*
 * Behavior that registers itself with the eudemon service on release and unregisters on terminate,
 * answering every interception query with true in between.
 */
package unnamed

import com.alibaba.android.dingtalkbase.service.DDEudemonInterceptor
import com.alibaba.android.dingtalkbase.service.DDEudemonService

internal class EudemonInterceptBehavior : ConfBehavior(), DDEudemonInterceptor {
    /**
     * Registration waits for release, not construction, so nothing is intercepted before that
     * call.
     */
    override fun release() {
        DDEudemonService.addInterceptor(this)
    }

    override fun terminate() {
        DDEudemonService.removeInterceptor(this)
    }

    override fun needIntercept(): Boolean {
        Logger3.log("TeleEudemonInterceptBehavior", "intercept eduemon service")
        return true
    }
}

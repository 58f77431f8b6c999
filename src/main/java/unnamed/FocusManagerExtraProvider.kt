/*
 * Supplies the focus-manager component to the session's typed extra providers: it claims
 * FocusManager and any class assignable to it, then builds the large-screen variant when large
 * screens are enabled for the session, or a plain FocusManager otherwise.
 */
package unnamed

import com.alibaba.android.moziapp.extra.FocusManager
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.tele.customize.sessionextra.ITypedExtraProvider

class FocusManagerExtraProvider : ITypedExtraProvider {

    override fun isOwnType(type: Class<*>): Boolean {
        return if (type == null) false else FocusManager::class.java.isAssignableFrom(type)
    }

    override fun createInstance(session: IConfSession): BaseComponent {
        return if (LargeScreenUtils.isEnabled(session)) {
            LargeScreenFocusManager()
        } else {
            FocusManager()
        }
    }
}

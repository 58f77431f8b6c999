/*
 * Creates session components by asking each registered typed provider, in the order added, whether
 * it owns the requested class. The first provider that does builds the instance, and null comes
 * back when none claims it.
 */
package unnamed

import com.alibaba.android.moziapp.extra.IExtraProvider
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.tele.customize.sessionextra.ITypedExtraProvider

class TypedExtraProviderChain : IExtraProvider {

    private val providers: MutableList<ITypedExtraProvider> = mutableListOf()

    init {
        providers.add(FocusManagerExtraProvider())
    }

    override fun <T : BaseComponent?> createInstance(
        session: IConfSession,
        clazz: Class<T>
    ): T? {
        for (provider in providers) {
            if (!provider.isOwnType(clazz)) {
                continue
            }
            // The cast is unchecked; only isOwnType links the built component to T.
            @Suppress("UNCHECKED_CAST")
            return provider.createInstance(session) as T
        }
        return null
    }
}
